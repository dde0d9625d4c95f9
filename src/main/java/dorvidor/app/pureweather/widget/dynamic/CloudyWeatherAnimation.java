/*
 * Cloudy scene: setup loads the day or night sky drawable, sizes it to the current scene size and
 * places six translucent white circles at random. draw paints the background, the sky and the
 * circles, then moves each circle right, so every draw call is one animation frame. Sky bounds and
 * positions use the size at the time setup runs.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 多云
 */
public class CloudyWeatherAnimation extends WeatherScene {

    private Paint paint;
    private Drawable skyDrawable;
    /**
     * Each int[] is changed in place by draw; after setup only index 0, the x position, changes.
     */
    private final ArrayList<int[]> clouds = new ArrayList<>(); // x, y, radius, speed, alpha

    public CloudyWeatherAnimation(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        skyDrawable = getContext().getResources().getDrawable(isDay() ?
                R.drawable.cloudy_sky_day : R.drawable.cloudy_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        clouds.clear();
        // Clouds sit in the upper third and drift right at 1 or 2 px per frame.
        for (int i = 0; i < 6; i++) {
            clouds.add(new int[]{randomInt(1, getWidth()), randomInt(1, getHeight() / 3 + 2),
                    randomInt(dpToPx(40), dpToPx(90)), randomInt(1, 3), randomInt(40, 90)});
        }
    }

    @Override
    public int getGradientEndColor() {
        return getColor(isDay() ? R.color.cloudy_sky_day_end : R.color.cloudy_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_cloudy : R.drawable.bg_share_n_cloudy;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        skyDrawable.draw(canvas);
        for (int[] cloud : clouds) {
            // Alpha 40–90 out of 255 keeps overlapping circles see-through.
            paint.setAlpha(cloud[4]);
            canvas.drawCircle(cloud[0], cloud[1], cloud[2], paint);
            cloud[0] += cloud[3];
            // Wraps once the left edge passes the right side: radius 60 at x 1141 on width 1080
            // gives 1081 > 1080, so x becomes -60 and the circle re-enters from fully out of view.
            if (cloud[0] - cloud[2] > getWidth()) {
                cloud[0] = -cloud[2];
            }
        }
    }
}
