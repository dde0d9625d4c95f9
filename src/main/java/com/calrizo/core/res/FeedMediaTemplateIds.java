/*
 * Maps the feed-media template to its layout and view ids. The fields are static and writable, so
 * a new value is seen process-wide.
 */
package com.calrizo.core.res;

import com.calrizo.R;

/** The feed-media template's layout and views. */
public class FeedMediaTemplateIds {
    public static int layout = R.layout.calrizo_template_feed_media;
    public static int backgroundLayout = R.id.calrizo_background;
    public static int mediaContainer = R.id.calrizo_media;
    public static int mediaOverlay = R.id.calrizo_media_overlay;
    public static int title = R.id.calrizo_title;
    public static int desc = R.id.calrizo_desc;
    public static int logo = R.id.calrizo_logo;
    public static int icon = R.id.calrizo_icon;
    /**
     * Holds the same id as icon, so both fields find the same view.
     */
    public static int iconView = R.id.calrizo_icon;
}
