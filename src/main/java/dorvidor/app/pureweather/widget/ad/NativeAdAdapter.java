/*
 * Adapts a growing list of native ads to RecyclerView rows of three view types: feed ads with an
 * image, feed ads with a media view, and express ads rendered by the ad library. getItemViewType
 * picks the type from each ad's flags, onCreateViewHolder maps that type to a holder, and
 * onBindViewHolder casts the ad to the feed or express subtype that matches the holder. Ads enter
 * through addAds and leave through removeAd, which also releases them. Holders skip binding for
 * ads already released and attach a logging video listener to video ads.
 */
package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.bumptech.glide.Glide;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * List order is row order. addAds appends, and removeAd deletes by object equality, so the
     * positions after a removed ad shift up by one.
     */
    private List<ADSuyiNativeAdInfo> items = new ArrayList<>();


    public NativeAdAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 3 and any unexpected value fall through to the express holder. Types 1 and 2 create
        // the two holders that extend FeedAdViewHolder.
        switch (viewType) {
            case 1:
                return new ImageFeedViewHolder(viewGroup);
            case 2:
                return new MediaFeedViewHolder(viewGroup);
            default:
                return new ExpressAdViewHolder(viewGroup);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast to the feed or express subtype relies on getItemViewType having chosen the
        // holder from this same ad's isNativeExpress flag.
        ADSuyiNativeAdInfo adInfo = items.get(position);
        if (viewHolder instanceof FeedAdViewHolder) {
            ((FeedAdViewHolder) viewHolder).bind(context, ((ADSuyiNativeFeedAdInfo) adInfo));
        } else if (viewHolder instanceof ExpressAdViewHolder) {
            ((ExpressAdViewHolder) viewHolder).bind(((ADSuyiNativeExpressAdInfo) adInfo));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ADSuyiNativeAdInfo adInfo = items.get(position);
        // Any ad that is not native express is treated as a feed ad, so the cast below requires it
        // to be an ADSuyiNativeFeedAdInfo.
        if (adInfo.isNativeExpress()) {
            return 3;
        } else {
            ADSuyiNativeFeedAdInfo feedAdInfo = (ADSuyiNativeFeedAdInfo) adInfo;
            return feedAdInfo.hasMediaView() ? 2 : 1;
        }
    }

    public void removeAd(ADSuyiNativeAdInfo adInfo) {
        // Release runs even if the ad is not in the list. In that case remove changes nothing, but
        // the full refresh still runs.
        adInfo.release();
        items.remove(adInfo);
        notifyDataSetChanged();
    }

    public void addAds(List<ADSuyiNativeAdInfo> ads) {
        int oldSize = items.size();
        items.addAll(ads);
        // An empty list gets a full refresh; otherwise only the new tail is announced. For
        // example, 2 existing ads plus 3 new ones gives notifyItemRangeInserted(2, 3), and an
        // empty argument gives a zero-length insert.
        if (oldSize <= 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldSize, items.size() - oldSize);
        }
    }

    private static void bindVideoListener(ADSuyiNativeAdInfo adInfo) {
        // Non-video ads get no listener. For video ads, each callback only writes a debug log
        // line.
        if (adInfo.isVideo()) {
            adInfo.setVideoListener(new ADSuyiNativeVideoListener() {
                @Override
                public void onVideoLoad(ADSuyiAdInfo adInfo) {
                    logVideoLoad((ADSuyiNativeAdInfo) adInfo);
                }

                public void logVideoLoad(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoLoad.... ");
                }

                @Override
                public void onVideoStart(ADSuyiAdInfo adInfo) {
                    logVideoStart((ADSuyiNativeAdInfo) adInfo);
                }

                public void logVideoStart(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoStart.... ");
                }

                @Override
                public void onVideoPause(ADSuyiAdInfo adInfo) {
                    logVideoPause((ADSuyiNativeAdInfo) adInfo);
                }

                public void logVideoPause(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoPause.... ");
                }

                @Override
                public void onVideoComplete(ADSuyiAdInfo adInfo) {
                    logVideoComplete((ADSuyiNativeAdInfo) adInfo);
                }

                public void logVideoComplete(ADSuyiNativeAdInfo adInfo) {
                    Log.d("AdLog", "onVideoComplete.... ");
                }

                @Override
                public void onVideoError(ADSuyiAdInfo adInfo, ADSuyiError error) {
                    logVideoError((ADSuyiNativeAdInfo) adInfo, error);
                }

                public void logVideoError(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
                    Log.d("AdLog", "onVideoError.... " + error.toString());
                }
            });
        }
    }

    private static class ImageFeedViewHolder extends FeedAdViewHolder {

        private final ImageView imageView;

        ImageFeedViewHolder(@NonNull ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_native_ad_native_ad);
            imageView = itemView.findViewById(R.id.ivImage);
        }

        @Override
        protected void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo) {
            Glide.with(context)
                    .load(adInfo.getImageUrl())
                    .into(imageView);
        }
    }

    private static class MediaFeedViewHolder extends FeedAdViewHolder {

        private final FrameLayout mediaContainer;

        MediaFeedViewHolder(@NonNull ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_native_ad_native_ad_media);
            mediaContainer = itemView.findViewById(R.id.flMediaContainer);
        }

        @Override
        protected void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo) {
            // The media view is requested with the container as its parent and then placed into
            // that container through the library helper.
            View mediaView = adInfo.getMediaView(mediaContainer);
            ADSuyiViewUtil.addAdViewToAdContainer(mediaContainer, mediaView);
        }
    }

    private abstract static class FeedAdViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout adContainer;
        private final TextView typeText;
        private final ImageView targetIcon;

        FeedAdViewHolder(@NonNull ViewGroup viewGroup, @LayoutRes int layoutRes) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false));
            adContainer = itemView.findViewById(R.id.rlAdContainer);
            targetIcon = itemView.findViewById(R.id.ivAdTarget);
            typeText = itemView.findViewById(R.id.tvAdType);
        }

        void bind(Context context, ADSuyiNativeFeedAdInfo adInfo) {
            // For a released ad the recycled row keeps whatever it last displayed, since nothing
            // is cleared before returning.
            if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                return;
            }
            bindVideoListener(adInfo);

            // Media is bound before the icon, the call-to-action text and the interaction
            // registration, so registration sees the filled-in row.
            bindMedia(context, adInfo);
            targetIcon.setImageResource(adInfo.getPlatformIcon());
            typeText.setText(adInfo.getCtaText());
            // 用渲染后的 view 注册
            adInfo.registerViewForInteraction((ViewGroup) itemView, adContainer, typeText);
        }

        protected abstract void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo);
    }

    private static class ExpressAdViewHolder extends RecyclerView.ViewHolder {

        ExpressAdViewHolder(@NonNull ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_native_ad_express_ad, viewGroup, false));
        }

        public void bind(ADSuyiNativeExpressAdInfo adInfo) {
            if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                return;
            }
            bindVideoListener(adInfo);
            // The express view is obtained for this row and added into it, and only then rendered
            // into the same container.
            View expressAdView = adInfo.getNativeExpressAdView((ViewGroup) itemView);
            ADSuyiViewUtil.addAdViewToAdContainer((ViewGroup) itemView, expressAdView);
            adInfo.render((ViewGroup) itemView);
        }
    }

}
