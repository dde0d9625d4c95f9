/*
 * Screen that lists saved cities with their current weather and a tick on the selected one.
 * onCreate connects the adapter to the activity's own list and then loads all rows. Every later
 * change, such as adding a city or setting an alias, writes to the repository and then reloads the
 * whole list. Tapping a row opens a menu to make that city current or rename it. The top bar's
 * right button opens a name prompt that searches the back end and stores the first match with
 * fresh weather. Choosing a city clears every selected flag, saves the chosen one and closes the
 * screen.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.exception.AppException;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.ResponseObserver;
import com.velrimex.app.network.transformer.SchedulerTransformers;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.dialog.PureInputDialog;
import com.velrimex.widget.dialog.PureListMenuDialog;
import com.velrimex.widget.model.ListMenuItem;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import butterknife.BindView;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市管理：选中一个城市，它就成为各处显示的城市
 */
public class CityListActivity extends BaseActivity {

    @BindView(R.id.rv_city)
    RecyclerView cityRv;
    @BindView(R.id.top_bar)
    PureTopBar topBar;

    /**
     * All reads and writes go through this repository, each wrapped in a SchedulerTransformers
     * transformer.
     */
    private final CityWeatherRepository repository = RepositoryProvider.cityWeatherRepository();
    /**
     * The same list object is handed to the adapter. It changes only in showCities, which notifies
     * the adapter right afterwards.
     */
    private final List<CityWeather> cities = new ArrayList<>();
    private CommonAdapter<CityWeather> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CommonAdapter<CityWeather>(this, R.layout.widget_item_list_menu, cities) {
            @Override
            public void convert(ViewHolder holder, CityWeather city) {
                // Builds the weather suffix. For example, weather "Sunny" with temp 21 gives "
                // Sunny 21°", and a selected city called X shows as "✓ X    Sunny 21°". Cities
                // that have no weather yet get no suffix.
                String temp = city.weather == null ? "" : "    " + city.weather.realtime.weather + " " + city.weather.realtime.temp + "°";
                holder.setText(R.id.tv_menu, (city.selected ? "✓ " : "") + city.getShowName() + temp);
            }
        };
        // The menu gets the city at the tapped position in the current list.
        adapter.setOnItemClickListener((holder, position) -> showCityMenu(cities.get(position)));
        cityRv.setLayoutManager(new LinearLayoutManager(this));
        cityRv.setAdapter(adapter);
        // Confirm goes to addCity, which dismisses the dialog itself only when the entered name is
        // not empty.
        topBar.setOnRightClickListener(view -> new PureInputDialog(this)
                .setTitle("添加城市")
                .setHint("城市名，如 北京")
                .setConfirmListener(this::addCity)
                .setNeutralText(null)
                .show());
        loadCities();
    }

    private void showCityMenu(CityWeather city) {
        new PureListMenuDialog(this)
                .addItem(new ListMenuItem("设为当前城市", 0, dialog -> {
                    // The menu closes first; select then finishes the activity once the writes are
                    // done.
                    dialog.dismiss();
                    select(city);
                }))
                .addItem(new ListMenuItem("设置别名", 0, dialog -> {
                    dialog.dismiss();
                    new PureInputDialog(this)
                            .setTitle("设置别名")
                            .setContent(city.alias)
                            .setConfirmListener((aliasDialog, alias) -> {
                                aliasDialog.dismiss();
                                // Writes the alias and then reloads every row from the database,
                                // so the list shows the stored state.
                                repository.updateAlias(city.cityId, alias)
                                        .compose(SchedulerTransformers.applyCompletableTransformer())
                                        .subscribe(this::loadCities, Throwable::printStackTrace);
                            })
                            .setNeutralText(null)
                            .show();
                }))
                .show();
    }

    /** The first city that the back end finds by the name is saved with its weather. */
    private void addCity(Dialog dialog, String name) {
        // Only the exact empty string is rejected, and the prompt stays open. A name made of
        // spaces is sent to the server as it is.
        if (name.isEmpty()) {
            return;
        }
        dialog.dismiss();
        ApiClient.getWeatherApi().searchCity(name)
                .flatMap(found -> {
                    if (found.data == null || found.data.isEmpty()) {
                        throw new AppException("未找到城市：" + name);
                    }
                    CityWeather city = found.data.get(0);
                    // The scene "add" tells the server why the weather is fetched, as WeatherApi
                    // describes.
                    return ApiClient.getWeatherApi().getWeather(city.cityId, "add").map(weather -> {
                        city.weather = weather.data;
                        city.createTime = System.currentTimeMillis();
                        // The first city added to an empty list is selected at once; for example,
                        // an empty list gives true, and later additions give false.
                        city.selected = cities.isEmpty();
                        // blockingAwait holds the chain's thread until the row is written, so the
                        // reload in onSuccess already sees the new city.
                        repository.insert(city).blockingAwait();
                        return weather;
                    });
                })
                .compose(SchedulerTransformers.applyObservableTransformer())
                .subscribe(new ResponseObserver<BaseResponse<Weather>>(this, this) {
                    @Override
                    public void onSuccess(BaseResponse<Weather> response) {
                        loadCities();
                    }
                });
    }

    private void loadCities() {
        // Fetches every saved row and hands the result to showCities; a failure is only printed.
        repository.getAllCityWeathers()
                .compose(SchedulerTransformers.applySingleTransformer())
                .subscribe(this::showCities, Throwable::printStackTrace);
    }

    private void showCities(List<CityWeather> list) {
        // The same list is cleared and refilled because the adapter holds this reference; a new
        // list would not reach it.
        cities.clear();
        cities.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void select(CityWeather city) {
        // The flag is set on the in-memory object before the write, so update stores the row with
        // selected true.
        city.selected = true;
        // The order matters: clearSelected zeroes every row first, and only then does update write
        // this one. defer builds the update only after the clear has finished. Run the other way
        // round, the clear would also unset the new choice.
        repository.clearSelected()
                .andThen(Completable.defer(() -> repository.update(city)))
                .compose(SchedulerTransformers.applyCompletableTransformer())
                .subscribe(this::finish, Throwable::printStackTrace);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected boolean isGrayWindow() {
        return true;
    }
}
