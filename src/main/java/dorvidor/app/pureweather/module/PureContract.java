/*
 * Pairs the home screen with its presenter. MainActivity implements View, and the presenter calls
 * these methods to push weather, dialogs, timer ticks and the end of each fetch into it. Presenter
 * adds nothing to the base contract.
 */
package dorvidor.app.pureweather.module;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

/** Between the home screen and its presenter. */
public interface PureContract {

    interface View extends BaseContract.View {

        void showNewVersion(LatestVersionInfo versionInfo);

        void onOpenCountReached();

        void showFirstTips();

        void showLoadError();

        void showWeather(Weather weather, boolean iconChanged);

        void showWeatherLineType(boolean curve);

        void onTimerTick(long tick);

        void refreshHomeWallpaper();

        void onFetchWeatherFinished();
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
