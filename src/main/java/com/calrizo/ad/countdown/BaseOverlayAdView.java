/*
 * Base view for overlay splash ads that owns one AdTimer and checks the container height before
 * display. startTimer cancels any old timer and builds one of two AdTimer forms, chosen by the SDK
 * overlay setting. It then starts the timer through onResume. onDestroy and releaseTimer cancel
 * it, and subclasses report failures through onError.
 */
package com.calrizo.ad.countdown;

import android.view.View;
import android.view.ViewGroup;

import com.calrizo.CalrizoSdk;
import com.calrizo.ad.Ad;
import com.calrizo.ad.bidding.BaseAdView;
import com.calrizo.ad.info.AdInfo;
import com.calrizo.core.timer.AdTimer;
import com.calrizo.util.DensityUtils;

public abstract class BaseOverlayAdView extends BaseAdView<Ad, AdInfo> {

    private AdTimer countdown;

    public BaseOverlayAdView(Ad ad, AdInfo adInfo) {
        super(ad);
        setAdInfo(adInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTimer();
    }

    public abstract void onError(int code, String msg);

    @Override
    public void onResume() {
        // onResume only restarts an existing timer, so it does nothing before startTimer has run.
        if (null != countdown) {
            countdown.start(this);
        }
    }

    public void startTimer() {
        releaseTimer();
        if (CalrizoSdk.getInstance().isOverlayEnabled()) {
            countdown = new AdTimer(false, this);
        } else {
            countdown = new AdTimer(this);
        }
        onResume();
    }

    @Override
    public void checkSize() {
        // Requires the view to be attached to a ViewGroup parent. The double division keeps the
        // fraction, so a 1400px container on a 1920px screen (about 0.73) fails with -3002 instead
        // of truncating to 0.
        final int adContainHeight = ((ViewGroup) getParent()).getHeight();
        final int screenHeight = DensityUtils.getScreenHeight();
        if ((adContainHeight / (double) screenHeight) < 0.75) {
            onError(-3002, String.format("开屏广告容器高度小于屏幕高度的百分之75" +
                    ",当前广告容器高度%1$dpx,屏幕高度%2$dpx", adContainHeight, screenHeight));

        } else {
            super.checkSize();
        }
    }

    @Override
    public View getClickView() {
        return this;
    }

    public void releaseTimer() {
        if (null != countdown) {
            countdown.cancel();
            countdown = null;
        }
    }
}
