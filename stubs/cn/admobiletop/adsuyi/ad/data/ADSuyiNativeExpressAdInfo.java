/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad.data;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** An ad that brings its own view, with a close button. */
public class ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {

    public ADSuyiNativeExpressAdInfo(ADSuyiAdListener listener) {
        super(listener, false, true);
    }

    public View getNativeExpressAdView(ViewGroup parent) {
        FrameLayout view = new FrameLayout(parent.getContext());
        view.addView(placeholder(parent.getContext(), "广告", Color.rgb(0, 137, 123)));
        TextView close = new TextView(parent.getContext());
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> listener.onAdClose(this));
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        return view;
    }

    /**
     * The container is ignored and only the exposure is reported, whereas ADSuyi's SDK renders the
     * ad's view here.
     */
    public void render(ViewGroup container) {
        listener.onAdExpose(this);
    }
}
