/*
 * Checks LiveWallpaperService's engine by rendering it into a plain bitmap and reading the sky
 * colour from its bottom rows. The engine is created with a BitmapHolder, given its size through
 * the callback it registered, and made visible. Events for a newly selected city or a chosen
 * wallpaper type then change the colour drawn. The test also checks that a service sign is
 * answered once on EventBus and that hiding the engine stops drawing.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics make canvas drawing write real pixels into the bitmap, which the colour checks
 * read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest extends AppTestBase {

    /** A surface that the engine draws into a bitmap, counting frames. */
    static class BitmapHolder implements SurfaceHolder {
        final Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        final List<Callback> callbacks = new ArrayList<>();
        int frames;

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { frames++; return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 90, 160); }
        @Override public Surface getSurface() { return null; }
    }

    /**
     * EventBus calls onAnswer once for each SignToLiveWallpaperSettings posted while an instance
     * is registered.
     */
    public static class Answers {
        int count;

        @Subscribe
        public void onAnswer(SignToLiveWallpaperSettings event) {
            count++;
        }
    }

    /** The colour most of the bottom row shows (falling drops and flakes are thin). */
    private static int sky(BitmapHolder holder) {
        // Lets the engine draw for 50 ms of looper time before sampling.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Counts each colour on the second-to-last row across all 90 columns and returns the most
        // frequent one, so thin drops or flakes crossing the row do not decide the result.
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = 0; x < 90; x++) {
            counts.merge(holder.bitmap.getPixel(x, 158), 1, Integer::sum);
        }
        return java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
    }

    @Test
    public void drawsTheSceneOfTheSelectedCityOrTheChosenTypeWhileVisible() {
        PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
        prefs.put("key_wallpaper_follow_current", true);
        saveCity("101010100", "北京", true);
        await(() -> DatabaseHelper.getInstance().getSelectedCityWeather() != null);

        WallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapHolder holder = new BitmapHolder();
        engine.onCreate(holder);
        // The engine registered this callback during onCreate, and surfaceChanged reports the 90
        // by 160 size it draws at.
        holder.callbacks.get(0).surfaceChanged(holder, 0, 90, 160);
        engine.onVisibilityChanged(true);
        assertEquals("clear day sky", 0xFF4FC3F7, sky(holder));

        CityWeather shanghai = saveCity("101020100", "上海", false);
        EventBus.getDefault().post(new SelectedChangedEvent(shanghai));
        // Posting the selection event alone is enough to change the drawn sky.
        assertEquals("rain sky, night variant for a code without d", 0xFF263238, sky(holder));

        prefs.put("key_wallpaper_follow_current", false);
        // With following turned off, the engine uses the stored type d18 after the type-changed
        // event.
        prefs.put("key_wallpaper_spec_type", "d18");
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        // Only the red channel is checked, against a floor of 0xA0, which is 160.
        assertTrue("light fog day sky", android.graphics.Color.red(sky(holder)) > 0xA0);

        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        // Posting the service sign while Answers is registered yields exactly one settings sign in
        // return.
        EventBus.getDefault().post(new SignToLiveWallpaperService());
        EventBus.getDefault().unregister(answers);
        assertEquals(1, answers.count);

        // Once hidden, 100 ms of looper time draws no frame, so the count stays the same.
        engine.onVisibilityChanged(false);
        int frames = holder.frames;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(frames, holder.frames);
        engine.onDestroy();
        // More than three frames were drawn while visible, so the engine kept redrawing over time.
        assertTrue(frames > 3);
    }
}
