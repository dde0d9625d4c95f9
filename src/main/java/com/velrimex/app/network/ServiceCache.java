/*
 * Caches one Retrofit service proxy per interface class, creating each proxy on first request from
 * the shared RetrofitClient.
 */
package com.velrimex.app.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ServiceCache {

  private static Map<Class, Object> services = new HashMap<>();

  /**
   * Synchronized, so concurrent requests for the same class share one proxy; a null class throws
   * NullPointerException.
   */
  public static synchronized <T> T getService(Class<T> service) {
    Objects.requireNonNull(service);
    Object val = services.get(service);
    if (val == null) {
      val = RetrofitClient.getInstance()
        .getRetrofit()
        .create(service);
      services.put(service, val);
    }
    //noinspection unchecked
    return (T) val;
  }

}
