/*
 * Builds a feed ad view centred on one media area. renderLayout inflates the layout and sizes the
 * media from the configured width and height at 16:9. It pins the title and icon to a chosen
 * corner of the media, adds an ad label and attaches the inflated root to this view. loadMedia
 * fills the media container with the ad's video view or with an image from the SDK image loader.
 * When neither width nor height is configured, onMeasure and onLayout stretch the media to this
 * view's measured width at 16:9. The base-class fields set by renderLayout are read by the other
 * methods, so renderLayout has to run before them.
 */
package com.calrizo.ad.template;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.calrizo.utils.AdViewUtils;
import com.calrizo.utils.DensityUtils;

/**
 * 生成规则
 * 1.生成一个大图，根据宽高展示
 * 2.生成一整套布局采用相对布局，以媒体为中心
 */
@SuppressLint("ViewConstructor")
public class FeedMediaTemplateView extends BaseAdView {

    public FeedMediaTemplateView(Context context, TemplateConfig config, AdInfo adInfo) {
        super(context, config, adInfo);
    }

    /**
     * Creates the ad label as a TextView and adds it to backgroundLayout. If buildAdLabelText
     * returns null, no label is added. Any exception is swallowed, so a failing label never stops
     * the rest of the layout from rendering.
     */
    private void addAdLabel() {
        try {
            SpannableStringBuilder ssb = buildAdLabelText();
            if (ssb == null) {
                return;
            }
            // The label has no RelativeLayout rules, so it sits at the top-left of
            // backgroundLayout's padded area. It spans the full width except a fixed 46dp right
            // margin.
            RelativeLayout.LayoutParams adlabelLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adlabelLp.rightMargin = DensityUtils.dp2px(46);
            TextView adView = new TextView(getContext());
            // setTextSize(float) is in sp, so the label text is 8sp.
            adView.setTextSize(8);
            // ARGB colour: white with alpha 0xCC, about 80% opaque.
            adView.setTextColor(0xCCFFFFFF);
            adView.setPadding(DensityUtils.dp2px(3), DensityUtils.dp2px(1), DensityUtils.dp2px(23), DensityUtils.dp2px(5));
            adView.setLayoutParams(adlabelLp);
            adView.setBackgroundResource(AdLabelResources.adLabelBackground);
            // LinkMovementMethod is needed for any clickable spans in the built text to react to
            // taps.
            adView.setMovementMethod(LinkMovementMethod.getInstance());
            adView.setText(ssb);
            // The label is added after the inflated children, so RelativeLayout draws it on top of
            // them.
            backgroundLayout.addView(adView);
        } catch (Exception e) {

        }
    }

    @Override
    public void renderLayout() {
        // Inflating with a null parent drops the XML root's layout_ attributes. The root gets
        // explicit params when it is attached at the end of this method.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(FeedMediaTemplateIds.layout, null);
        //计算主体尺寸
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) {
            // These two values are the framework's special constants MATCH_PARENT and
            // WRAP_CONTENT, not pixel sizes. onMeasure and onLayout later replace the media size
            // with a real 16:9 size.
            viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (templateConfig.getWidth() > 0 && templateConfig.getHeight() <= 0) {
            viewWidth = templateConfig.getWidth();
            // Integer division truncates. Example: width 100 gives 900 / 16 = 56.
            viewHeight = viewWidth * 9 / 16;//宽高比例16:9,高由宽计算得出
        } else {
            // A height without a width gives the width at 16:9. Example: height 180 gives 320.
            viewWidth = templateConfig.getWidth() > 0 ? templateConfig.getWidth() : templateConfig.getHeight() * 16 / 9;
            // When both width and height are positive, both are used unchanged and no 16:9 ratio
            // is applied.
            viewHeight = templateConfig.getHeight();
        }

        backgroundLayout = (RelativeLayout) rootView.findViewById(FeedMediaTemplateIds.backgroundLayout);
        // Padding goes on backgroundLayout, so it insets the media and every child aligned inside
        // it.
        backgroundLayout.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(), templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());
        //大体背景色
        GradientDrawable bgDrawable = createBackground(templateConfig.getBackgroundColor(), templateConfig.getCornerRadius());
        backgroundLayout.setBackground(bgDrawable);
        /* 广告媒体 */
        mediaContainer = (FrameLayout) rootView.findViewById(FeedMediaTemplateIds.mediaContainer);
        // The media size is viewWidth by viewHeight, which may still be the
        // MATCH_PARENT/WRAP_CONTENT constants.
        RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        //媒体外边距
        mediaLayoutParams.setMargins(templateConfig.getMediaMargin().getLeft(), templateConfig.getMediaMargin().getTop(), templateConfig.getMediaMargin().getRight(), templateConfig.getMediaMargin().getBottom());
        mediaContainer.setLayoutParams(mediaLayoutParams);

        /*
         * 覆盖物
         */
        mediaOverlay = (FrameLayout) rootView.findViewById(FeedMediaTemplateIds.mediaOverlay);
        /* --------------------------------------------------------------*/
        /* logo，标题，描述 */
        titleView = (TextView) rootView.findViewById(FeedMediaTemplateIds.title);
        descView = (TextView) rootView.findViewById(FeedMediaTemplateIds.desc);
        logoView = (ImageView) rootView.findViewById(FeedMediaTemplateIds.logo);
        // The title aligns to the media corner chosen below.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(templateConfig.getTitleSize().getWidth(), templateConfig.getTitleSize().getHeight());
        titleParams.setMargins(templateConfig.getTitleMargin().getLeft(), templateConfig.getTitleMargin().getTop(), templateConfig.getTitleMargin().getRight(), templateConfig.getTitleMargin().getBottom());
        //标题相对媒体的位置
        int titlePosition = templateConfig.getTitlePosition();
        // Positions outside 0–3 add no rule, so the title falls back to RelativeLayout's top-left
        // default. The alignment rules reference mediaContainer.getId(), so the container needs an
        // id in the inflated layout.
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
        /* 图标 */
        iconView = (ImageView) rootView.findViewById(FeedMediaTemplateIds.icon);
        // Keeps the icon's size from the XML. Its left and top margins come from the config, but
        // its right and bottom margins are a fixed 7dp whatever the config says.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconView.getLayoutParams());
        iconParams.setMargins(templateConfig.getIconMargin().getLeft(), templateConfig.getIconMargin().getTop(), DensityUtils.dp2px(7), DensityUtils.dp2px(7));
        //图标相对媒体的位置
        int iconPosition = templateConfig.getIconPosition();
        // Uses the same corner numbering as the title. A value that matches no case leaves the
        // icon without alignment rules.
        switch (iconPosition) {
            case 0: //媒体的左上角
                iconParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 1: //媒体的右上角
                iconParams.addRule(RelativeLayout.ALIGN_TOP, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
            case 2://媒体的左下角
                iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_LEFT, mediaContainer.getId());
                break;
            case 3://媒体的右下角
                iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaContainer.getId());//上对应上,右对应右,下对应下,左对应左
                iconParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaContainer.getId());
                break;
        }
        iconView.setLayoutParams(iconParams);
        /* --------------------------------------------------------------*/
        /* 广告标识 */
        addAdLabel();
        // The outer params are always MATCH_PARENT by WRAP_CONTENT. viewWidth affects only the
        // media container, not this attachment.
        AdViewUtils.addViewWithParams(this, rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onShown() {
        // The post runs after the current layout work on the UI thread. It passes viewWidth and
        // viewHeight, which are the MATCH_PARENT/WRAP_CONTENT constants when no size was
        // configured.
        super.onShown();
        // The null check covers onShown arriving before renderLayout has set mediaContainer.
        if (mediaContainer != null) {
            mediaContainer.post(new Runnable() {
                @Override
                public void run() {
                    applyMediaSize(viewWidth, viewHeight);
                }
            });
        }
    }

    @Override
    public void loadMedia() {
        // A video ad supplies its own view for the container. Otherwise an ImageView is created
        // and its image is requested from the SDK image loader.
        if (adInfo.isVideo()) {
            View videoView = adInfo.getVideoView(mediaContainer);
            AdViewUtils.addView(mediaContainer, videoView);
        } else {
            mediaImageView = new ImageView(mediaContainer.getContext());
            RelativeLayout.LayoutParams paramsBig = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaImageView.setLayoutParams(paramsBig);
            // CENTER_CROP scales the image to cover the whole container and crops what overflows,
            // keeping the aspect ratio.
            mediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AdSdk.getInstance().getImageLoader().loadImage(context, adInfo.getImageUrl(), mediaImageView, getADImageLoaderCallback());
            // The ImageView is added immediately and stays empty until the loader delivers the
            // image; the callback from getADImageLoaderCallback receives the load result.
            AdViewUtils.addView(mediaContainer, mediaImageView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs only when no size is configured. The media becomes the measured width at 16:9, e.g.
        // 1080 wide gives 1080 * 9 / 16 = 607. setLayoutParams requests another layout pass.
        super.onLayout(changed, left, top, right, bottom);
        //重新修改视频显示容器的大小，全屏
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            layoutParams.width = getMeasuredWidth();
            layoutParams.height = layoutParams.width * 9 / 16;
            mediaContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies the same 16:9 resize during measure, so the first layout already uses it. Unlike
        // MediaTemplateView, the background padding is not subtracted here. mediaContainer has to
        // exist, so renderLayout must run first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新修改视频显示容器的大小，全屏
        if (templateConfig.getWidth() <= 0 && templateConfig.getHeight() <= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
            layoutParams.width = getMeasuredWidth();
            layoutParams.height = layoutParams.width * 9 / 16;
            mediaContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getNativeView() {
        // This view itself is the native view handed to callers.
        return this;
    }
}
