/*
 * Animates sleet over a day or night drawable: 30 short vertical white lines stand for rain and 30
 * radial glows for snowflakes. Both fall and wrap back to the top. setup() builds the paint, a
 * shared glow drawable and both lists from the current size. draw() paints the lines first, so the
 * glows sit on top, then advances rain and flakes in separate passes. Rain falls at one fixed,
 * fast speed, while flakes fall slowly at varied speeds.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 雨夹雪
 *
 */

public class SnowScene extends WeatherScene {

    private Paint paint;
    private GradientDrawable glow;
    private ArrayList<Raindrop> streaks = new ArrayList<>();
    private ArrayList<Snowflake> flakes = new ArrayList<>();
    private Drawable snowDrawable;
    private Raindrop currentStreak;
    private Snowflake currentFlake;

    public SnowScene(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        snowDrawable = getContext().getResources().getDrawable(isDay() ?
                R.drawable.snow_sky_day : R.drawable.snow_sky_night);
        snowDrawable.setBounds(0, 0, getWidth(), getHeight());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The 3 px stroke gives drawLine its thickness. Glows are drawn by the drawable, not this
        // paint.
        paint.setStrokeWidth(3);
        glow = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{0xffffffff, 0x00ffffff});
        glow.setShape(GradientDrawable.OVAL);
        glow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        streaks.clear();
        // Each streak is 9 to 12 dp long, falls a fixed 7 dp per frame and has alpha 20..99. At
        // density 3 that is 27..35 px long, falling 21 px per frame.
        for (int i = 0; i < 30; i++) {
            Raindrop raindrop =
                    new Raindrop(randomInt(1, getWidth()),
                            randomInt(1, getHeight()),
                            randomInt(dpToPx(9), dpToPx(12)), dpToPx(7), randomInt(20, 100));
            streaks.add(raindrop);
        }
        flakes.clear();
        // Each flake has a box of 15 to 30 dp, a speed from dpToPx(1) up to but excluding
        // dpToPx(2), and alpha 100..169. At density 3 the speed is 3 to 5 px per frame.
        for (int i = 0; i < 30; i++) {
            Snowflake snowflake =
                    new Snowflake(randomInt(1, getWidth()),
                            randomInt(1, getHeight()),
                            randomInt(dpToPx(15), dpToPx(30)), randomInt(dpToPx(1), dpToPx(2)), randomInt(100, 170));
            flakes.add(snowflake);
        }
    }

    @Override
    public int getGradientEndColor() {
        return getColor(isDay() ? R.color.snow_sky_day_end : R.color.snow_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_sleet : R.drawable.bg_share_n_sleet;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        snowDrawable.draw(canvas);
        for (int i = 0; i < streaks.size(); i++) {
            currentStreak = streaks.get(i);
            paint.setAlpha(currentStreak.alpha);
            // A vertical line from (x, y) down to y + length.
            canvas.drawLine(currentStreak.x, currentStreak.y, currentStreak.x, currentStreak.y + currentStreak.length, paint);
        }

        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            // The single glow drawable is re-bounded per flake, and a radius of size/2.2 ends the
            // gradient just inside the box.
            glow.setBounds(currentFlake.x, currentFlake.y, currentFlake.x + currentFlake.size, currentFlake.y + currentFlake.size);
            glow.setGradientRadius(currentFlake.size / 2.2f);
            glow.setAlpha(currentFlake.alpha);
            glow.draw(canvas);
        }

        for (int i = 0; i < streaks.size(); i++) {
            currentStreak = streaks.get(i);
            currentStreak.y += currentStreak.speed;
            // Wrapping to -length makes the line re-enter just above the top. x is kept, so each
            // streak stays in its column.
            if (currentStreak.y > getHeight()) {
                currentStreak.y = -currentStreak.length;
            }
        }

        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            currentFlake.y += currentFlake.speed;
            // Flakes wrap the same way, using size in place of length.
            if (currentFlake.y > getHeight()) {
                currentFlake.y= -currentFlake.size;
            }
        }

    }

    private class Snowflake {

        public Snowflake(int x, int y, int size, int speed, int alpha) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.speed = speed;
            this.alpha = alpha;
        }

        int x;
        int y;
        int size;
        int speed;
        int alpha;
    }

    private class Raindrop {

        public Raindrop(int x, int y, int length, int speed, int alpha) {
            this.x = x;
            this.y = y;
            this.length = length;
            this.speed = speed;
            this.alpha = alpha;
        }

        int x;
        int y;
        int length;
        int speed;
        int alpha;
    }
}
