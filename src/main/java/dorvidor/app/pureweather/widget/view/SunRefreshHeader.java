/*
 * Provides a pull-to-refresh header for a SmartRefreshLayout that shows a sun icon inflated from a
 * layout. While the user drags, the icon's scale follows the pull percentage. Once refreshing
 * starts, the icon spins endlessly around its center, and when the refresh finishes the spin is
 * cleared. The icon reference is the only state, set by the constructor and used by the three
 * callbacks that act on it; the other callbacks do nothing or return fixed answers.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import dorvidor.app.pureweather.R;

public class SunRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Looked up once in the constructor and then used by onMoving, onStartAnimator and onFinish,
     * so the inflated layout needs a view with id iv_sun.
     */
    private ImageView sunIcon;

    public SunRefreshHeader(Context context) {
        this(context, null);
    }

    public SunRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the inflated views become children of this header, and that must
        // happen before findViewById can find the icon.
        LayoutInflater.from(context).inflate(R.layout.refresh_header, this, true);
        sunIcon = findViewById(R.id.iv_sun);
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            // The scale is clamped at 1, so a pull of 0.4 draws the icon at 40% size and an
            // overpull of 1.3 keeps it at full size; moves that are not drags leave the last scale
            // in place.
            sunIcon.setScaleX(Math.min(percent, 1.0f));
            sunIcon.setScaleY(Math.min(percent, 1.0f));
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // A pivot at 0.5 of the icon's own width and height makes it spin about its center.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sunIcon.setAnimation(rotate);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(Animation.INFINITE);
        // With linear interpolation and INFINITE repeats, this gives a steady one turn per second
        // until onFinish clears it.
        rotate.setDuration(1000);
        sunIcon.startAnimation(rotate);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        sunIcon.clearAnimation();
        // SmartRefreshLayout reads this value as the delay in milliseconds before closing the
        // header, so 0 closes it at once.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

}
