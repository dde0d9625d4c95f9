/*
 * Checks the quick-settings tile. Once a city is saved and the service starts listening, the tile
 * label shows that city with a temperature, and a tap on the tile starts the app's SplashActivity.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.service.quicksettings.Tile;

import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.module.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherTileServiceTest extends AppTestBase {

    @Test
    public void showsTheSelectedCityAndOpensTheAppOnClick() {
        saveCity("101020100", "上海", true);
        WeatherTileService service = Robolectric.buildService(WeatherTileService.class).create().get();
        service.onStartListening();
        Tile tile = service.getQsTile();
        // The label is awaited rather than asserted at once because it is filled after
        // onStartListening returns. getLabel gives a CharSequence, so String.valueOf turns it into
        // text for the comparison.
        await(() -> "上海 9°".equals(String.valueOf(tile.getLabel())));

        service.onClick();
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }
}
