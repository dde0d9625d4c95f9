/*
 * Checks that an OkHttp configurator given to NetworkClient is applied to every request made
 * through a service from ServiceCache, and that ServiceCache returns the same proxy for repeated
 * lookups of one interface. The configurator has to be set before the first getService call.
 */
package com.velrimex.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.GET;
import io.reactivex.Observable;

import org.junit.Test;

/** Plain JVM test: RetrofitClient is built here once, with the configurator registered below. */
public class NetworkTest {

    /**
     * A Retrofit service with the relative path "echo" whose body arrives as one String in an
     * Observable.
     */
    interface EchoService {
        @GET("echo")
        Observable<String> echo();
    }

    @Test
    public void configuratorReachesEveryRequestAndServicesAreCached() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("hello"));
            server.start();
            HttpUrl target = server.url("/");
            // The interceptor rewrites the scheme, host and port of every request to point at the
            // mock server and adds a header, so the request lands there whatever base URL the
            // client has.
            NetworkClient.setOkHttpConfig(builder -> builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme("http").host(target.host()).port(target.port()).build())
                    .addHeader("X-Test", "on")
                    .build())));

            EchoService service = ServiceCache.getService(EchoService.class);
            assertSame(service, ServiceCache.getService(EchoService.class));
            assertEquals("hello", service.echo().blockingFirst());

            // The recorded request shows that both the rewritten path and the added header reached
            // the server.
            RecordedRequest request = server.takeRequest();
            assertEquals("/echo", request.getPath());
            assertEquals("on", request.getHeader("X-Test"));
        }
    }
}
