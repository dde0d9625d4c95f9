package com.calrizo.core.res;

import com.calrizo.R;

/** The media template's layout and views. */
public class MediaTemplateIds {
    /**
     * Maps the media template to its layout and view ids, including a call-to-action view and a
     * media container with an overlay. The fields are static and writable, so any change is seen
     * process-wide.
     */
    public static int layout = R.layout.calrizo_template_media;
    public static int backgroundLayout = R.id.calrizo_background;
    public static int headline = R.id.calrizo_headline;
    public static int title = R.id.calrizo_title;
    public static int desc = R.id.calrizo_desc;
    public static int cta = R.id.calrizo_cta;
    public static int name = R.id.calrizo_name;
    public static int mediaContainer = R.id.calrizo_media;
    public static int mediaOverlay = R.id.calrizo_media_overlay;
    public static int icon = R.id.calrizo_icon;
}
