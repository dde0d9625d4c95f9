/*
 * After the base setup, the privacy and first-tips flags are cleared so the splash shows its
 * privacy dialog. The test accepts the dialog, builds the activity the splash started, and waits
 * until the main screen shows the saved city and a temperature. Each screen passes through show,
 * which lays out views that have no size yet, draws them into a bitmap, writes a PNG and prints
 * the visible texts.
 */
package dorvidor.app.pureweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.module.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the app as a person meets it on a fresh install, with the back-end stand-in running
 * and one city saved. Prints what each screen shows and saves a PNG of each under target/screens.
 * Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        saveCity("101010100", "北京", true);
        PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
        // These flags are written before the splash is built, so the splash sees a fresh install.
        prefs.put("key_privacy_agreed", false);
        prefs.put("key_app_first_tips", false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric only records the intent the splash started, so MainActivity is built from
        // that same intent, extras included.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView temp = main.findViewById(R.id.tv_temp);
        // Both parts must hold: the temperature text fills in once the weather loads, and the city
        // label must show the saved city.
        await(() -> temp.getText().length() > 0 && main.<TextView>findViewById(R.id.tv_city).getText().toString().equals("北京"));
        show("main", main.getWindow().getDecorView());
        // By this point the latest dialog is expected to be the first-tips one that the main
        // screen opened.
        show("first-tips", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void show(String name, View view) throws IOException {
        // A width of zero means the view was never laid out, as with a dialog's decor view. It is
        // measured within 1080×1920 and laid out at its measured size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap throws if the width or height is zero, so a view that measures to nothing
        // fails here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ") ==\n" + texts(view));
    }
}
