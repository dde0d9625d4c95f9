/*
 * Only one of templateConfig and config is set, depending on the constructor used; the other stays
 * null. Subclasses fill the empty hooks. The helpers below resize the media container or card,
 * build colored rounded backgrounds, give the ad label text, and log image loads.
 */
package com.calrizo.ad.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.ad.bean.AdInfo;
import com.calrizo.ad.nativead.template.config.TemplateConfig;
import com.calrizo.core.image.ImageLoader;

/**
 * A native ad template. Built from a config and the ad: it lays itself out (renderLayout, or
 * initView for the card) and loads its media (loadMedia, or loadImage) at once, and re-applies its
 * size once shown (onShown, or applySize).
 */
public abstract class BaseAdView extends FrameLayout {

    protected Context context;
    /**
     * Set only by the first constructor; null for card views.
     */
    protected TemplateConfig templateConfig;
    /**
     * Set only by the card constructor; null for template views.
     */
    protected com.calrizo.ad.view.template.config.TemplateConfig config;
    protected AdInfo adInfo;
    protected View rootView;
    protected int viewWidth, viewHeight;
    protected RelativeLayout backgroundLayout, contentLayout;
    protected FrameLayout mediaContainer, mediaOverlay, cardLayout;
    protected TextView titleView, descView, headlineView, nameView, ctaView, sponsorView, actionView, tagView, descriptionView;
    protected ImageView logoView, iconView, sideImageView, mediaImageView, adImageView;

    public BaseAdView(Context context, TemplateConfig config, AdInfo adInfo) {
        super(context);
        this.context = context;
        this.templateConfig = config;
        this.adInfo = adInfo;
        // These run inside the superclass constructor, before any subclass field initializer or
        // constructor body. An override of renderLayout or loadMedia therefore sees subclass
        // fields at their defaults and may rely only on the fields assigned just above.
        renderLayout();
        loadMedia();
    }

    public BaseAdView(Context context, com.calrizo.ad.view.template.config.TemplateConfig config, AdInfo adInfo) {
        super(context);
        this.context = context;
        this.config = config;
        this.adInfo = adInfo;
        // Same rule here: initView and loadImage see only context, config and adInfo.
        initView();
        loadImage();
    }

    public void renderLayout() {
    }

    public void initView() {
    }

    public void loadMedia() {
    }

    public void loadImage() {
    }

    public void onShown() {
    }

    public void applySize() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onShown runs before applySize on every attach, so a view that is removed and added again
        // repeats both.
        onShown();
        applySize();
    }

    public void applyMediaSize(int width, int height) {
        resize(mediaContainer, width, height);
    }

    public void setCardSize(int width, int height) {
        resize(cardLayout, width, height);
    }

    private static void resize(View view, int width, int height) {
        // Does nothing when the view was never created by the subclass's layout or has no layout
        // params yet. Width and height are used as given, in px or as LayoutParams constants.
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            // Editing the params object in place does not start a layout pass, so one is
            // requested.
            view.requestLayout();
        }
    }

    public GradientDrawable createBackground(String color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        drawable.setColor(Color.parseColor(color));
        // The radius is in px, the same value for all four corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public GradientDrawable createBackground(int radius, String color) {
        // The same as the other overload with the arguments in the other order.
        return createBackground(color, radius);
    }

    /** The ad label's text; null would show no label. */
    public SpannableStringBuilder buildAdLabelText() {
        // A new builder on each call, so a caller can add spans without affecting other views.
        return new SpannableStringBuilder("广告");
    }

    public SpannableStringBuilder getDisclaimerText() {
        return buildAdLabelText();
    }

    /** Logs how loading the ad's image went. */
    public ImageLoader.Callback getADImageLoaderCallback() {
        return new ImageLoader.Callback() {
            @Override
            public void onLoaded() {
                // Reads adInfo when the load ends, not when this callback is created.
                Log.d("AdTemplate", "image loaded " + adInfo.getImageUrl());
            }

            @Override
            public void onFailed() {
                Log.w("AdTemplate", "image failed " + adInfo.getImageUrl());
            }
        };
    }

    public abstract View getNativeView();
}
