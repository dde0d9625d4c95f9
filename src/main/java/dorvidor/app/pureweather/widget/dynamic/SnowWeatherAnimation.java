/*
 * Snow scene: fifty soft white dots fall over a day or night sky. One radial-gradient oval is
 * reused for every flake by resetting its bounds, radius and alpha before each draw. Each draw
 * call moves every flake down by 1–3 dp, so each call is one frame.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 雪
 */
public class SnowWeatherAnimation extends WeatherScene {

    private GradientDrawable glow;
    private Drawable skyDrawable;
    private final ArrayList<int[]> flakes = new ArrayList<>(); // x, y, size, speed, alpha

    public SnowWeatherAnimation(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        skyDrawable = getContext().getResources().getDrawable(isDay() ?
                R.drawable.snow_sky_day : R.drawable.snow_sky_night);
        skyDrawable.setBounds(0, 0, getWidth(), getHeight());
        // Opaque white fades to fully transparent white, so a flake has no hard edge.
        glow = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{0xffffffff, 0x00ffffff});
        glow.setShape(GradientDrawable.OVAL);
        glow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        flakes.clear();
        for (int i = 0; i < 50; i++) {
            flakes.add(new int[]{randomInt(1, getWidth()), randomInt(1, getHeight()),
                    randomInt(dpToPx(10), dpToPx(24)), randomInt(dpToPx(1), dpToPx(3)), randomInt(120, 220)});
        }
    }

    @Override
    public int getGradientEndColor() {
        return getColor(isDay() ? R.color.snow_sky_day_end : R.color.snow_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_snow : R.drawable.bg_share_n_snow;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        skyDrawable.draw(canvas);
        for (int[] flake : flakes) {
            glow.setBounds(flake[0], flake[1], flake[0] + flake[2], flake[1] + flake[2]);
            // The radius is a little under half the box: a 44 px flake gets 20, so the fade ends 2
            // px inside the box edge.
            glow.setGradientRadius(flake[2] / 2.2f);
            glow.setAlpha(flake[4]);
            glow.draw(canvas);
            flake[1] += flake[3];
            if (flake[1] > getHeight()) {
                // Restarting at minus its size puts the whole box just above the top edge.
                flake[1] = -flake[2];
            }
        }
    }
}
