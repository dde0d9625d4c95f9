/*
 * Renders a view to a bitmap and writes it as a PNG into the app cache. It then hands a content
 * URI to other apps through an ACTION_SEND chooser.
 */
package com.velrimex.app.core.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shares a view as a PNG image through a FileProvider. */
public class ShareUtils {

    /**
     * Lays the view out at the screen width (it may be unattached), saves it as cache/dir/fileName
     * and opens the system share sheet with it.
     */
    public static void shareViewImage(Activity activity, View view, String dir, String fileName, String authority) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // An exact screen width with an unspecified height lets the view take as much height as
        // its content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap rejects a zero height, so an empty view still gets a bitmap one pixel tall.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = new File(activity.getCacheDir(), dir);
        File file = new File(folder, fileName);
        // Creates cache/dir when it is missing; opening the stream would fail without it.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write ends the call silently, and no share sheet opens.
            return;
        }
        // The FileProvider must declare this authority and a path covering cache/dir, or this
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
