/*
 * Builds a text-and-image ad row with a 16:9 side image pinned to the left edge. renderLayout
 * inflates the layout and styles the background, content padding, name and headline from
 * TemplateConfig. It sizes the side image through computeImageWidth and attaches the root to this
 * view. A posted check centres the headline horizontally once its width is known and the ad title
 * is wider than the view. loadMedia adds no media.
 */
package com.calrizo.ad.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrizo.ad.bean.AdInfo;
import com.calrizo.ad.nativead.template.config.TemplateConfig;
import com.calrizo.core.res.LeftImageTemplateIds;
import com.calrizo.utils.AdViewUtils;

@SuppressLint("ViewConstructor")
public class LeftImageTemplateView extends BaseAdView {
    public LeftImageTemplateView(Context context, TemplateConfig config, AdInfo adInfo) {
        super(context, config, adInfo);
    }

    @Override
    public void renderLayout() {
        // The null parent drops the XML root's layout_ attributes; explicit params are supplied
        // when the root is attached.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LeftImageTemplateIds.layout, null);

        titleView = (TextView) rootView.findViewById(LeftImageTemplateIds.title);
        descView = (TextView) rootView.findViewById(LeftImageTemplateIds.desc);
        /* 大图背景 */
        backgroundLayout = (RelativeLayout) rootView.findViewById(LeftImageTemplateIds.backgroundLayout);
        //大体背景色
        GradientDrawable bgDrawable = createBackground(templateConfig.getBackgroundColor(), templateConfig.getCornerRadius());
        backgroundLayout.setBackground(bgDrawable);
        //内容布局
        contentLayout = (RelativeLayout) rootView.findViewById(LeftImageTemplateIds.contentLayout);
        // The configured padding goes on contentLayout, while backgroundLayout only receives the
        // colour and corner radius.
        contentLayout.setPadding(templateConfig.getPadding().getLeft(), templateConfig.getPadding().getTop(), templateConfig.getPadding().getRight(), templateConfig.getPadding().getBottom());
        /* --------------------------------------------------------------*/
        /* 广告媒体 左侧图片*/
        //图片尺寸 占宽度的百份比
        int mediaWidth = computeImageWidth(templateConfig);
        // Example: width 1080 with padding 24 + 24 and no media margin gives (int)(1032 * 0.35) =
        // 361 wide and 361 * 9 / 16 = 203 high. With no width set, 378 gives 212.
        int mediaHeight = mediaWidth * 9 / 16;//宽高比例16:9,高由宽计算得出
        sideImageView = (ImageView) rootView.findViewById(LeftImageTemplateIds.sideImage);
        RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(mediaWidth, mediaHeight);
        //靠左侧
        mediaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        sideImageView.setLayoutParams(mediaLayoutParams);
        /* --------------------------------------------------------------*/
        /* 右侧媒体来源*/
        nameView = (TextView) rootView.findViewById(LeftImageTemplateIds.name);
        nameView.setTextSize(templateConfig.getNameStyle().getTextSize());
        // Color.parseColor throws IllegalArgumentException for an unparsable string, and nothing
        // here catches it.
        nameView.setTextColor(Color.parseColor(templateConfig.getNameStyle().getTextColor()));
        /* --------------------------------------------------------------*/
        /* 右侧标题*/
        headlineView = (TextView) rootView.findViewById(LeftImageTemplateIds.headline);
        headlineView.setTextSize(templateConfig.getHeadlineStyle().getTextSize());
        headlineView.setTextColor(Color.parseColor(templateConfig.getHeadlineStyle().getTextColor()));

        // The post defers the check until after layout, because getWidth returns 0 before the view
        // is laid out.
        headlineView.post(new Runnable() {
            @Override
            public void run() {
                if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
                    int headlineWidth = headlineView.getWidth();
                    // Measures the whole title as a single line using the paint that already has
                    // the configured text size.
                    float lineWidth = headlineView.getPaint().measureText(adInfo.getTitle());
                    //文字宽度超过控件宽度时水平居中
                    if (lineWidth > headlineWidth) {
                        // Gravity changes only when the title is wider than the view; shorter
                        // titles keep the gravity from the XML.
                        headlineView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                }
            }
        });
        /* --------------------------------------------------------------*/
        /* 图标 */
        iconView = (ImageView) rootView.findViewById(LeftImageTemplateIds.icon);
        /* --------------------------------------------------------------*/

        AdViewUtils.addViewWithParams(this, rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 计算图片宽度
     *
     * @param config 模板配置
     * @return 图片宽度
     */
    private int computeImageWidth(TemplateConfig config) {
        if (config.getWidth() <= 0) {//未设置宽度
            // This fixed width is returned as it is: no 0.35 factor and no padding or margin
            // subtraction.
            return 378;
        }
        //计算有效宽度
        int contentWidth = config.getWidth() -
                (config.getPadding().getLeft() + config.getPadding().getRight())
                -
                (config.getMediaMargin().getLeft() + config.getMediaMargin().getRight());
        //占宽度的35%
        return (int) (contentWidth * 0.35);
    }

    @Override
    public void loadMedia() {

    }

    @Override
    public View getNativeView() {
        return this;
    }

}
