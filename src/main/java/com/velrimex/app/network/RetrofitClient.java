/*
 * Lazily created singleton holding one Retrofit instance. The constructor builds an OkHttp client
 * with 60-second timeouts, lets each configurator from NetworkConfig adjust it, and then wires
 * scalar and Gson converters with an RxJava2 call adapter. ServiceCache creates its service
 * proxies from this Retrofit.
 */
package com.velrimex.app.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.velrimex.app.network.config.OkHttpConfigurator;

import okhttp3.OkHttpClient;

public class RetrofitClient {

  private Retrofit retrofit;

  /**
   * Holder idiom: the instance is built on the first getInstance call, and class initialization
   * makes that thread-safe without locking.
   */
  private static class RetrofitHolder {
    private final static RetrofitClient instance = new RetrofitClient();
  }

  public static RetrofitClient getInstance() {
    return RetrofitHolder.instance;
  }

  private RetrofitClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
      .connectTimeout(60, TimeUnit.SECONDS)
      .readTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(60, TimeUnit.SECONDS);

    // Copies the list before iterating, and this runs only once, so configurators added after the
    // first getInstance call are never applied.
    List<OkHttpConfigurator> configurators = new ArrayList<>(NetworkConfig.okHttpConfigurators);
    for (OkHttpConfigurator configurator : configurators) {
      configurator.onOkHttpConfig(builder);
    }

    OkHttpClient client = builder
      .build();

    // Scalars comes before Gson because Retrofit uses the first converter that accepts a type and
    // Gson accepts any type; this order lets String and primitive bodies stay plain text.
    retrofit = new Retrofit.Builder()
      .client(client)
      .addConverterFactory(ScalarsConverterFactory.create())
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .baseUrl("https://api.example/")
      .build();
  }

  public Retrofit getRetrofit() {
    return retrofit;
  }

}
