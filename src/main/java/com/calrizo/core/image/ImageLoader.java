/*
 * Starts a Glide request for the URL tied to the given context, loads the result into the view,
 * and reports only success or failure to the callback.
 */
package com.calrizo.core.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Loads ad images into views through Glide and tells the callback how it went. */
public class ImageLoader {

    public void loadImage(Context context, String url, ImageView view, Callback callback) {
        // Glide ties the request to the context's lifecycle, so when an activity is destroyed its
        // load is cancelled and the callback may never run.
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onFailed();
                // Returning false lets Glide carry on as usual and show any error drawable;
                // returning true would mean this listener had handled the failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.onLoaded();
                // Returning false here means Glide still puts the drawable into the view.
                return false;
            }
        }).into(view);
    }

    public interface Callback {
        void onLoaded();

        void onFailed();
    }
}
