/*
 * Builds a media-centred ad card. A headline sits above the media container, the title is pinned
 * to a corner of the media, and a source name and call-to-action sit below it. An icon is placed
 * at a corner of the card, and an ad label overlays the top of the media. renderLayout computes
 * the outer width and a separate media size, styles each text from TemplateConfig, and attaches
 * the root at viewWidth. loadMedia puts video or an image into the container, onShown posts
 * applyMediaSize with the media size, and onLayout stretches the media to the measured width when
 * no size is configured. renderLayout has to run first, because the other methods read fields it
 * sets.
 */
package com.calrizo.ad.template;

import android.annotation.SuppressLint;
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

import com.calrizo.AdSdk;
import com.calrizo.ad.bean.AdInfo;
import com.calrizo.ad.nativead.template.config.TemplateConfig;
import com.calrizo.core.res.AdLabelResources;
import com.calrizo.core.res.FeedMediaTemplateIds;
import com.calrizo.core.res.MediaTemplateIds;
import com.calrizo.utils.AdViewUtils;
import com.calrizo.utils.DensityUtils;

/**
 * 生成规则
 * 1.生成一个大图，根据宽高展示
 * 2.生成一整套布局采用相对布局，以媒体为中心
 */
@SuppressLint("ViewConstructor")
public class MediaTemplateView extends BaseAdView {
    /**
     * The media container's size in pixels, or MATCH_PARENT/WRAP_CONTENT when no size is
     * configured. Set in renderLayout and read by onShown.
     */
    private int mediaWidth;
    private int mediaHeight;

    public MediaTemplateView(Context context, TemplateConfig config, AdInfo adInfo) {
        super(context, config, adInfo);
    }

    @Override
    public void renderLayout() {
        // The null parent drops the XML root's layout_ attributes; the root gets explicit params
        // when it is attached at the end.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(MediaTemplateIds.layout, null);
        //计算主体尺寸
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) {
            viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            viewWidth = templateConfig.getWidth();
            // Only the configured width is read; the configured height is not used by either
            // branch. Example: width 640 gives 640 * 9 / 16 = 360.
            viewHeight = viewWidth * 9 / 16;//宽高比例16:9,高由宽计算得出
        }
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) {
            mediaWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {//宽高比例16:9,高由宽计算得出
            // The media excludes the background's horizontal padding because it sits inside
            // backgroundLayout. Example: width 640 with padding 16 + 16 gives 608 by 608 * 9 / 16
            // = 342.
            mediaWidth = templateConfig.getWidth() - templateConfig.getPadding().getLeft() - templateConfig.getPadding().getRight();
            mediaHeight = mediaWidth * 9 / 16;
        }

        /* 大图背景 */
        backgroundLayout = (RelativeLayout) rootView.findViewById(MediaTemplateIds.backgroundLayout);
        //大体背景背景内边距
        backgroundLayout.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(), templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());
        //大体背景背景色
        GradientDrawable bgDrawable = createBackground(templateConfig.getBackgroundColor(), templateConfig.getCornerRadius());
        backgroundLayout.setBackground(bgDrawable);
        /* 标题（左上) */
        headlineView = (TextView) rootView.findViewById(MediaTemplateIds.headline);
        // Copies the headline's XML width and height; only the margins are replaced from the
        // config.
        RelativeLayout.LayoutParams headLineLP = new RelativeLayout.LayoutParams(headlineView.getLayoutParams());
        //外边距
        headLineLP.setMargins(templateConfig.getHeadlineMargin().getLeft(), templateConfig.getHeadlineMargin().getTop(), templateConfig.getHeadlineMargin().getRight(), templateConfig.getHeadlineMargin().getBottom());
        headlineView.setLayoutParams(headLineLP);
        //标题文字大小
        headlineView.setTextSize(templateConfig.getHeadlineStyle().getTextSize());
        //标题文字颜色
        headlineView.setTextColor(Color.parseColor(templateConfig.getHeadlineStyle().getTextColor()));
        //标题背景
        headlineView.setBackground(createBackground(templateConfig.getHeadlineStyle().getBackgroundColor(), templateConfig.getHeadlineStyle().getCornerRadius()));
        //标题最大显示行数
        headlineView.setMaxLines(templateConfig.getHeadlineStyle().getMaxLines());
        //标题内间距
        headlineView.setPadding(templateConfig.getHeadlinePadding().getLeft(), templateConfig.getHeadlinePadding().getTop(), templateConfig.getHeadlinePadding().getRight(), templateConfig.getHeadlinePadding().getBottom());
        /* --------------------------------------------------------------*/
        /* 广告媒体 */
        mediaContainer = (FrameLayout) rootView.findViewById(MediaTemplateIds.mediaContainer);
        // Sized from mediaWidth and mediaHeight, not viewWidth and viewHeight.
        RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(mediaWidth, mediaHeight);
        mediaLayoutParams.setMargins(templateConfig.getMediaMargin().getLeft(), templateConfig.getMediaMargin().getTop(), templateConfig.getMediaMargin().getRight(), templateConfig.getMediaMargin().getBottom());
        //添加媒体 根据headLineView的id添加
        mediaLayoutParams.addRule(RelativeLayout.BELOW, headlineView.getId());//上对应上,右对应右,下对应下,左对应左
        // The BELOW rule needs headlineView to have an id; without one the media would not be
        // placed under the headline.
        mediaContainer.setLayoutParams(mediaLayoutParams);
        /*
         * 覆盖物
         */
        mediaOverlay = (FrameLayout) rootView.findViewById(MediaTemplateIds.mediaOverlay);
        /* --------------------------------------------------------------*/
        /* logo，标题，描述 */
        titleView = (TextView) rootView.findViewById(MediaTemplateIds.title);
        descView = (TextView) rootView.findViewById(MediaTemplateIds.desc);
        logoView = (ImageView) rootView.findViewById(FeedMediaTemplateIds.logo);
        // The media corner that the title aligns to comes from titlePosition.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(templateConfig.getTitleSize().getWidth(), templateConfig.getTitleSize().getHeight());
        titleParams.setMargins(templateConfig.getTitleMargin().getLeft(), templateConfig.getTitleMargin().getTop(), templateConfig.getTitleMargin().getRight(), templateConfig.getTitleMargin().getBottom());
        int titlePosition = templateConfig.getTitlePosition();
        // Positions 0–3 map to the media's top-left, top-right, bottom-left and bottom-right. Any
        // other value adds no rule, and the title falls back to the parent's top-left.
        switch (titlePosition) {
            case 0: //媒体的左上角
                titleParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                titleParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 1: //媒体的右上角
                titleParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                titleParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 2://媒体的左下角
                titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                titleParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 3://媒体的右下角
                titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                titleParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
        }
        titleView.setLayoutParams(titleParams);
        /* --------------------------------------------------------------*/
        /* 查看详情 */
        ctaView = (TextView) rootView.findViewById(MediaTemplateIds.cta);
        ctaView.setTextSize(templateConfig.getCtaStyle().getTextSize());
        // The call-to-action keeps its XML layout params; only its text size and colour come from
        // the config.
        ctaView.setTextColor(Color.parseColor(templateConfig.getCtaStyle().getTextColor()));
        /* --------------------------------------------------------------*/
        /* 广告来源 以广告大图为中心 */
        nameView = (TextView) rootView.findViewById(MediaTemplateIds.name);
        RelativeLayout.LayoutParams sourceLP = new RelativeLayout.LayoutParams(nameView.getLayoutParams());
        sourceLP.setMargins(templateConfig.getNameMargin().getLeft(), templateConfig.getNameMargin().getTop(), templateConfig.getNameMargin().getRight(), templateConfig.getNameMargin().getBottom());
        //位于媒体下方、查看详情左侧
        sourceLP.addRule(RelativeLayout.BELOW, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
        // Placing the name below the media and left of the call-to-action keeps it from
        // overlapping the CTA button.
        sourceLP.addRule(RelativeLayout.LEFT_OF, ctaView.getId());
        nameView.setLayoutParams(sourceLP);
        nameView.setTextSize(templateConfig.getNameStyle().getTextSize());
        nameView.setTextColor(Color.parseColor(templateConfig.getNameStyle().getTextColor()));
        //背景色
        nameView.setBackground(createBackground(templateConfig.getNameStyle().getBackgroundColor(), templateConfig.getNameStyle().getCornerRadius()));
        // The maximum line count comes from the name style.
        nameView.setMaxLines(templateConfig.getNameStyle().getMaxLines());
        //内间距
        nameView.setPadding(templateConfig.getNamePadding().getLeft(), templateConfig.getNamePadding().getTop(), templateConfig.getNamePadding().getRight(), templateConfig.getNamePadding().getBottom());
        iconView = (ImageView) rootView.findViewById(MediaTemplateIds.icon);
        // Keeps the icon's XML size and takes all four margins from the config.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconView.getLayoutParams());
        iconParams.setMargins(templateConfig.getIconMargin().getLeft(), templateConfig.getIconMargin().getTop(), templateConfig.getIconMargin().getRight(), templateConfig.getIconMargin().getBottom());
        int iconPosition = templateConfig.getIconPosition();
        // Unlike the title, the icon is placed relative to the card, not the media. Top corners
        // align with the headline's top and bottom corners with the name's bottom, pinned to the
        // parent's left or right edge. Values outside 0–3 add no rule.
        switch (iconPosition) {
            case 0: //左上角
                iconParams.addRule(RelativeLayout.ALIGN_TOP, headlineView.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1: //右上角
                iconParams.addRule(RelativeLayout.ALIGN_TOP, headlineView.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 2://左下角
                iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameView.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 3://右下角
                iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, nameView.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        iconView.setLayoutParams(iconParams);
        /* --------------------------------------------------------------*/
        /* 广告标识 */
        addAdLabel();

        /* --------------------------------------------------------------*/
        AdViewUtils.addViewWithParams(this, rootView,
                new ViewGroup.LayoutParams(viewWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onShown() {
        // Posting lets applyMediaSize run after the pending layout. When no size is configured,
        // mediaWidth and mediaHeight still hold the MATCH_PARENT/WRAP_CONTENT constants.
        super.onShown();
        // The null check covers onShown arriving before renderLayout.
        if (mediaContainer != null) {
            mediaContainer.post(new Runnable() {
                @Override
                public void run() {
                    applyMediaSize(mediaWidth, mediaHeight);
                }
            });
        }
    }

    @Override
    public void loadMedia() {
        // A video ad supplies its own view for the container. Otherwise a CENTER_CROP ImageView
        // fills the container and is added at once, with the image arriving later through the
        // loader callback.
        if (adInfo.isVideo()) {
            View videoView = adInfo.getVideoView(mediaContainer);
            AdViewUtils.addView(mediaContainer, videoView);
        } else {
            mediaImageView = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams paramsBig = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaImageView.setLayoutParams(paramsBig);
            mediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AdSdk.getInstance().getImageLoader().loadImage(context, adInfo.getImageUrl(), mediaImageView, getADImageLoaderCallback());
            AdViewUtils.addView(mediaContainer, mediaImageView);
        }
    }

    /**
     * Applies only when neither width nor height is configured. The media fills this view's
     * measured width less the horizontal padding, at 16:9. Example: measured 1080 with padding
     * 24 + 24 gives 1032 by 1032 * 9 / 16 = 580. setLayoutParams requests another layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //重新修改视频显示容器的大小，全屏
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            layoutParams.width = getMeasuredWidth() - templateConfig.getPadding().getLeft() - templateConfig.getPadding().getRight();
            layoutParams.height = layoutParams.width * 9 / 16;
            mediaContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getNativeView() {
        return this;
    }

    /**
     * 广告标识
     */
    private void addAdLabel() {
        // A null result from buildAdLabelText means no label. Any exception is swallowed so the
        // card still renders without a label.
        try {
            SpannableStringBuilder ssb = buildAdLabelText();
            if (ssb == null) {
                return;
            }
            // The label's top aligns with the media's top and its left with the parent's padded
            // left edge. It spans the width except a fixed 46dp right margin.
            RelativeLayout.LayoutParams adlabelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlabelLp.rightMargin = DensityUtils.dp2px(46);
            adlabelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//横向靠左
            adlabelLp.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());
            TextView adView = new TextView(getContext());
            adView.setTextSize(8);
            // ARGB white at alpha 0xCC, about 80% opaque; setTextSize(8) is in sp.
            adView.setTextColor(0xCCFFFFFF);
            adView.setPadding(DensityUtils.dp2px(3), DensityUtils.dp2px(1), DensityUtils.dp2px(23), DensityUtils.dp2px(5));
            adView.setLayoutParams(adlabelLp);
            adView.setBackgroundResource(AdLabelResources.adLabelBackground);
            // LinkMovementMethod lets any clickable spans in the built text respond to taps.
            adView.setMovementMethod(LinkMovementMethod.getInstance());
            adView.setText(ssb);
            backgroundLayout.addView(adView);
        } catch (Exception ignored) {

        }
    }
}
