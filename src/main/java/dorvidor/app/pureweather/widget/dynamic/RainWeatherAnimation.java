/*
 * Rain scene: fifty white vertical streaks over a day or night sky. setup picks random start
 * positions, lengths of 12–20 dp, speeds of 8–12 dp and alphas of 40–120. Each draw call paints
 * one frame and moves every streak down by its speed, changing its int[] in place.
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
 * 雨
 */
public class RainWeatherAnimation extends WeatherScene {

    private Paint paint;
    private Drawable skyDrawable;
    private final ArrayList<int[]> drops = new ArrayList<>(); // x, y, length, speed, alpha

    public RainWeatherAnimation(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        skyDrawable = getContext().getResources().getDrawable(isDay() ?
                R.drawable.rain_sky_day : R.drawable.rain_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Streaks are 3 px wide; setup rebuilds the paint and clears the drop list, so calling it
        // again starts fresh.
        paint.setStrokeWidth(3);
        drops.clear();
        for (int i = 0; i < 50; i++) {
            drops.add(new int[]{randomInt(1, getWidth()), randomInt(1, getHeight()),
                    randomInt(dpToPx(12), dpToPx(20)), randomInt(dpToPx(8), dpToPx(12)), randomInt(40, 120)});
        }
    }

    @Override
    public int getGradientEndColor() {
        return getColor(isDay() ? R.color.rain_sky_day_end : R.color.rain_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_rain : R.drawable.bg_share_n_rain;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        skyDrawable.draw(canvas);
        for (int[] drop : drops) {
            paint.setAlpha(drop[4]);
            canvas.drawLine(drop[0], drop[1], drop[0], drop[1] + drop[2], paint);
            // A drop that leaves the bottom edge comes back in from above.
            drop[1] += drop[3];
            if (drop[1] > getHeight()) {
                // Resetting to minus the length puts the streak's lower end at 0, so length 15
                // restarts at y -15 and slides in from the top edge.
                drop[1] = -drop[2];
            }
        }
    }
}
