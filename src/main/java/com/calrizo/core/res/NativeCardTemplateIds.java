/*
 * Maps the native card template to its layout and view ids. Unlike the other templates, most
 * fields end in View, and descriptionView uses the same id that desc uses elsewhere.
 */
package com.calrizo.core.res;

import com.calrizo.R;

/** The native card's layout and views. */
public class NativeCardTemplateIds {
    public static int layout = R.layout.calrizo_template_native_card;
    public static int contentLayout = R.id.calrizo_content;
    public static int cardLayout = R.id.calrizo_card;
    public static int mediaContainer = R.id.calrizo_media;
    public static int sponsorView = R.id.calrizo_sponsor;
    public static int actionView = R.id.calrizo_action;
    public static int titleView = R.id.calrizo_title;
    public static int tagView = R.id.calrizo_tag;
    public static int descriptionView = R.id.calrizo_desc;
    public static int logoView = R.id.calrizo_logo;
}
