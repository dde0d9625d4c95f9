/*
 * Sends the push registration id and per-city push preferences to the server. registerPush asks
 * the push client for its registration id. Its callback then loads every stored city, builds one
 * request body with an entry per distinct city, uploads it and logs on success. The request tag
 * and loading view are passed unchanged to the response observer. Each step runs asynchronously,
 * so registerPush returns before anything is sent.
 */
package dorvidor.app.pureweather.worker;

import com.velrimex.app.core.loading.LoadingView;
import com.velrimex.app.core.utils.common.Logger2;
import com.velrimex.app.network.disposable.RequestTag;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.ResponseObserver;
import com.velrimex.app.network.transformer.SchedulerTransformers;
import com.mixpush.core.GetRegisterIdCallback;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushPlatform;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.support.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class PushRegistrar {

    public static void registerPush(RequestTag tag, LoadingView loadingView) {

        MixPushClient.getInstance().getRegisterId(App.instance, new GetRegisterIdCallback() {

            @Override
            public void callback(MixPushPlatform platform) {
                // With no platform there is no registration id, so nothing is loaded or uploaded.
                if (platform == null) return;

                RepositoryProvider.cityWeatherRepository()
                        .getAllCityWeathers()
                        .compose(SchedulerTransformers.applySingleTransformer())
                        .subscribe(list -> uploadRegisterInfo(platform, tag, loadingView, list));
            }

            // Runs once the city list has loaded, turning every stored city into one body entry
            // before the single upload.
            private void uploadRegisterInfo(MixPushPlatform platform, RequestTag tag,
                                            LoadingView loadingView, List<CityWeather> cities) throws Exception {
                RegisterCitiesBody body = new RegisterCitiesBody();
                body.regId = platform.getRegId();
                body.override = true;
                body.cities = new ArrayList<>();
                for (int i = 0; i < cities.size(); i++) {
                    CityWeather cityWeather = cities.get(i);
                    RegisterCitiesBody.City registerCity = new RegisterCitiesBody.City();
                    registerCity.areaId = CityWeather.extractRealId(cityWeather.cityId);
                    // Alarm pushes follow the global setting for every city.
                    registerCity.alarmPush = AppSettings.isAlarmEnabled();
                    // Morning and evening pushes are on only for the selected city, and only if
                    // their settings are enabled.
                    registerCity.morningPush = cityWeather.selected && AppSettings.isMorningEnabled();
                    registerCity.eveningPush = cityWeather.selected && AppSettings.isEveningEnabled();
                    // contains and remove use City.equals, so duplicates are whatever that method
                    // treats as equal; a duplicate from the selected city replaces the earlier
                    // entry at the end of the list, and other duplicates are dropped.
                    if (!body.cities.contains(registerCity)) {
                        body.cities.add(registerCity);
                    } else {
                        if (cityWeather.selected) {
                            // 存在 selectedId 则覆盖相应的 id
                            body.cities.remove(registerCity);
                            body.cities.add(registerCity);
                        }
                    }
                }

                // One request carries the whole list, so an empty city table still sends a body
                // with an empty cities list.
                ApiClient.getPushApi()
                        .registerCities(body)
                        .compose(SchedulerTransformers.applyObservableTransformer())
                        .subscribe(new ResponseObserver<BaseResponse<Object>>(tag, loadingView) {

                            @Override
                            public void showToast(String msg) {

                            }

                            @Override
                            public void onSuccess(BaseResponse<Object> t) {
                                // Only success is logged here; the observer receives the request
                                // tag and loading view it was given.
                                Logger2.log("推送配置信息上传成功");
                            }

                        });
            }

        });
    }

}
