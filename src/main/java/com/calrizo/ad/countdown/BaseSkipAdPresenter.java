/*
 * Drives a splash ad's skip control and countdown. A CountDownTimer ticking every 200 ms updates
 * the label and reports each whole second once to the listener. The countdown finishing, the skip
 * click, or the lifecycle callback handing off to another screen each lead to ad.showNext. The
 * application-wide activity lifecycle callback is registered in the constructor and removed in
 * onDestroy. After onAdFinished sets timeUp, that callback restarts the countdown from the last
 * remaining time. attachCountdownView must run before ticks arrive, because setOverTime uses
 * countdownView.
 */
package com.calrizo.ad.countdown;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.calrizo.ad.Ad;
import com.calrizo.ad.activity.AdDetailActivity;
import com.calrizo.ad.activity.AdDownloadDetailActivity;
import com.calrizo.ad.activity.AppPermissionsActivity;
import com.calrizo.ad.activity.LandscapeAdDetailActivity;
import com.calrizo.ad.activity.LandscapeAdDownloadDetailActivity;
import com.calrizo.ad.activity.WebViewActivity;
import com.calrizo.ad.info.AdInfo;
import com.calrizo.biz.listener.DebouncedClickListener;
import com.calrizo.biz.utils.AppContext;
import com.calrizo.util.AdViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSkipAdPresenter extends BaseCountdownPresenter {
    /**
     * Full ad duration in ms, taken once in the constructor and used for the first countdown.
     */
    private long overTime;
    private CountDownTimer countDownTimer;
    /**
     * Seconds already sent to onAdTick. The list is created only when a listener exists, and it
     * keeps each second to one report despite 200 ms ticks.
     */
    private List<Long> tickedSeconds;
    private boolean visible;
    /**
     * Set only by onAdFinished; it switches the lifecycle callback from ending the ad to
     * restarting the countdown.
     */
    private boolean timeUp = false;
    /**
     * Remaining ms at the latest tick, used to resume the countdown where it stopped.
     */
    private long lastTick;
    private Application application;

    private View countdownView;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Checks run in order, comparing activity class names. The host activity resuming
            // while visible ends the ad. Otherwise, after timeUp, a resumed activity restarts the
            // countdown. Otherwise, while visible, any activity except the four ad detail screens
            // ends it.
            if (getContext() == activity && visible) {
                //当前activity恢复，立即结束广告
                onCountdownFinished();
            } else if (timeUp) {
                //其他activity恢复,按剩余时间重新启动计时
                String className = activity.getClass().getName();
                // Resuming these two screens leaves the countdown stopped; any other activity
                // restarts it from lastTick.
                if (className.equals(WebViewActivity.class.getName()) ||
                        className.equals(AppPermissionsActivity.class.getName())) {
                    return;
                }
                startCountdown(lastTick);
            } else {
                //其他activity打开，当前广告结束
                if (visible && !activity.getClass().getName().equals(AdDetailActivity.class.getName())
                        && !activity.getClass().getName().equals(LandscapeAdDetailActivity.class.getName())
                        && !activity.getClass().getName().equals(AdDownloadDetailActivity.class.getName())
                        && !activity.getClass().getName().equals(LandscapeAdDownloadDetailActivity.class.getName())) {
                    //其他页面
                    onCountdownFinished();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Every paused activity in the app triggers onAdPaused, not only the host.
            onAdPaused();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public BaseSkipAdPresenter(Ad ad, AdInfo adInfo) {
        super(ad, adInfo);
        overTime = ad.getDuration();

        // 获取Context中绑定的Application
        if (getContext() != null && getContext() instanceof Activity && ((Activity) getContext()).getApplication() != null
                && this.lifecycleCallbacks != null) {
            this.application = ((Activity) getContext()).getApplication();
        } else {
            application = AppContext.getInstance().getApplication();
        }

        // If neither the Activity nor AppContext yields an Application, no callbacks are
        // registered, so only the timer or the skip click can end the ad.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister before nulling the fields; a second onDestroy then skips the unregister.
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
        application = null;
        cancelTimer();
    }

    /**
     * Stores the view that setOverTime updates, then starts the full-duration countdown and calls
     * the onAdShown hook.
     */
    public void attachCountdownView(View skipLayout, View countdownView) {
        this.countdownView = countdownView;
        startCountdown(overTime);
        onAdShown();
    }

    public void addSkipButton() {
        attachCountdownView(this, createSkipView());
    }

    public void markVisible() {
        this.visible = true;
    }

    /**
     * Nulls the reference, so repeated calls do nothing.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    protected abstract void onSkipped();

    public void setOverTime(long millisLeft) {
        try {
            // The tick that finds the view hidden shows it. It becomes opaque and clickable only
            // if 1000 ms have already passed, e.g. duration 5000 with 3800 left.
            if (countdownView.getVisibility() == View.GONE) {
                countdownView.setVisibility(View.VISIBLE);

                if (ad.getDuration() - millisLeft >= 1000) {
                    countdownView.setAlpha(1.0f);
                    countdownView.setClickable(true);
                }
            }

            // Rounds to the nearest second, capped at the full duration: with 5000 ms, 4700 left
            // gives 5 and 4400 gives 4.
            long second = Math.min(ad.getDuration() / 1000, Math.round(millisLeft / 1000f));
            // 自定义跳过view无需设置
            if (ad.getSkipView() == null && second >= 0) {
                ((TextView) countdownView).setText(second + " | 跳过");
            }

            if (ad.getAdListener() != null) {
                if (tickedSeconds == null) {
                    tickedSeconds = new ArrayList<>();
                }
                // Ticks at 4700 and 4500 both round to 5, so onAdTick(5) fires once.
                if (!tickedSeconds.contains(second) && second >= 0) {
                    ad.getAdListener().onAdTick(second);
                    tickedSeconds.add(second);
                }
            }
        } catch (Exception e) {
            // Any exception in the update, e.g. countdownView still null, ends the ad instead of
            // leaving the timer running.
            onCountdownFinished();
        }

    }

    /**
     * 倒计时结束
     */
    private void onCountdownFinished() {
        // Stops ticking before handing off; if ad or adInfo is null, the timer just stops.
        cancelTimer();
        if (null != ad && null != adInfo) {
            ad.showNext(adInfo);
        }
    }

    private View createSkipView() {
        View skipView;
        // A host-supplied view is used as is and not added here; only the default text view is
        // added to this layout.
        if (hasCustomSkipView()) {
            skipView = ad.getSkipView();
        } else {
            /**
             * 提供默认的跳过view
             */
            skipView = AdViewUtils.createTextView(getContext());
            // Orientation defaults to portrait when ad is null.
            addView(skipView, AdViewUtils.createLayoutParams(ad != null ? ad.isPortrait() : true, 12, resolveShowType()));
        }

        skipView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The click does nothing unless ad, adInfo and its record all exist. The timer is
                // cancelled before showNext so onFinish cannot also advance the ad.
                if (null != ad && null != adInfo && null != adInfo.getRecord()) {
                    adInfo.getRecord().setClicked(true);

                    onSkipped();

                    cancelTimer();

                    if (ad.getAdListener() != null) {
                        ad.onAdSkip(adInfo);
                    }

                    ad.showNext(adInfo);
                }
            }
        });
        return skipView;
    }

    /**
     * 倒计时完成
     */
    protected void onAdFinished() {
        // From now on, the lifecycle callback resumes the countdown from lastTick instead of
        // ending the ad.
        timeUp = true;
        cancelTimer();
    }


    private void startCountdown(long timer) {
        // Cancels the previous timer so two never tick at once.
        cancelTimer();
        countDownTimer = new CountDownTimer(timer, 200) {
            @Override
            public void onFinish() {
                // 广告倒计时结束
                onCountdownFinished();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // 记录剩余的毫秒数
                lastTick = millisUntilFinished;
                setOverTime(millisUntilFinished);
            }
        };
        countDownTimer.start();
    }

    protected void onAdShown() {
    }

    protected void onAdPaused() {
    }
}
