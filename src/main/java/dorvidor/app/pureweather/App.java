/*
 * Sets up the process once at startup. It stores itself in a static field and applies the saved
 * night mode. It then starts core utilities, logging, the analytics SDK and an OkHttp hook, and
 * starts ads and push only after the privacy agreement is accepted. The database is initialised
 * last. Requests built through NetworkClient pass through an interceptor here that adds security
 * headers and the app version. The class also supplies the WorkManager configuration and reports
 * the package name through an ad library helper.
 */
package dorvidor.app.pureweather;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import cn.admobiletop.adsuyi.util.SuyiPackageStrategy;

import com.velrimex.app.core.support.util.AppUtils;
import com.velrimex.app.core.common.util.PrefsHelper;
import com.velrimex.app.core.utils.common.Logger2;
import com.velrimex.app.core.App2;
import com.velrimex.app.network.NetworkClient;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushLogger;
import com.umeng.commonsdk.UMConfigure;

import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.receiver.PushReceiver;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.AnalyticsHelper;
import dorvidor.app.pureweather.support.AppSettings;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class App extends MultiDexApplication implements Configuration.Provider {
    /**
     * Assigned first thing in onCreate, so it is null until the Application has been created.
     */
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Logger2.startTiming();

        // 初始化UI模式
        int uiMode = PrefsHelper.getInstance(instance, "app_config").get("key_ui_mode", AppSettings.getUiMode().getValue());
        // A value stored under key_ui_mode in app_config wins, and AppSettings.getUiMode() is only
        // the fallback. Applying it before any activity exists means the first screen already uses
        // that mode.
        AppCompatDelegate.setDefaultNightMode(uiMode);

        initModules();

        // 初始化数据库
        DatabaseHelper.getInstance().initialize();

        Logger2.printElapsed("初始化耗时");
    }

    /** WorkManager starts on demand with this configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public String getPackageName() {
        // Every caller of getPackageName(), the framework included, gets the value chosen by
        // SuyiPackageStrategy instead of the plain package name.
        return SuyiPackageStrategy.getSuyiPackageName(this);
    }

    /**
     * Analytics, core, logging and the OkHttp hook always start. Ads and push start only when
     * AppSettings.isPrivacyAgreed() is true, and ads are skipped when AdSettings.isAdDisabled() is
     * true. initMixPush is public and static, so it can also be called with an Application outside
     * onCreate.
     */
    private void initModules() {
        AnalyticsHelper.setEnabled(true);
        initCore();
        configureLogging();
        initUmeng();
        // 设置 OkHttp 拦截器
        NetworkClient.setOkHttpConfig(this::configureOkHttp);
        // 已同意隐私协议再进行初始化
        if (AppSettings.isPrivacyAgreed()) {
            if (!AdSettings.isAdDisabled()) {
                AdSettings.initAds(this);
            }
            initMixPush(this);
        }
    }

    private void configureOkHttp(OkHttpClient.Builder builder) {
        // addInterceptor adds an application interceptor, so interceptRequest runs once per call.
        builder.addInterceptor(this::interceptRequest);
    }

    /**
     * SecurityManager's headers are read again on every request. addHeader appends rather than
     * replaces, so a header already on the request ends up with two values.
     */
    private Response interceptRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newReqBuilder = request.newBuilder();
        // 添加 SecurityManager 提供的请求头
        for (Map.Entry<String, String> entry : dorvidor.app.pureweather.support.SecurityManager.getInstance().getHeaders().entrySet()) {
            newReqBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        // 添加应用版本号到头
        newReqBuilder.addHeader("AppVersion", AppUtils.getVersionName(this));
        return chain.proceed(newReqBuilder.build());
    }

    private void initUmeng() {
        // Pre-initialisation runs regardless of consent, but the full init runs only after the
        // privacy agreement is accepted.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "");
        if (AppSettings.isPrivacyAgreed()) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }

    private void initCore() {
        App2.init(this);
    }

    private void configureLogging() {
        Logger2.setEnabled(false);
    }

    public static void initMixPush(Application context) {
        // Both overloads pass only the message to Logger2, so the tag and any Throwable are
        // dropped.
        MixPushClient.getInstance().setLogger(new MixPushLogger() {
            @Override
            public void log(String tag, String msg, Throwable t) {
                Logger2.log(msg);
            }

            @Override
            public void log(String tag, String msg) {
                Logger2.log(msg);
            }
        });
        // The receiver is set before register(), so callbacks caused by registration already have
        // a handler.
        MixPushClient.getInstance().setPushReceiver(new PushReceiver());
        MixPushClient.getInstance().register(context);
    }

}
