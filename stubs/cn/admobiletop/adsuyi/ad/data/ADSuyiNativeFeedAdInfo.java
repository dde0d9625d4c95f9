/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad.data;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** A feed ad that the app lays out itself: an image, or a media (video) view. */
public class ADSuyiNativeFeedAdInfo extends ADSuyiNativeAdInfo {

    public ADSuyiNativeFeedAdInfo(ADSuyiAdListener listener, boolean withMediaView) {
        super(listener, withMediaView, false);
    }

    public boolean hasMediaView() {
        return isVideo();
    }

    /** A solid placeholder picture as a data URL, so that loading it needs no network. */
    public String getImageUrl() {
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 152, 0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    public View getMediaView(ViewGroup parent) {
        // Load and start are reported at once when the view is made, whereas ADSuyi's SDK reports
        // them as the video actually loads and plays.
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
            videoListener.onVideoStart(this);
        }
        return placeholder(parent.getContext(), "视频广告", Color.rgb(94, 53, 177));
    }

    public int getPlatformIcon() {
        return android.R.drawable.ic_dialog_info;
    }

    public String getCtaText() {
        return "查看详情";
    }

    /** The ad counts as shown now; a tap on any of the views counts as a click. */
    public void registerViewForInteraction(ViewGroup root, View... clickViews) {
        listener.onAdExpose(this);
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick(this));
        }
    }
}
