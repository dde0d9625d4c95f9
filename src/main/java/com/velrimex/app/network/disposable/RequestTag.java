/*
 * Marker type for an owner of network requests, used as the DisposableManager key.
 */
package com.velrimex.app.network.disposable;

public interface RequestTag {
  // 无需实现
}
