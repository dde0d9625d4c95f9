/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad.data;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** One delivered ad; it reports expose, click and close to the listener of its request. */
public class ADSuyiAdInfo {

    public final ADSuyiAdListener listener;
    private boolean released;

    public ADSuyiAdInfo(ADSuyiAdListener listener) {
        this.listener = listener;
    }

    /**
     * This only sets the flag, whereas ADSuyi's SDK also frees the ad's resources on release.
     */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    /** A plain labelled block that reports a click when tapped. */
    public TextView placeholder(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(240);
        view.setOnClickListener(v -> listener.onAdClick(this));
        return view;
    }
}
