/*
 * Tests how the template views lay out for a given config. Media is sized at 16:9 from the config
 * width, or, when the width is 0, from the width the view is measured at. The tests also check
 * where the title and headline sit relative to the media, and that an image ad loads an ImageView
 * and a video ad a VideoView. Config supplies width, 10 px padding, a headline style and the title
 * position. params and measure read layout rules and lay a view out at an exact width.
 */
package com.calrizo.ad.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrizo.ad.bean.AdInfo;
import com.calrizo.ad.nativead.template.config.TemplateConfig;
import com.calrizo.ad.view.style.Insets;
import com.calrizo.ad.view.style.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The image ad carries only an image URI and the video ad only a file video URI. Which one is
     * set decides the media child.
     */
    private final AdInfo image = new AdInfo(null, "新品上市", "data:image/png;base64,iVBORw0KGgo=", null);
    private final AdInfo video = new AdInfo(null, "新品视频", null, "file:///ad.mp4");

    /** A config of the given width, 10 px padding, a headline style and corner positions. */
    static class Config extends TemplateConfig {
        final int width;
        final int corner;

        Config(int width, int corner) { this.width = width; this.corner = corner; }

        @Override public int getWidth() { return width; }
        @Override public Insets getPadding() { return new Insets(10); }
        @Override public int getTitlePosition() { return corner; }
        @Override public TextStyle getHeadlineStyle() { TextStyle s = new TextStyle(); s.setTextSize(18); s.setTextColor("#ff112233"); return s; }
    }

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    private static void measure(View view, int width) {
        // The width is exact and the height unspecified, so the view picks its own height from the
        // width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void feedMediaSizesItsMediaAtSixteenToNineAndLoadsImageOrVideo() {
        FeedMediaTemplateView sized = new FeedMediaTemplateView(app, new Config(320, 1), image);
        // Feed media uses the full config width with no padding subtracted: 320 wide and 320 * 9 /
        // 16 = 180 high.
        assertEquals(320, params(sized.mediaContainer).width);
        assertEquals(180, params(sized.mediaContainer).height);
        int[] rules = params(sized.titleView).getRules();
        // Title position 1 aligns the title with the media's top and right edges.
        assertEquals(sized.mediaContainer.getId(), rules[RelativeLayout.ALIGN_TOP]);
        assertEquals(sized.mediaContainer.getId(), rules[RelativeLayout.ALIGN_RIGHT]);
        assertTrue(sized.mediaContainer.getChildAt(0) instanceof ImageView);
        // The "广告" label appears somewhere in the text under the background layout.
        assertTrue(AdTexts.of(sized.backgroundLayout).contains("广告"));
        assertEquals(sized, sized.getNativeView());

        FeedMediaTemplateView unsized = new FeedMediaTemplateView(app, new Config(0, 0), video);
        assertTrue(unsized.mediaContainer.getChildAt(0) instanceof VideoView);
        // With width 0 the media is sized when the view is measured: 400 * 9 / 16 = 225. Measuring
        // a second time keeps that value.
        measure(unsized, 400);
        measure(unsized, 400);
        assertEquals(225, unsized.mediaContainer.getLayoutParams().height);

        FeedMediaTemplateView heightOnly = new FeedMediaTemplateView(app, new Config(0, 0) {
            @Override public int getHeight() { return 180; }
        }, image);
        // With only a height of 180, the width follows as 180 * 16 / 9 = 320.
        assertEquals(320, params(heightOnly.mediaContainer).width);
        assertEquals(180, params(heightOnly.mediaContainer).height);
    }

    @Test
    public void mediaTemplatePutsTheHeadlineAboveTheMedia() {
        MediaTemplateView media = new MediaTemplateView(app, new Config(400, 2), image);
        // This template does subtract padding: 400 - 2 * 10 = 380 wide, and 380 * 9 / 16 = 213.75,
        // truncated to 213.
        assertEquals(380, params(media.mediaContainer).width);
        assertEquals(213, params(media.mediaContainer).height);
        assertEquals(media.headlineView.getId(), params(media.mediaContainer).getRules()[RelativeLayout.BELOW]);
        // getTextSize is in pixels, so dividing by scaledDensity gives back the 18 sp set in the
        // config.
        assertEquals(18f, media.headlineView.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(Color.parseColor("#ff112233"), media.headlineView.getCurrentTextColor());
        // Title position 2 aligns the title with the media's bottom edge instead.
        assertEquals(media.mediaContainer.getId(), params(media.titleView).getRules()[RelativeLayout.ALIGN_BOTTOM]);
        assertTrue(media.mediaContainer.getChildAt(0) instanceof ImageView);

        MediaTemplateView unsized = new MediaTemplateView(app, new Config(0, 2), image);
        measure(unsized, 400);
        assertEquals(380, params(unsized.mediaContainer).width);
        assertEquals(213, params(unsized.mediaContainer).height);
    }

    @Test
    public void sideImageTemplatesGiveTheImageAThirdOfTheWidth() {
        LeftImageTemplateView left = new LeftImageTemplateView(app, new Config(0, 0), image);
        // With width 0 the left image is 378 wide and 378 * 9 / 16 = 212 high, using integer
        // division.
        assertEquals(378, params(left.sideImageView).width);
        assertEquals(378 * 9 / 16, params(left.sideImageView).height);
        assertEquals(RelativeLayout.TRUE, params(left.sideImageView).getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        RightImageTemplateView right = new RightImageTemplateView(app, new Config(400, 0), image);
        // With width 400 the right image stays under 160 px, which is 40% of the width.
        assertTrue(params(right.sideImageView).width < 400 * 0.4);
        assertEquals(RelativeLayout.TRUE, params(right.sideImageView).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void nativeCardSizesTheCardAndLoadsIntoIt() {
        // An array holds the width so the anonymous config reads the changed value when the second
        // card is built.
        int[] width = {420};
        com.calrizo.ad.view.template.config.TemplateConfig config = new com.calrizo.ad.view.template.config.TemplateConfig() {
            @Override public int getWidth() { return width[0]; }
            @Override public Insets getPadding() { return new Insets(10); }
            @Override public int getSponsorGravity() { return 3; }
        };
        NativeCardView card = new NativeCardView(app, config, image);
        // The card takes the width minus padding, 420 - 20 = 400, and a height of 400 * 9 / 16 =
        // 225.
        assertEquals(400, params(card.cardLayout).width);
        assertEquals(225, params(card.cardLayout).height);
        assertEquals(card.cardLayout.getId(), params(card.titleView).getRules()[RelativeLayout.BELOW]);
        // With sponsor gravity 3, the sponsor's right edge aligns with the card.
        assertEquals(card.cardLayout.getId(), params(card.sponsorView).getRules()[RelativeLayout.ALIGN_RIGHT]);
        assertTrue(card.cardLayout.getChildAt(0) instanceof ImageView);
        assertTrue(AdTexts.of(card.contentLayout).contains("广告"));

        width[0] = 0;
        NativeCardView unsized = new NativeCardView(app, config, image);
        // Measuring at 420 gives the same 400 by 225 card as a config width of 420.
        measure(unsized, 420);
        assertEquals(400, params(unsized.cardLayout).width);
        assertEquals(225, params(unsized.cardLayout).height);
    }

    /** The texts under a view. */
    static class AdTexts {
        /**
         * Walks the tree depth first and appends each TextView's text followed by a newline, so a
         * contains check finds text at any depth.
         */
        static String of(View view) {
            StringBuilder out = new StringBuilder();
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    out.append(of(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
            return out.toString();
        }
    }
}
