/*
 * Animates haze as 120 soft radial glows drifting rightwards over a day or night haze drawable.
 * setup() builds one shared gradient and the particle list from the current size. draw() paints
 * every particle in its current state, then shifts each one right and wraps any that has passed
 * the right edge. Each particle keeps its row, and currentParticle is a scratch field reused by
 * both loops.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 雾霾
 *
 */

public class HazeScene extends WeatherScene {

    private GradientDrawable gradient;
    private Drawable hazeDrawable;
    private ArrayList<HazeParticle> particles = new ArrayList<>();
    private HazeParticle currentParticle;

    public HazeScene(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        // The first byte of each colour is its alpha. The isDay() branch uses the denser pair,
        // 0x88 to 0x33, and the other branch 0x55 to 0x22.
        if (isDay()) {
            gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{0x88cca667, 0x33cca667});
        } else {
            gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{0x55d4ba3f, 0x22d4ba3f});
        }
        gradient.setShape(GradientDrawable.OVAL);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        hazeDrawable = getContext().getResources().getDrawable(isDay() ?
                R.drawable.haze_sky_day : R.drawable.haze_sky_night);
        hazeDrawable.setBounds(0, 0, getWidth(), getHeight());

        particles.clear();
        // Sizes run from dpToPx(3) up to but excluding dpToPx(6). Speed is 1 or 2 px per frame
        // because randomInt's upper bound is exclusive, and alpha is 180..254.
        for (int i = 0; i < 120; i++) {
            HazeParticle particle = new HazeParticle(
                    randomInt(1, getWidth()),
                    randomInt(1, getHeight()),
                    randomInt(dpToPx(3), dpToPx(6)), randomInt(1, 3), randomInt(180, 255));
            particles.add(particle);
        }
    }

    @Override
    public int getGradientEndColor() {
        return getColor(isDay() ? R.color.haze_sky_day_end : R.color.haze_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_haze : R.drawable.bg_share_n_haze;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        hazeDrawable.draw(canvas);

        for (int i = 0; i < particles.size(); i++) {
            currentParticle = particles.get(i);
            // The one gradient is re-bounded for each particle: a size-by-size square with its
            // top-left at (x, y).
            gradient.setBounds(currentParticle.x, currentParticle.y, currentParticle.x + currentParticle.size, currentParticle.y + currentParticle.size);
            // A radius of size/2.2 ends the gradient just inside the box's half-width of size/2.
            gradient.setGradientRadius(currentParticle.size / 2.2f);
            // Per-particle alpha is applied on top of the alpha already in the gradient's colours.
            gradient.setAlpha(currentParticle.alpha);
            gradient.draw(canvas);
        }

        for (int i = 0; i < particles.size(); i++) {
            currentParticle = particles.get(i);
            currentParticle.x += currentParticle.speed;
            // Once x passes the width, x becomes -size, so the particle re-enters fully off-screen
            // at the left. At width 1080, size 12 and speed 2, x goes 1080 to 1082 and then to
            // -12.
            if (currentParticle.x > getWidth()) {
                currentParticle.x = -currentParticle.size;
            }
        }

    }

    public class HazeParticle {

        public HazeParticle(int x, int y, int size, int speed, int alpha) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.speed = speed;
            this.alpha = alpha;
        }

        int x;
        int y;
        int size;               // 大小
        int speed;              // 速度
        int alpha;              // 透明度
    }
}
