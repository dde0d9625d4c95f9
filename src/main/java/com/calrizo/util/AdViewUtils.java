/*
 * Builds the default skip button and its FrameLayout placement, with sizes in dp scaled by
 * DensityUtils. It also moves views into containers. Both add methods detach the child from any
 * current parent first, because a view that still has a parent cannot be added elsewhere.
 */
package com.calrizo.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Building and placing the SDK's views. */
public class AdViewUtils {

    /** The default skip button: white text on a translucent dark back. */
    public static TextView createTextView(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // ARGB 0x88000000 is black at alpha 136 of 255, about 53 percent opaque.
        text.setBackgroundColor(0x88000000);
        text.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(4), DensityUtils.dp2px(10), DensityUtils.dp2px(4));
        return text;
    }

    /** The skip button's place: top right (show type 0) or bottom right (1), margin in dp, lower in portrait. */
    public static ViewGroup.LayoutParams createLayoutParams(boolean portrait, int marginDp, int showType) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | (showType == 1 ? Gravity.BOTTOM : Gravity.TOP));
        int margin = DensityUtils.dp2px(marginDp);
        // Example: marginDp 8 at density 2 gives 16 px on each side, with a 48 px top margin in
        // portrait.
        params.setMargins(margin, portrait ? margin * 3 : margin, margin, margin);
        return params;
    }

    public static void addViewWithParams(ViewGroup parent, View child, ViewGroup.LayoutParams params) {
        detach(child);
        parent.addView(child, params);
    }

    /** Makes the view the only child of the container, filling it. */
    public static void addView(ViewGroup container, View child) {
        detach(child);
        // Runs after detach, so a child that was already in this container is re-added as its only
        // child.
        container.removeAllViews();
        container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void detach(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }
}
