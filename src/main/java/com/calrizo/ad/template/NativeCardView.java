/*
 * Builds a native ad card: a padded content area holds a 16:9 card for the ad image or video, with
 * the sponsor label, title, description, tag, logo and an optional disclaimer arranged around it
 * by RelativeLayout rules. initView inflates the template, stores the views in fields inherited
 * from BaseAdView, sizes them from TemplateConfig and adds the root to this view. applySize,
 * loadImage and onLayout all use cardLayout, which initView sets. When no size is configured, the
 * card's real size is set in onLayout from the measured width.
 */
package com.calrizo.ad.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSdk;
import com.calrizo.ad.bean.AdInfo;
import com.calrizo.ad.view.template.config.TemplateConfig;
import com.calrizo.core.res.AdLabelResources;
import com.calrizo.core.res.FeedMediaTemplateIds;
import com.calrizo.core.res.NativeCardTemplateIds;
import com.calrizo.util.AdViewUtils;
import com.calrizo.util.DensityUtils;

public class NativeCardView extends BaseAdView {
    /**
     * Card size in pixels, or the MATCH_PARENT and WRAP_CONTENT constants when no size is
     * configured; set in initView and passed to setCardSize by applySize.
     */
    private int cardWidth;
    private int cardHeight;

    public NativeCardView(Context context, TemplateConfig config, AdInfo adInfo) {
        super(context, config, adInfo);
    }

    @Override
    public void initView() {
        // With a null parent the root's XML layout params are dropped; the root is added at the
        // end of initView with explicit params.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(NativeCardTemplateIds.layout, null);
        // A configured height only selects this branch; the outer height is always derived from
        // the width at 9/16, so 720 gives 720 * 9 / 16 = 405.
        if (config.getWidth() <= 0 && config.getHeight() <= 0) {
            viewWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            viewHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            viewWidth = config.getWidth();
            viewHeight = viewWidth * 9 / 16;
        }

        if (config.getWidth() <= 0 && config.getHeight() <= 0) {
            cardWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            cardHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // The card is the outer width less horizontal padding, so 720 with padding 16/16 gives
            // 688 by 688 * 9 / 16 = 387, with integer division truncating.
            cardWidth = config.getWidth() - config.getPadding().getLeft() - config.getPadding().getRight();
            cardHeight = cardWidth * 9 / 16;
        }

        // 布局容器
        contentLayout = (RelativeLayout) rootView.findViewById(NativeCardTemplateIds.contentLayout);
        // This padding is what the card-width subtraction above accounts for, so the card fits
        // inside it.
        contentLayout.setPadding(config.getPadding().getLeft(), config.getPadding().getTop(), config.getPadding().getRight(), config.getPadding().getBottom());
        GradientDrawable contentLayoutBackground = createBackground(config.getCornerRadius(), config.getBackgroundColor());
        contentLayout.setBackground(contentLayoutBackground);

        // 卡片布局容器
        cardLayout = (FrameLayout) rootView.findViewById(NativeCardTemplateIds.cardLayout);
        // A second drawable is created, so contentLayout and cardLayout do not share one drawable
        // object.
        GradientDrawable cardLayoutBackground = createBackground(config.getCornerRadius(), config.getBackgroundColor());
        cardLayout.setBackground(cardLayoutBackground);
        // In the unconfigured case these params hold MATCH_PARENT by WRAP_CONTENT until onLayout
        // replaces them with pixel values.
        RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        cardLayoutParams.setMargins(config.getCardMargin().getLeft(), config.getCardMargin().getTop(), config.getCardMargin().getRight(), config.getCardMargin().getBottom());
        cardLayout.setLayoutParams(cardLayoutParams);

        // 媒体布局容器
        mediaContainer = (FrameLayout) rootView.findViewById(NativeCardTemplateIds.mediaContainer);

        // 标记布局容器
        sponsorView = (TextView) rootView.findViewById(NativeCardTemplateIds.sponsorView);
        actionView = (TextView) rootView.findViewById(NativeCardTemplateIds.actionView);
        // icon布局容器
        iconView = (ImageView) rootView.findViewById(FeedMediaTemplateIds.iconView);

        // The alignment rules need cardLayout to have an id and share this RelativeLayout parent. A
        // gravity outside 0 to 3 adds no rule, so the label falls back to the parent's top-left.
        RelativeLayout.LayoutParams sponsorViewParams = new RelativeLayout.LayoutParams(config.getSponsorSize().getWidth(), config.getSponsorSize().getHeight());
        sponsorViewParams.setMargins(config.getSponsorMargin().getLeft(), config.getSponsorMargin().getTop(), config.getSponsorMargin().getRight(), config.getSponsorMargin().getBottom());
        // 0 左上，1 右上，2 左下，3 右下（相对卡片布局）
        switch (config.getSponsorGravity()) {
            case 0:
                sponsorViewParams.addRule(RelativeLayout.ALIGN_TOP, cardLayout.getId());
                sponsorViewParams.addRule(RelativeLayout.ALIGN_LEFT, cardLayout.getId());
                break;
            case 1:
                sponsorViewParams.addRule(RelativeLayout.ALIGN_TOP, cardLayout.getId());
                sponsorViewParams.addRule(RelativeLayout.ALIGN_RIGHT, cardLayout.getId());
                break;
            case 2:
                sponsorViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, cardLayout.getId());
                sponsorViewParams.addRule(RelativeLayout.ALIGN_LEFT, cardLayout.getId());
                break;
            case 3:
                sponsorViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, cardLayout.getId());
                sponsorViewParams.addRule(RelativeLayout.ALIGN_RIGHT, cardLayout.getId());
                break;
        }
        sponsorView.setLayoutParams(sponsorViewParams);

        // 标题文本
        titleView = (TextView) rootView.findViewById(NativeCardTemplateIds.titleView);
        // The static type of getLayoutParams() selects the constructor that copies only width and
        // height, so XML margins and rules are replaced by the ones set here.
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(titleView.getLayoutParams());
        titleViewParams.setMargins(config.getTitleMargin().getLeft(), config.getTitleMargin().getTop(), config.getTitleMargin().getRight(), config.getTitleMargin().getBottom());
        titleViewParams.addRule(RelativeLayout.BELOW, cardLayout.getId());
        titleView.setLayoutParams(titleViewParams);
        titleView.setTextSize(config.getTitleStyle().getTextSize());
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every
        // configured color must be in a form it accepts, such as "#AARRGGBB".
        titleView.setTextColor(Color.parseColor(config.getTitleStyle().getTextColor()));
        titleView.setBackground(createBackground(config.getTitleStyle().getCornerRadius(), config.getTitleStyle().getBackgroundColor()));
        titleView.setMaxLines(config.getTitleStyle().getMaxLines());
        titleView.setPadding(config.getTitlePadding().getLeft(), config.getTitlePadding().getTop(), config.getTitlePadding().getRight(), config.getTitlePadding().getBottom());

        // 子标题文本(标签)
        tagView = (TextView) rootView.findViewById(NativeCardTemplateIds.tagView);
        // Only size and color are styled; the tag's position comes from the inflated layout.
        tagView.setTextSize(config.getTagStyle().getTextSize());
        tagView.setTextColor(Color.parseColor(config.getTagStyle().getTextColor()));
        // 描述文本
        descriptionView = (TextView) rootView.findViewById(NativeCardTemplateIds.descriptionView);
        RelativeLayout.LayoutParams descriptionViewParams = new RelativeLayout.LayoutParams(descriptionView.getLayoutParams());
        descriptionViewParams.setMargins(config.getDescriptionMargin().getLeft(), config.getDescriptionMargin().getTop(), config.getDescriptionMargin().getRight(), config.getDescriptionMargin().getBottom());
        // LEFT_OF the tag keeps the description from running under it.
        descriptionViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
        descriptionViewParams.addRule(RelativeLayout.LEFT_OF, tagView.getId());
        descriptionView.setLayoutParams(descriptionViewParams);
        descriptionView.setTextSize(config.getDescriptionStyle().getTextSize());
        descriptionView.setTextColor(Color.parseColor(config.getDescriptionStyle().getTextColor()));
        descriptionView.setBackground(createBackground(config.getDescriptionStyle().getCornerRadius(), config.getDescriptionStyle().getBackgroundColor()));
        descriptionView.setMaxLines(config.getDescriptionStyle().getMaxLines());
        descriptionView.setPadding(config.getDescriptionPadding().getLeft(), config.getDescriptionPadding().getTop(), config.getDescriptionPadding().getRight(), config.getDescriptionPadding().getBottom());

        logoView = (ImageView) rootView.findViewById(NativeCardTemplateIds.logoView);
        RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        logoViewParams.setMargins(config.getLogoMargin().getLeft(), config.getLogoMargin().getTop(), config.getLogoMargin().getRight(), config.getLogoMargin().getBottom());
        // 0 左上，1 右上，2 左下，3 右下
        switch (config.getLogoGravity()) {
            case 0:
                logoViewParams.addRule(RelativeLayout.ALIGN_TOP, cardLayout.getId());
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                logoViewParams.addRule(RelativeLayout.ALIGN_TOP, cardLayout.getId());
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2:
                logoViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, descriptionView.getId());
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 3:
                logoViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, descriptionView.getId());
                logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        logoView.setLayoutParams(logoViewParams);
        // Called after the other views are placed; the disclaimer is added to contentLayout as its
        // last child.
        addDisclaimer();

        // 添加
        AdViewUtils.addViewWithParams(this, rootView, new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void applySize() {
        super.applySize();
        // 设置卡片布局的宽高
        if (cardLayout != null) {
            // post defers setCardSize to the card's message queue, so it runs after the base
            // sizing above has been applied.
            cardLayout.post(new Runnable() {
                @Override
                public void run() {
                    setCardSize(cardWidth, cardHeight);
                }
            });
        }
    }

    @Override
    public void loadImage() {
        // A video ad supplies its own media view; otherwise an ImageView fills the card and
        // CENTER_CROP crops the image to the 16:9 card.
        if (adInfo.isVideo()) {
            View view = adInfo.getMediaView(cardLayout);
            AdViewUtils.addView(cardLayout, view);
        } else {
            adImageView = new ImageView(cardLayout.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adImageView.setLayoutParams(params);
            adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The load can finish after the view is added, and the result is reported through the
            // base class's callback.
            CalrizoSdk.getInstance().getImageLoader().loadImage(context, adInfo.getImageUrl(), adImageView, getADImageLoaderCallback());
            AdViewUtils.addView(cardLayout, adImageView);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This path applies only when no size was configured. The card takes this view's measured
        // width less horizontal padding, and its height is 9/16 of that. For example, 1080 with
        // padding 24/24 gives 1032 by 1032 * 9 / 16 = 580. setLayoutParams requests another layout
        // pass.
        if (!(config.getWidth() > 0 || config.getHeight() > 0)) {
            RelativeLayout.LayoutParams cardLayoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            cardLayoutParams.width = getMeasuredWidth() - config.getPadding().getLeft() - config.getPadding().getRight();
            cardLayoutParams.height = cardLayoutParams.width * 9 / 16;
            cardLayout.setLayoutParams(cardLayoutParams);
        }
    }

    /**
     * Adds a small text line over the content area when getDisclaimerText returns text. A null
     * result adds nothing, and any exception is swallowed, so the ad still shows without a
     * disclaimer.
     */
    private void addDisclaimer() {
        try {
            SpannableStringBuilder ssb = getDisclaimerText();
            if (ssb == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 46dp right margin keeps the disclaimer clear of the area on the right of the
            // content area.
            layoutParams.rightMargin = DensityUtils.dp2px(46);
            TextView textView = new TextView(getContext());

            textView.setTextSize(8);
            // 0xcc alpha is 204/255, so the text is white at about 80% opacity.
            textView.setTextColor(0xccffffff);

            textView.setPadding(DensityUtils.dp2px(3), DensityUtils.dp2px(1), DensityUtils.dp2px(23), DensityUtils.dp2px(5));

            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(AdLabelResources.disclaimerBackground);
            // LinkMovementMethod makes clickable spans in the text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(ssb);

            // With no rules it sits at the content area's top-left; as the last child it draws
            // above the earlier views.
            contentLayout.addView(textView);
        } catch (Exception ignore) {
        }
    }

    @Override
    public View getNativeView() {
        // The view itself is the native view handed back to callers.
        return this;
    }
}
