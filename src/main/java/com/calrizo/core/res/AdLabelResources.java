/*
 * Both fields start at the same drawable and are public and non-final, so either can be pointed at
 * another background.
 */
package com.calrizo.core.res;

import com.calrizo.R;

/** The background of the ad label (the card's disclaimer uses the same). */
public class AdLabelResources {
    public static int adLabelBackground = R.drawable.calrizo_ad_label;
    public static int disclaimerBackground = R.drawable.calrizo_ad_label;
}
