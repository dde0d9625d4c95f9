/*
 * Supplies fixed defaults for the native card: no set size; zero padding, margins and radius; an
 * opaque white background; the sponsor at top-left (0) and the logo at bottom-right (3); and
 * title, tag and description styles. Every getter builds a new object on each call, so changing a
 * returned value does not carry over to later calls.
 */
package com.calrizo.ad.view.template.config;

import com.calrizo.ad.view.style.DescriptionStyle;
import com.calrizo.ad.view.style.Insets;
import com.calrizo.ad.view.style.LayoutSize;
import com.calrizo.ad.view.style.SubTextStyle;
import com.calrizo.ad.view.style.TextStyle;
import com.calrizo.ad.view.style.TitleStyle;

/**
 * How the native card looks. Width and height in px (0 = not set: the card takes the width at
 * 16:9); gravities 0-3 are the card's top-left, top-right, bottom-left and bottom-right corners.
 */
public class TemplateConfig {

    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public Insets getPadding() { return new Insets(); }
    public int getCornerRadius() { return 0; }
    /**
     * Parsed as #AARRGGBB, so this is fully opaque white.
     */
    public String getBackgroundColor() { return "#ffffffff"; }
    public Insets getCardMargin() { return new Insets(); }
    public LayoutSize getSponsorSize() { return new LayoutSize(); }
    public Insets getSponsorMargin() { return new Insets(); }
    public int getSponsorGravity() { return 0; }
    public Insets getTitleMargin() { return new Insets(); }
    public Insets getTitlePadding() { return new Insets(); }
    public TextStyle getTitleStyle() { return new TitleStyle(); }
    public TextStyle getTagStyle() { return new SubTextStyle(); }
    public Insets getDescriptionMargin() { return new Insets(); }
    public Insets getDescriptionPadding() { return new Insets(); }
    public TextStyle getDescriptionStyle() { return new DescriptionStyle(); }
    public Insets getLogoMargin() { return new Insets(); }
    public int getLogoGravity() { return 3; }
}
