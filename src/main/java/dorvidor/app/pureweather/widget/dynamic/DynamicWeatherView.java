/*
 * A transparent SurfaceView that repeatedly hands a locked canvas to a WeatherListener from its
 * own render thread. Surface creation starts a fresh thread, and destruction stops that thread and
 * waits for it. Layout size changes are stored and forwarded to the listener so a scene can
 * rebuild its elements. The thread draws only while a listener is set and both stored dimensions
 * are non-zero.
 */
package dorvidor.app.pureweather.widget.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 动态天气控件
 *
 */

public class DynamicWeatherView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Sets the listener that draws each frame. The render thread reads the field on every pass, so
     * a swap takes effect at the next frame.
     */
    public void setType(WeatherListener listener) {
        this.listener = listener;
    }

    public int getViewWidth() {
        return width;
    }

    public int getViewHeight() {
        return height;
    }

    private int width;
    private int height;
    public DynamicWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        holder = this.getHolder();
        holder.addCallback(this);
        // A transparent format lets pixels cleared by the scene show whatever lies behind the
        // view.
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Only the listener present at this moment is told the size. One set later must be sized
        // through WeatherScene.setSize.
        if (listener != null) {
            listener.onSizeChanged(context, w, h);
        }
    }

    private SurfaceHolder holder;
    private Context context;
    private RenderThread renderThread;
    private DynamicWeatherView.WeatherListener listener;
    public interface WeatherListener {
        void draw(Canvas canvas);
        void onSizeChanged(Context c, int w, int h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("bingo", "surfaceCreated->" + Thread.currentThread());

        // A new thread is created for every surface because a finished Thread cannot be started
        // again.
        renderThread = new RenderThread();
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.e("bingo", "surfaceChanged->" + Thread.currentThread());

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the flag and then joins, so no frame is drawn or posted after this callback
        // returns.
        renderThread.setRunning(false);
        try {
            renderThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    private class RenderThread extends Thread {

        private volatile boolean running = false;

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            Canvas canvas = null;

            // On each pass the loop retries at once until a listener and a size exist. It then
            // locks the canvas if the surface is valid, draws, posts and pauses 1 ms.
            while (running) {
                if (listener == null || width == 0 || height == 0) {
                    continue;
                }

                if (holder.getSurface().isValid()) {
                    canvas = holder.lockCanvas();
                }

                if (canvas == null) {
                    continue;
                }


                // Rechecked after locking, so a stop request that arrives meanwhile skips the draw
                // but still unlocks and posts the canvas.
                if (running) {
                    listener.draw(canvas);
                }

                if (holder.getSurface().isValid()) {
                    holder.unlockCanvasAndPost(canvas);
                }

                if (!running) {
                    break;
                }

                SystemClock.sleep(1);
            }
        }
    }
}
