/*
 * Animates a clear sky on a canvas supplied each frame: it clears the surface and draws a day or
 * night sky drawable. By day it then paints four concentric halos at the top-left corner whose
 * alpha pulses; by night it paints 120 stars whose glow fades in and out. setup() builds the
 * paint, drawables and element lists from the current size and the day flag. draw() paints the
 * current state first and only then advances it, so each frame shows the values computed on the
 * previous call. currentHalo and currentStar are scratch fields reused by the loops.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;


import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 晴
 *
 */

public class ClearSkyScene extends WeatherScene {

    /**
     * Only filled when isDay() is true, and stars only when it is false, so draw() must branch on
     * the same flag as setup().
     */
    private ArrayList<SunHalo> halos = new ArrayList<>();
    private ArrayList<Star> stars = new ArrayList<>();

    private Paint paint;
    private GradientDrawable gradient;
    private Drawable sunDrawable;

    private SunHalo currentHalo;
    private Star currentStar;          // 保存每次循环中正在处理的星星

    /**
     * setup() runs here while the size is still 0; onSizeChanged rebuilds everything once the
     * real size arrives.
     */
    public ClearSkyScene(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.sun));
        paint.setStyle(Paint.Style.FILL);

        // isDay() true selects clear_sky_day and the halo set. False selects clear_sky_night,
        // the star gradient and the stars.
        sunDrawable = getContext().getResources().getDrawable(isDay()?
                R.drawable.clear_sky_day : R.drawable.clear_sky_night);

        if (isDay()) {
            initHalos();
        } else {
            gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{0xffffffff, 0x00ffffff});
            gradient.setShape(GradientDrawable.OVAL);
            gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            initStars();
        }
        // Set after the branch so whichever sky drawable was chosen spans the scene's full current
        // size.
        sunDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getGradientEndColor() {
        return ContextCompat.getColor(getContext(),
                isDay() ? R.color.clear_sky_day_end : R.color.clear_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_clear : R.drawable.bg_share_n_clear;
    }

    private void initHalos() {
        halos.clear();
        // For i = 1..4 the radius is width * i/5 and the base alpha is 40 - 8i. At width 1000 that
        // gives radii 200, 400, 600 and 800 with base alphas 32, 24, 16 and 8. Each alpha pulses 8
        // either side of its base, 0.2 per frame.
        for (int i = 1; i <= 4; i++) {
            double ratio = i / 5.0;
            // radius and ringRadius get the same value, and draw() reads only radius.
            SunHalo halo = new SunHalo((int) (getWidth() * ratio), (int) (getWidth() * ratio), 40 - (i * 8), 0.2f, 8f, true);
            halos.add(halo);
        }
    }

    /**
     * 初始化星星
     */
    private void initStars() {
        stars.clear();
        // Positions fall in [1, width) and [1, height) because randomInt excludes its upper bound.
        // Initial alphas of 1..199 with fadingIn true start the stars at different points of the
        // twinkle.
        for (int i = 0; i < 120; i++) {
            Star star = new Star(randomInt(1, getWidth()),
                 randomInt(1, getHeight()),
                 randomInt(dpToPx(6), dpToPx(10)), 3, randomInt(1, 200), true);
            stars.add(star);
        }
    }

    /**
     * isDay() true draws the halos; false draws the stars.
     */
    @Override
    public void draw(Canvas canvas) {
        if (isDay()) {
            drawSunny(canvas);
        } else {
            drawNight(canvas);
        }
    }

    private void drawSunny(Canvas canvas) {
        drawBackground(canvas);
        sunDrawable.draw(canvas);
        // Halos are drawn smallest first. Every circle is centred on the same corner, so their
        // alphas stack near it.
        for (int i = 0; i < halos.size(); i++) {
            currentHalo = halos.get(i);
            float nextAlpha;
            if (currentHalo.fadingIn) {
                // The alpha climbs by alphaStep until it would reach base + range, clamps there
                // and turns round, then does the same at base - range. For base 32 it rises 0.2
                // per frame to 40 in 40 frames, then falls to 24 over 80 frames, and repeats.
                if ((nextAlpha = currentHalo.alpha + currentHalo.alphaStep) >= currentHalo.baseAlpha + currentHalo.alphaRange) {
                    currentHalo.alpha = currentHalo.baseAlpha + currentHalo.alphaRange;
                    currentHalo.fadingIn = false;
                } else {
                    currentHalo.alpha = nextAlpha;
                }
            } else {
                if ((nextAlpha = currentHalo.alpha - currentHalo.alphaStep) <= currentHalo.baseAlpha - currentHalo.alphaRange) {
                    currentHalo.alpha = currentHalo.baseAlpha - currentHalo.alphaRange;
                    currentHalo.fadingIn = true;
                } else {
                    currentHalo.alpha = nextAlpha;
                }
            }
            // The float alpha is truncated to an int for Paint.
            paint.setAlpha((int) currentHalo.alpha);
            // Centred at (0, 0), so only the quarter inside the canvas is visible.
            canvas.drawCircle(0, 0, currentHalo.radius, paint);
        }
    }

    private void drawNight(Canvas canvas) {
        drawBackground(canvas);
        sunDrawable.draw(canvas);
        
        for (int i = 0; i < stars.size(); i++) {
            currentStar = stars.get(i);
            // A single gradient is re-bounded for each star: a size-by-size square with its
            // top-left at (x, y).
            gradient.setBounds(
                     currentStar.x,
                     currentStar.y,
                    currentStar.x + currentStar.size,
                    currentStar.y + currentStar.size);
            // At a radius of size/3.8 the gradient reaches its transparent end colour inside the
            // box, whose half-width is size/2.
            gradient.setGradientRadius(currentStar.size / 3.8f);
            gradient.setAlpha(currentStar.alpha);
            gradient.draw(canvas);
        }

        // Alpha moves by speed (3) per frame between 0 and 255 and is clamped at each end before
        // reversing. A star starting at 99 reaches 255 after 52 frames.
        for (int i = 0; i < stars.size(); i++) {
            currentStar = stars.get(i);
            if (currentStar.fadingIn) {
                if ((currentStar.alpha += currentStar.speed) >= 255) {
                    currentStar.alpha = 255;
                    currentStar.fadingIn = false;
                }
            } else {
                if ((currentStar.alpha -= currentStar.speed) <= 0) {
                    currentStar.alpha = 0;
                    currentStar.fadingIn = true;
                }
            }
        }
    }

    /**
     * 星星
     */
    public class Star {
        /**
         * Coordinates and size are in pixels. alpha is passed straight to the drawable's setAlpha.
         */
        public Star(int x, int y, int size, int speed, int alpha, boolean fadingIn) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.speed = speed;
            this.alpha = alpha;
            this.fadingIn = fadingIn;
        }

        int x;

        int y;

        // 大小
        int size;

        // 透明度变化速度
        int speed;
        // 透明度
        int alpha;
        boolean fadingIn;
    }

    /**
     * alpha is a float so that the 0.2 step can accumulate between integer Paint alphas.
     */
    public class SunHalo {
        public SunHalo(int radius, int ringRadius, float baseAlpha, float alphaStep, float alphaRange, boolean fadingIn) {
            this.radius = radius;
            this.ringRadius = ringRadius;
            this.baseAlpha = baseAlpha;
            this.alpha = baseAlpha;
            this.alphaStep = alphaStep;
            this.alphaRange = alphaRange;
            this.fadingIn = fadingIn;
        }

        int radius;         // 半径
        int ringRadius;
        float baseAlpha;
        float alpha;        // 透明度
        float alphaStep;
        float alphaRange;
        boolean fadingIn;
    }
}
