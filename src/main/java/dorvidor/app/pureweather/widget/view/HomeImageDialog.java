/*
 * Works with its activity in a fixed order: show or pick opens the system image picker, and the
 * activity must forward the result to onActivityResult, which re-encodes the image into the
 * wallpaper file and switches the wallpaper on. getWallpaperFile gives the one path used both here
 * and by the home screen's refreshHomeWallpaper. Each switch change is stored in AppSettings, then
 * announced on EventBus.
 */
package dorvidor.app.pureweather.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.velrimex.widget.dialog.PureAlertDialog;

import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * The home wallpaper: pick an image from the system picker, which is saved as home_wallpaper.png in
 * the pictures folder and turned on; or turn the one in use off.
 */
public class HomeImageDialog {

    /**
     * Results with any other request code are ignored, so the activity can forward every result.
     */
    private static final int REQUEST_PICK = 9527;
    private final Activity activity;

    public HomeImageDialog(Activity activity) {
        this.activity = activity;
    }

    public static File getWallpaperFile(Activity activity) {
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
    }

    /** Offers to replace the current wallpaper or to turn it off. */
    public void show() {
        new PureAlertDialog(activity)
                .title("首页壁纸")
                .message("更换图片，或关闭首页壁纸。")
                .positiveText("更换图片")
                .onPositive(dialog -> {
                    dialog.dismiss();
                    pick();
                })
                .neutralText("关闭壁纸")
                .onNeutral(dialog -> {
                    dialog.dismiss();
                    // Only the switch is turned off; the file stays on disk.
                    setEnabled(false);
                })
                .show();
    }

    public void pick() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    /** The picker's result, handed on by the activity. */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_PICK || data.getData() == null) {
            return;
        }
        // Both streams close automatically, and the output overwrites any earlier wallpaper.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(getWallpaperFile(activity))) {
            // Any readable image becomes a PNG; the lossless PNG encoder ignores the quality
            // argument of 100.
            BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any failure to open, decode or write returns here, so the switch is left as it was.
            return;
        }
        setEnabled(true);
    }

    private void setEnabled(boolean enabled) {
        AppSettings.setHomeWallpaperEnabled(enabled);
        // Stored before posting, so subscribers that read AppSettings see the new value.
        EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());
    }
}
