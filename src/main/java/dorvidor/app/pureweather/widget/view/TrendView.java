/*
 * Draws two lines across the view: one through each day's highest temperature and one through each
 * day's lowest. setForecasts and setCurve store their value and call invalidate. onDraw then finds
 * one shared range over both series and asks path to build each line against that range, so the
 * two lines are drawn to the same vertical scale.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import dorvidor.app.pureweather.model.Forecast;

import java.util.ArrayList;
import java.util.List;

/** The highest and lowest temperature of each forecast day as two lines, curved or straight. */
public class TrendView extends View {

    private final Paint maxPaint = linePaint(0xFFFFB74D);
    private final Paint minPaint = linePaint(0xFF81D4FA);
    private List<Forecast> forecasts = new ArrayList<>();
    private boolean curve = true;

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Paint linePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        return paint;
    }

    public void setForecasts(List<Forecast> forecasts) {
        this.forecasts = forecasts;
        invalidate();
    }

    public void setCurve(boolean curve) {
        this.curve = curve;
        invalidate();
    }

    public boolean isCurve() {
        return curve;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty list draws nothing. This early return also keeps path from dividing the width
        // by a size of zero.
        if (forecasts.isEmpty()) {
            return;
        }
        // low comes only from tempMin and high only from tempMax. Every point of either line
        // therefore falls inside this range.
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (Forecast forecast : forecasts) {
            low = Math.min(low, forecast.tempMin);
            high = Math.max(high, forecast.tempMax);
        }
        canvas.drawPath(path(true, low, high), maxPaint);
        canvas.drawPath(path(false, low, high), minPaint);
    }

    /** Through one point a day; a curve bends between two points with level ends. */
    Path path(boolean max, int low, int high) {
        Path path = new Path();
        // Each day gets an equal column and its point sits at the column's centre. For example, a
        // width of 700 and 7 days give a step of 100, so x is 50, 150 and so on up to 650.
        float step = (float) getWidth() / forecasts.size();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < forecasts.size(); i++) {
            int temp = max ? forecasts.get(i).tempMax : forecasts.get(i).tempMin;
            float x = step * (i + 0.5f);
            // The highest temperature maps to 10% of the height and the lowest to 90%. With height
            // 200, high 30, low 10 and temp 20, y is 20 + 160 * 10 / 20 = 100. When all
            // temperatures are equal, Math.max(1, ...) keeps the divisor at 1 and every point
            // lands at 10%.
            float y = getHeight() * 0.1f + getHeight() * 0.8f * (high - temp) / Math.max(1, high - low);
            if (i == 0) {
                path.moveTo(x, y);
            } else if (curve) {
                // Both control points sit at the horizontal midpoint, the first at the previous
                // height and the second at the new one. The segment therefore leaves and arrives
                // level.
                path.cubicTo((prevX + x) / 2, prevY, (prevX + x) / 2, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        return path;
    }
}
