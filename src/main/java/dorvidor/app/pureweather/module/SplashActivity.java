/*
 * Gates startup on privacy consent, then shows a splash ad before handing off to MainActivity.
 * While AppSettings reports no consent, onCreate shows a dialog that the user cannot dismiss
 * without choosing, with a clickable policy link. Accepting initializes analytics, ads and push,
 * stores consent and loads the ad. Declining closes the activity. Once consent is stored, onCreate
 * goes straight to loadSplashAd. A disabled splash position, a closed ad and a failed ad each lead
 * to goToMain, which starts MainActivity and finishes this screen.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.velrimex.app.core.util.common.TextSpanBuilder;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.tencent.map.geolocation.TencentLocationManager;
import com.umeng.commonsdk.UMConfigure;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.AnalyticsHelper;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.ad.AdConfig;
import dorvidor.app.pureweather.support.ad.AdPosition;

/**
 * @description: 开屏广告
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Created only when the splash position is enabled, and kept as a field so
     * onRequestPermissionsResult can call loadAd again on the same instance.
     */
    private ADSuyiSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // No SDK initialization and no ad request happen on this branch until the user taps one of
        // the dialog buttons.
        if (!AppSettings.isPrivacyAgreed()) {
            SpannableStringBuilder privacy = TextSpanBuilder.create("感谢您使用 Pure天气，我们尊重并保护您的个人信息，并在《隐私政策》对相关事项进行了详细说明，包括应用所可能需要的设备敏感权限说明。")
                    .append("\n\n在您使用我们的产品前，请您认真阅读")
                    .append("《隐私政策》")
                    .appendColor(ContextCompat.getColor(this, R.color.widget_colorPrimary))
                    .appendClickable(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The policy page opens in SimpleWebViewActivity on top of the splash,
                            // and the dialog stays up underneath.
                            SimpleWebViewActivity.start(SplashActivity.this, "https://weather.example/public/app-privacy");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The underline is removed, so the link differs from the surrounding
                            // text only by the primary colour applied above.
                            ds.setUnderlineText(false);
                        }
                    })
                    .append("的全部内容。")
                    .build();
            // cancelable(false) means back or an outside tap cannot close the dialog, so the flow
            // only continues through accept or decline.
            new PureAlertDialog(this)
                    .cancelable(false)
                    .title("隐私政策")
                    .message(privacy)
                    .positiveText("同意并进入")
                    .onPositive(dialog -> onPrivacyAccepted(dialog))
                    .negativeText("不同意")
                    .onNegative(dialog -> onPrivacyDeclined(dialog))
                    .show();
        } else {
            loadSplashAd();
        }
    }

    /**
     * The SDKs are initialized before loadSplashAd runs, so the ad settings and splash ad are
     * ready when the ad is built; consent is also persisted first, so a crash during the ad load
     * does not show the dialog again.
     */
    private void onPrivacyAccepted(Dialog dialog) {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        AdSettings.initAds(getApplication());
        App.initMixPush(getApplication());
        AppSettings.setPrivacyAgreed(true);
        loadSplashAd();
        dialog.dismiss();
    }

    /**
     * Finishing without storing consent means the dialog appears again on the next launch.
     */
    private void onPrivacyDeclined(Dialog dialog) {
        dialog.dismiss();
        finish();
    }

    private void loadSplashAd() {
        // This runs on every path into the ad flow, whether consent was just given or was stored
        // on an earlier launch.
        TencentLocationManager.setUserAgreePrivacy(true);
        if (!AdSettings.canShowAd(AdPosition.SPLASH)) {
            goToMain();
            return;
        }
        FrameLayout frameLayout = findViewById(R.id.flContainer);
        splashAd = new ADSuyiSplashAd(this, frameLayout);
        splashAd.setImmersive(false);
        splashAd.setOnlySupportPlatform(AdConfig.ONLY_SUPPORT_PLATFORM);
        splashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                goToMain();
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                // A click is recorded both in AdSettings and as an analytics event; a click alone
                // does not leave the screen.
                AdSettings.recordSplashAdClickTime();
                AnalyticsHelper.onEvent(App.instance, "ad_click_splash");
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // The error can be null, which is why logging is guarded. Either way startup
                // continues, so a failed ad never leaves the user on the splash.
                if (adSuyiError != null) {
                    Log.d("AdLog", "onAdFailed----->" + adSuyiError.toString());
                }
                goToMain();
            }

            // These callbacks are left empty; only close, click and failure change the flow.
            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) { }

            @Override
            public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) { }

            @Override
            public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) { }

            @Override
            public void onADTick(long l) { }

            @Override
            public void onReward(ADSuyiAdInfo info) {

            }
        });
        // Loading is asynchronous, and the outcome arrives through the listener set above.
        splashAd.loadAd("YOUR_SPLASH_POS_ID");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 当权限申请完后，需要重新再发起一次广告请求
        if (7722 == requestCode) {
            splashAd.loadAd("YOUR_SPLASH_POS_ID");
        }
    }

    /**
     * Back is swallowed, so the screen can only be left through goToMain or by declining the
     * privacy dialog.
     */
    @Override
    public void onBackPressed() {
        // 防止 back 被点击
    }

    private void goToMain() {
        // The splash finishes after starting MainActivity, so back from the main screen does not
        // return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
