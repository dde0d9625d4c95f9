/*
 * An eagerly built singleton whose getHeaders returns a new map on each call, with platform, SDK
 * level and the current time in milliseconds. The timestamp is taken at call time, so a map kept
 * and reused carries a stale value.
 */
package dorvidor.app.pureweather.support;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** Headers that identify the client on every request. */
public class SecurityManager {

    private static final SecurityManager instance = new SecurityManager();

    public static SecurityManager getInstance() {
        return instance;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Platform", "android");
        headers.put("OsVersion", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("Timestamp", String.valueOf(System.currentTimeMillis()));
        return headers;
    }
}
