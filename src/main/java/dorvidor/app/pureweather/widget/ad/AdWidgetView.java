/*
 * Hosts a vertical RecyclerView of native ads inside a layout it inflates into itself, and loads
 * them through an ADSuyiNativeAd instance. A caller first uses the activity or fragment overload
 * of loadAd, which creates the ad object, and then the request is sized from this view's measured
 * width. Its callbacks feed NativeAdAdapter: received ads are appended, while render failures and
 * closes remove the ad and report onLoadFailed to the optional AdLoadListener.
 */
package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.admobiletop.adsuyi.ad.ADSuyiNativeAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.ad.AdConfig;

import java.util.List;

public class AdWidgetView extends FrameLayout {

    private RecyclerView recyclerView;
    private NativeAdAdapter adapter;

    /**
     * Assigned only by the two owner-specific loadAd overloads, so loadAd(String) must only run
     * after one of them has created this object.
     */
    private ADSuyiNativeAd nativeAd;
    /**
     * Optional; each callback that uses it checks for null first, and it is read when the callback
     * fires, so it may be set after loading starts.
     */
    private AdLoadListener eventListener;

    public void setOnEventListener(AdLoadListener eventListener) {
        this.eventListener = eventListener;
    }

    public AdWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_ad, this, true);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);
        adapter = new NativeAdAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void loadAd(FragmentActivity activity, String posId) {
        nativeAd = new ADSuyiNativeAd(activity);
        loadAd(posId);
    }

    public void loadAd(Fragment fragment, String posId) {
        nativeAd = new ADSuyiNativeAd(fragment);
        loadAd(posId);
    }

    public void loadAd(String posId) {
        // The width comes from the last measure pass, so before layout it is 0 and both sizes are
        // computed from 0. The media view gets the width minus 24 dp: at 1080 px and density 3.0
        // that is 1080 - 72 = 1008 px, truncated to int.
        int width = getMeasuredWidth();
        ADSuyiExtraParams extraParams = new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(width, 0))
                .nativeAdMediaViewSize(new ADSuyiAdSize((int) (width - getResources().getDisplayMetrics().density * 24.0F)))
                .nativeAdPlayWithMute(AdConfig.NATIVE_AD_PLAY_WITH_MUTE)
                .build();

        nativeAd.setLocalExtraParams(extraParams);
        nativeAd.setOnlySupportPlatform(AdConfig.ONLY_SUPPORT_PLATFORM);
        nativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> adSuyiNativeAdInfoList) {
                // Only the first entry is read, for logging, so this expects a non-empty list; the
                // whole list then goes to the adapter.
                ADSuyiNativeAdInfo nativeAdInfo = adSuyiNativeAdInfoList.get(0);
                Log.d("AdLog", "..getPlatform: " + nativeAdInfo.getPlatform());
                Log.d("AdLog", "..isVideo: " + nativeAdInfo.isVideo());
                Log.d("AdLog", "..isNativeExpress: " + nativeAdInfo.isNativeExpress());
                adapter.addAds(adSuyiNativeAdInfoList);
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                if (error!=null){
                    Log.d("AdLog", "onAdFailed: " + error.toString());
                }
                // Reached even when error is null, so the listener hears about every load failure.
                if (AdWidgetView.this.eventListener != null) {
                    AdWidgetView.this.eventListener.onLoadFailed();
                }
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo nativeAdInfo, ADSuyiError adSuyiError) {
                Log.d("AdLog", "onRenderFailed: " + adSuyiError.toString());
                // The adapter releases the ad and drops its row before the failure is reported, so
                // no slot is kept for an ad that could not render.
                adapter.removeAd(nativeAdInfo);
                if (AdWidgetView.this.eventListener != null) {
                    AdWidgetView.this.eventListener.onLoadFailed();
                }
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                handleAdExpose((ADSuyiNativeAdInfo) adInfo);
            }

            public void handleAdExpose(ADSuyiNativeAdInfo adInfo) {
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                handleAdClick((ADSuyiNativeAdInfo) adInfo);
            }

            public void handleAdClick(ADSuyiNativeAdInfo adInfo) {
                AdSettings.recordFeedAdClickTime();
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                handleAdClose((ADSuyiNativeAdInfo) adInfo);
            }

            // A closed ad is released and removed like a render failure and is reported through
            // the same onLoadFailed call, so the listener cannot tell a close from a failure.
            public void handleAdClose(ADSuyiNativeAdInfo adInfo) {
                adapter.removeAd(adInfo);
                if (eventListener != null) {
                    eventListener.onLoadFailed();
                }
            }
        });
        nativeAd.loadAd(posId, 1);
    }

    public interface AdLoadListener {
        void onLoadFailed();
    }
}
