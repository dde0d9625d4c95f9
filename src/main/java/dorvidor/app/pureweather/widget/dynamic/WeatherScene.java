/*
 * Base for the animated scenes: it holds the context, the day flag and the current size. It
 * rebuilds a scene by calling setup() whenever the size arrives, either directly through setSize
 * or from the view's size callback. Helpers cover clearing the canvas, random ints, dp conversion
 * and colour lookup.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * 子元素
 *
 */

public abstract class WeatherScene implements DynamicWeatherView.WeatherListener {

    public Context getContext() {
        return context;
    }

    private Context context;

    private int width;
    private int height;

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    public boolean isDay() {
        return day;
    }

    private boolean day;

    public WeatherScene(Context context, boolean day) {
        this.context = context;
        this.day = day;
    }

    /**
     * setSize and onSizeChanged do the same thing. setup() therefore runs repeatedly, so
     * subclasses clear their lists before refilling them.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        setup();
    }

    @Override
    public void onSizeChanged(Context c, int w, int h) {
        this.width = w;
        this.height = h;
        setup();
    }

    /**
     * 初始化元素，size变化触发
     */
    public abstract void setup();

    public abstract int getGradientEndColor();
    public abstract int getShareBackground();

    void drawBackground(Canvas canvas) {
        // CLEAR mode wipes the previous frame to fully transparent pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Returns a value in [min, max), so randomInt(1, 200) gives 1..199. If max < min it returns 1,
     * and equal bounds reach nextInt(0), which throws IllegalArgumentException.
     */
    int randomInt(int min, int max) {
        if (max < min) {
            return 1;
        }
        return min + new Random().nextInt(max - min);
    }

    int dpToPx(float dp) {
        Resources resources = context.getResources();
        float scale = resources.getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5, giving 17 px.
        return (int) (dp * scale + 0.5f);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
