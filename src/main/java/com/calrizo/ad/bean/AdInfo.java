/*
 * Adds the content a native template renders to the bidding ad info. An ad counts as video exactly
 * when it has a video URL, and its media view is then a VideoView pointed at that URL.
 */
package com.calrizo.ad.bean;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calrizo.core.base.BaseAdListener;

/** A delivered ad with what the templates show: title, image, or video. */
public class AdInfo extends com.calrizo.ad.info.AdInfo {

    private final String title;
    private final String imageUrl;
    private final String videoUrl;

    public AdInfo(BaseAdListener listener, String title, String imageUrl, String videoUrl) {
        super(listener);
        this.title = title;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public boolean isVideo() {
        // A null videoUrl marks an image ad.
        return videoUrl != null;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** A player for the video, made for the container. */
    public View getVideoView(FrameLayout container) {
        // Each call builds a new VideoView with the container's context and only sets its URI. It
        // is neither added to the container nor started here.
        VideoView video = new VideoView(container.getContext());
        video.setVideoURI(Uri.parse(videoUrl));
        return video;
    }

    public View getMediaView(FrameLayout container) {
        return getVideoView(container);
    }
}
