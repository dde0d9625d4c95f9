/*
 * Animates fog by drawing a day or night fog drawable, then two large faint white circles centred
 * on the top-left and bottom-right corners whose radii slowly breathe. setup() creates exactly two
 * puffs sized from the width. draw() reads them by index 0 and 1, paints them and then advances
 * both by one pixel.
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
 * 雾
 *
 */

public class FogScene extends WeatherScene {

    private Paint paint;
    private Drawable fogDrawable;
    private ArrayList<FogPuff> puffs = new ArrayList<>();
    private FogPuff currentPuff;

    public FogScene(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        fogDrawable = getContext().getResources().getDrawable(isDay() ?
                R.drawable.fog_sky_day : R.drawable.fog_sky_night);
        fogDrawable.setBounds(0, 0, getWidth(), getHeight());

        puffs.clear();
        // Each puff starts at radius = minRadius = width, with a range of width/12 and alpha 30.
        // At width 1080 the radius swings from 1080 to 1170 and back, 90 frames each way.
        FogPuff puff = new FogPuff(getWidth(), getWidth(), 30, (int) (getWidth() * 0.08333333333333333), true);
        puffs.add(puff);
        FogPuff puff2 = new FogPuff(getWidth(), getWidth(), 30, (int) (getWidth() * 0.08333333333333333), true);
        puffs.add(puff2);
    }

    @Override
    public int getGradientEndColor() {
        return getColor(isDay() ? R.color.fog_sky_day_end : R.color.fog_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_fog : R.drawable.bg_share_n_fog;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        fogDrawable.draw(canvas);

        // Indexes 0 and 1 depend on setup() having added exactly two puffs.
        currentPuff = puffs.get(0);
        paint.setAlpha(currentPuff.alpha);
        canvas.drawCircle(0, 0, currentPuff.radius, paint);

        currentPuff = puffs.get(1);
        paint.setAlpha(currentPuff.alpha);
        canvas.drawCircle(getWidth(), getHeight(), currentPuff.radius, paint);

        for (int i = 0; i < puffs.size(); i++) {
            currentPuff = puffs.get(i);
            // The radius changes by exactly 1 per frame, so the equality tests land on the turning
            // points. Puffs start growing at minRadius, so they reach minRadius + range first.
            if (currentPuff.growing) {
                currentPuff.radius++;
                if (currentPuff.radius == currentPuff.minRadius + currentPuff.range) {
                    currentPuff.growing = false;
                }
            } else {
                currentPuff.radius--;
                if (currentPuff.radius == currentPuff.minRadius) {
                    currentPuff.growing = true;
                }
            }
        }
    }

    public class FogPuff {

        /**
         * growing true means the next draw() enlarges the radius.
         */
        public FogPuff(int radius, int minRadius, int alpha, int range, boolean growing) {
            this.radius = radius;
            this.minRadius = minRadius;
            this.alpha = alpha;
            this.range = range;
            this.growing = growing;
        }


        int radius;             // 半径
        int minRadius;          // 最小半径
        int alpha;              // 透明度
        int range;              // 半径范围
        boolean growing;        // 增长型的圈圈
    }
}
