/*
 * Supplies fixed defaults for a native template: no set size; zero padding, margins and radius; an
 * opaque white background; the title at bottom-left (2) and the icon at bottom-right (3); and
 * title, description and sub-text styles. Every getter builds a new object on each call, so
 * changing a returned value does not affect later calls.
 */
package com.calrizo.ad.nativead.template.config;

import com.calrizo.ad.view.style.Insets;
import com.calrizo.ad.view.style.LayoutSize;
import com.calrizo.ad.view.style.TextStyle;
import com.calrizo.ad.view.style.TitleStyle;
import com.calrizo.ad.view.style.DescriptionStyle;
import com.calrizo.ad.view.style.SubTextStyle;

/**
 * How a native template looks. Width and height in px (0 = not set: the media takes the width at
 * 16:9); positions 0-3 are the media's top-left, top-right, bottom-left and bottom-right corners.
 */
public class TemplateConfig {

    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public Insets getPadding() { return new Insets(); }
    /**
     * Read as #AARRGGBB when parsed by Color.parseColor, so this is fully opaque white.
     */
    public String getBackgroundColor() { return "#ffffffff"; }
    public int getCornerRadius() { return 0; }
    public Insets getMediaMargin() { return new Insets(); }
    public LayoutSize getTitleSize() { return new LayoutSize(); }
    public Insets getTitleMargin() { return new Insets(); }
    public int getTitlePosition() { return 2; }
    public Insets getIconMargin() { return new Insets(); }
    public int getIconPosition() { return 3; }
    public TextStyle getHeadlineStyle() { return new TitleStyle(); }
    public Insets getHeadlineMargin() { return new Insets(); }
    public Insets getHeadlinePadding() { return new Insets(); }
    public TextStyle getNameStyle() { return new DescriptionStyle(); }
    public Insets getNameMargin() { return new Insets(); }
    public Insets getNamePadding() { return new Insets(); }
    public TextStyle getCtaStyle() { return new SubTextStyle(); }
}
