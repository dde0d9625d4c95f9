package dorvidor.app.pureweather.module;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.network.transformer.SchedulerTransformers;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import butterknife.BindView;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市管理：选中一个城市，它就成为各处显示的城市
 */
public class CityListActivity extends BaseActivity {

    @BindView(R.id.rv_city)
    RecyclerView cityRv;

    private final CityWeatherRepository repository = RepositoryProvider.cityWeatherRepository();
    private final List<CityWeather> cities = new ArrayList<>();
    private CommonAdapter<CityWeather> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CommonAdapter<CityWeather>(this, R.layout.widget_item_list_menu, cities) {
            @Override
            public void convert(ViewHolder holder, CityWeather city) {
                String temp = city.weather == null ? "" : "    " + city.weather.realtime.weather + " " + city.weather.realtime.temp + "°";
                holder.setText(R.id.tv_menu, (city.selected ? "✓ " : "") + city.getShowName() + temp);
            }
        };
        adapter.setOnItemClickListener((holder, position) -> select(cities.get(position)));
        cityRv.setLayoutManager(new LinearLayoutManager(this));
        cityRv.setAdapter(adapter);
        loadCities();
    }

    private void loadCities() {
        repository.getAllCityWeathers()
                .compose(SchedulerTransformers.applySingleTransformer())
                .subscribe(this::showCities, Throwable::printStackTrace);
    }

    private void showCities(List<CityWeather> list) {
        cities.clear();
        cities.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void select(CityWeather city) {
        city.selected = true;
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
