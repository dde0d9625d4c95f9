/*
 * Draws an animated weather scene as the device wallpaper. Each engine builds a scene from the
 * selected city's current weather code, or from a fixed wallpaper type in the settings, and sizes
 * it to its surface. A handler loop redraws the scene while the engine is visible and stops once
 * it is hidden or destroyed. The scene is rebuilt when the surface size changes, when another city
 * is selected and when the wallpaper type changes; the last two arrive as EventBus events on the
 * main thread.
 */
package dorvidor.app.pureweather.service;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.velrimex.app.core.utils.common.Logger2;

import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.WeatherScene;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态壁纸服务
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    public class LiveWallpaperEngine extends Engine {

        /**
         * Each engine keeps its own size and renderer, so a preview and the home screen each draw
         * a scene of their own surface.
         */
        private int surfaceWidth;
        private int surfaceHeight;
        /**
         * Current scene, replaced whole by updateWeather; it stays null until a non-null city
         * arrives, and until then drawFrame posts the locked canvas without drawing on it.
         */
        private DynamicWeatherView.WeatherListener weatherRenderer;

        private final int frameInterval = 5; // 每帧间隔（毫秒）
        private SurfaceHolder surfaceHolder;
        private CityWeatherRepository cityWeatherStore;
        private Disposable subscription;
        private Canvas canvas;
        /**
         * Last value given to onVisibilityChanged; drawFrame checks it, so the loop ends by not
         * posting a next frame once the wallpaper is hidden.
         */
        private boolean visible;
        /**
         * Last non-null city applied, kept so surfaceChanged and wallpaper type changes can
         * rebuild the scene without a new lookup.
         */
        private CityWeather cityWeather;
        private Handler handler;
        /**
         * Time of the last forced garbage collection; drawFrame forces one when more than 5000 ms
         * have passed, so with frames a few milliseconds apart that is about once per five seconds
         * of visible drawing.
         */
        private long lastGcTime = System.currentTimeMillis();
        private long currentTime;

        public LiveWallpaperEngine() {
            frameRunnable = () -> {
                drawFrame();
            };
            // The no-argument Handler binds to the looper of the thread that constructs the
            // engine, so frames are drawn on that thread.
            handler = new Handler();
            cityWeatherStore = RepositoryProvider.cityWeatherRepository();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.surfaceHolder = surfaceHolder;
            // Matched by the unregister in onDestroy; without it the subscriber methods below
            // never receive events.
            EventBus.getDefault().register(this);
            this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // The scene built in onCreate was sized with the initial zero width and
                    // height; rebuilding here gives it the real surface size.
                    surfaceWidth = width;
                    surfaceHeight = height;
                    updateWeather(cityWeather);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // When no city is selected this is null and updateWeather leaves the renderer unset.
            CityWeather cityWeather = DatabaseHelper.getInstance().getSelectedCityWeather();
            updateWeather(cityWeather);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // 清理掉所有延迟的任务
            handler.removeCallbacks(frameRunnable);
            // Unregistering stops later events from rebuilding a scene for a destroyed engine.
            EventBus.getDefault().unregister(this);
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }

        private Runnable frameRunnable;

        private void drawFrame() {
            if (visible) {
                // 锁定Canvas，获取Canvas对象
                canvas = surfaceHolder.lockCanvas();
                // 绘制当前天气动画
                if (weatherRenderer != null) {
                    weatherRenderer.draw(canvas);
                    currentTime = System.currentTimeMillis();
                    if (currentTime - lastGcTime > 1000 * 5) {
                        Runtime.getRuntime().gc();
                        lastGcTime = currentTime;
                    }
                }
                // 解锁Canvas，并将Canvas中的新绘制内容提交到SurfaceView上绘制
                surfaceHolder.unlockCanvasAndPost(canvas);
                // Dropping any pending frame first keeps a single frame queued, e.g. when
                // onVisibilityChanged has already posted one, so two loops never run side by side.
                handler.removeCallbacks(frameRunnable);
                // The delay starts after this frame is drawn, so the real period is draw time plus
                // 5 ms.
                handler.postDelayed(frameRunnable, frameInterval);
            }
        }

        // 屏幕显示状态改变
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // 一旦变成可见状态后立刻执行
                handler.post(frameRunnable);
            } else {
                // 若不可见则清除任务
                handler.removeCallbacks(frameRunnable);
                Runtime.getRuntime().gc();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSelectedChanged(SelectedChangedEvent event) {
            // Rebuilds the scene for the newly selected city; a null city in the event leaves the
            // current scene as it is.
            updateWeather(event.cityWeather);
        }

        /**
         * Rebuilds from the cached city so the new type setting takes effect at once.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWallpaperTypeChanged(WallpaperTypeChangedEvent event) {
            // 这里的 cityWeather 有可能为 null
            updateWeather(cityWeather);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSignToLiveWallpaperService(SignToLiveWallpaperService event) {
            // Every registered engine answers each request, so one reply is posted per running
            // engine.
            EventBus.getDefault().post(new SignToLiveWallpaperSettings());
        }

        private void updateWeather(CityWeather cityWeather) {
            // A null city keeps the previous city and scene, so a missing selection never clears
            // the wallpaper.
            if (cityWeather == null) {
                return;
            }
            Logger2.log("UPDATE_WALLPAPER");
            this.cityWeather = cityWeather;
            WeatherScene weatherScene;
            // When following current weather, the realtime weather code picks the animation;
            // otherwise the value of the wallpaper type setting does.
            if (AppSettings.isWallpaperFollowCurrent() && this.cityWeather != null) {
                weatherScene = WeatherUtils.createWeatherAnimation(LiveWallpaperService.this, this.cityWeather.weather.realtime.weatherCode);
            } else {
                weatherScene = WeatherUtils.createWeatherAnimation(LiveWallpaperService.this, AppSettings.getWallpaperSpecType().getValue());
            }
            // Width and height are still zero until surfaceChanged has run once.
            weatherScene.setSize(surfaceWidth, surfaceHeight);
            weatherRenderer = weatherScene;
        }
    }
}
