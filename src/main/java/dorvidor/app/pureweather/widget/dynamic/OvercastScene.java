/*
 * Animates an overcast sky: a day or night drawable under three huge, faint circles centred above
 * the top edge that sway left and right. setup() derives their positions, radii and sway ranges
 * from the width and picks the circle colour from the day flag. draw() paints the circles, then
 * moves each one a pixel and reverses it at its range limits.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * 阴
 *
 */

public class OvercastScene extends WeatherScene {

    private Paint paint;
    private Drawable overcastDrawable;
    private ArrayList<CloudPuff> clouds = new ArrayList<>();
    private CloudPuff currentCloud;

    public OvercastScene(Context context, boolean day) {
        super(context, day);
        setup();
    }

    @Override
    public void setup() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        overcastDrawable = getContext().getResources().getDrawable(isDay() ?
                R.drawable.overcast_sky_day : R.drawable.overcast_sky_night);
        overcastDrawable.setBounds(0, 0, getWidth(), getHeight());
        // draw() overrides this colour's alpha with each cloud's own alpha.
        paint.setColor(getColor(isDay() ? R.color.overcast_sky_day_circle : R.color.overcast_sky_night_circle));
        clouds.clear();
        // For i = 0..2 at width 1080: x = originX = 0, 360 and 720; y = -432; radius 720 minus up
        // to 10 dp; range 90, 180 and 270; alpha 10..19. width/3 is truncated before it is
        // multiplied.
        for (int i = 0; i < 3; i++) {
            CloudPuff puff = new CloudPuff(
                    getWidth() / 3 * i, (int) (-getWidth() / 2.5), getWidth() / 3 * i,
                    (int) (getWidth() / 1.5) - randomInt(0, dpToPx(10)), randomInt(10, 20), 1,
                    getWidth() / 12 * (i + 1), true);
            clouds.add(puff);
        }
    }

    @Override
    public int getGradientEndColor() {
        return getColor(isDay() ? R.color.overcast_sky_day_end : R.color.overcast_sky_night_end);
    }

    @Override
    public int getShareBackground() {
        return isDay() ? R.drawable.bg_share_d_overcast : R.drawable.bg_share_n_overcast;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        overcastDrawable.draw(canvas);

        for (int i = 0; i < clouds.size(); i++) {
            currentCloud = clouds.get(i);
            paint.setAlpha(currentCloud.alpha);
            canvas.drawCircle(currentCloud.x, currentCloud.y, currentCloud.radius, paint);
        }

        for (int i = 0; i < clouds.size(); i++) {
            currentCloud = clouds.get(i);
            // Speed is 1, so x lands exactly on originX ± range, where the equality tests flip
            // direction. At width 1080, cloud 0 goes from 0 to 90, then to -90, then back to 90.
            if (currentCloud.movingRight) {
                currentCloud.x += currentCloud.speed;
                if (currentCloud.x == currentCloud.originX + currentCloud.range) {
                    currentCloud.movingRight = false;
                }
            } else {
                currentCloud.x -= currentCloud.speed;
                if (currentCloud.x == currentCloud.originX - currentCloud.range) {
                    currentCloud.movingRight = true;
                }
            }
        }
    }

    public class CloudPuff {

        public CloudPuff(int x, int y, int originX, int radius, int alpha, int speed, int range, boolean movingRight) {
            this.x = x;
            this.y = y;
            this.originX = originX;
            this.radius = radius;
            this.alpha = alpha;
            this.speed = speed;
            this.range = range;
            this.movingRight = movingRight;
        }

        int x;
        int y;
        /**
         * Centre x about which the cloud sways.
         */
        int originX;            // 原点X
        int radius;             // 半径
        int alpha;              // 透明度
        int speed;              // 速度
        int range;              // 移动范围
        boolean movingRight;    // 向右移动的
    }
}
