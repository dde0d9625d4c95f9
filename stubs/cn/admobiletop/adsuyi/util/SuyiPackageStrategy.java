/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.util;

import android.content.Context;

public class SuyiPackageStrategy {

    /** The application's real package, read without calling the context's own getPackageName(). */
    public static String getSuyiPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }
}
