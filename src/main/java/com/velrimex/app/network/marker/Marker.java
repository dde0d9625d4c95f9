/*
 * Empty marker interface declaring no members, so implementing it adds no behavior.
 */
package com.velrimex.app.network.marker;

public interface Marker {
  // 无需实现
}
