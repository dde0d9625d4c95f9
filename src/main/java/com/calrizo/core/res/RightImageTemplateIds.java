/*
 * Maps the right-image template to its layout and view ids. Every id except layout is the same as
 * in LeftImageTemplateIds; only the inflated layout differs.
 */
package com.calrizo.core.res;

import com.calrizo.R;

/** The right-image template's layout and views. */
public class RightImageTemplateIds {
    public static int layout = R.layout.calrizo_template_right_image;
    public static int title = R.id.calrizo_title;
    public static int desc = R.id.calrizo_desc;
    public static int name = R.id.calrizo_name;
    public static int headline = R.id.calrizo_headline;
    public static int backgroundLayout = R.id.calrizo_background;
    public static int contentLayout = R.id.calrizo_content;
    public static int sideImage = R.id.calrizo_side_image;
    public static int icon = R.id.calrizo_icon;
}
