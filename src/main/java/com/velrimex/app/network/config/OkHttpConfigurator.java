/*
 * Hook for adjusting the shared OkHttp builder before RetrofitClient builds its client.
 */
package com.velrimex.app.network.config;

import okhttp3.OkHttpClient;

public interface OkHttpConfigurator {

  // okhttp 配置器
  void onOkHttpConfig(OkHttpClient.Builder builder);

}
