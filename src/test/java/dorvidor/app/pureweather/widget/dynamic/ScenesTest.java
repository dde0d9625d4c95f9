/*
 * Renders each weather scene into a real bitmap and checks that the day and night variants of a
 * code give the same scene class but a different sky. Native graphics mode is used so drawing
 * yields actual pixels that can be compared.
 */
package dorvidor.app.pureweather.widget.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import dorvidor.app.pureweather.support.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws two frames of the scene for the code and returns the sky at the bottom-left corner. */
    private int sky(String code, Class<?> expected) {
        WeatherScene scene = WeatherUtils.createWeatherAnimation(app, code);
        assertEquals(code, expected, scene.getClass());
        // The scene is sized to the bitmap, so (0, 159) is its bottom-left corner. Both frames go
        // to the same bitmap, so the pixel read back comes from the second frame.
        scene.setSize(90, 160);
        Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        scene.draw(new Canvas(frame));
        scene.draw(new Canvas(frame));
        assertTrue(scene.getShareBackground() != 0);
        // The corner must be fully opaque (alpha 255), so day and night are never compared as two
        // transparent pixels.
        assertEquals(code, 255, Color.alpha(frame.getPixel(0, 159)));
        return frame.getPixel(0, 159);
    }

    @Test
    public void eachSceneDrawsForDayAndNight() {
        Object[][] scenes = {{"00", ClearSkyScene.class}, {"01", CloudyWeatherAnimation.class}, {"02", OvercastScene.class},
                {"07", RainWeatherAnimation.class}, {"13", SnowWeatherAnimation.class}, {"06", SnowScene.class},
                {"18", FogScene.class}, {"20", HazeScene.class}};
        for (Object[] scene : scenes) {
            Class<?> type = (Class<?>) scene[1];
            // Both checks compare day against night for the same code: the drawn corner pixel must
            // differ, and so must the gradient end colour reported by a freshly created scene.
            assertNotEquals(type.getSimpleName(), sky("d" + scene[0], type), sky("n" + scene[0], type));
            assertNotEquals(type.getSimpleName(), WeatherUtils.createWeatherAnimation(app, "d" + scene[0]).getGradientEndColor(),
                    WeatherUtils.createWeatherAnimation(app, "n" + scene[0]).getGradientEndColor());
        }
    }
}
