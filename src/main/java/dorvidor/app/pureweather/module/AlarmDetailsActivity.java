/*
 * Lists the weather alerts stored for one city and lets the user share them as one image. The city
 * id arrives in the intent extra that createIntent sets. onCreate builds the adapter over the
 * alarms list, then loads the city row from the repository, copies its alerts into that same list
 * and refreshes the adapter. Sharing reads the same list, so it does nothing until the load has
 * filled it.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrimex.app.core.util.common.TimeFormatter;
import com.velrimex.app.core.common.util.ShareUtils;
import com.velrimex.app.network.transformer.SchedulerTransformers;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.support.ShareCardHelper;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmDetailsActivity extends BaseActivity {

    /**
     * Key for the city id extra; createIntent writes it and onCreate reads it, so both must use
     * this constant.
     */
    private static final String EXTRA_ARG_CITY_ID = "com.example.pureweather.city_id";

    @BindView(R.id.topBar)
    PureTopBar mTopBar;

    @BindView(R.id.alarmRv)
    RecyclerView mAlarmRv;

    private CommonAdapter<Alarm> adapter;
    private CityWeatherRepository database;
    /**
     * Backing list the adapter was built over; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing its contents.
     */
    private List<Alarm> alarms = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_details;
    }

    @Override
    protected boolean isGrayWindow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = RepositoryProvider.cityWeatherRepository();
        mAlarmRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter<Alarm>(getContext(), R.layout.item_alarm, alarms) {
            @Override
            public void convert(ViewHolder viewHolder, Alarm alarm) {
                // The title joins alert type and level with a fixed suffix; for example, type 暴雨
                // and level 蓝色 give 暴雨蓝色预警.
                viewHolder.setText(R.id.tv_type, alarm.type + alarm.level + "预警");
                viewHolder.setText(R.id.tv_content, alarm.body);
                StringBuilder sb = new StringBuilder();
                // publicTime is parsed with the date-time pattern and turned into a friendly
                // relative time for the list, while the shared image prints the raw string.
                sb.append(TimeFormatter.toFriendlyTime(TimeFormatter.parse(alarm.publicTime, TimeFormatter.PATTERN_DATE_TIME)))
                        .append("发布");
                viewHolder.setText(R.id.tv_time, sb.toString());
                // The card colour comes from the alert level, the same lookup the shared image
                // uses.
                viewHolder.setBackgroundRes(R.id.clRoot, WeatherUtils.getAlarmCardBackground(alarm.level));
            }
        };
        mAlarmRv.setAdapter(adapter);
        mTopBar.setOnRightClickListener(this::onRightClick);
        loadWeather(getIntent().getStringExtra(EXTRA_ARG_CITY_ID));
    }

    /**
     * 分享预警
     *
     * @param view view
     */
    private void onRightClick(View view) {
        shareAlarms();
    }

    private void loadWeather(String cityId) {
        database.getCityWeather(cityId)
                .compose(SchedulerTransformers.applySingleTransformer())
                .subscribe(this::showWeather, AlarmDetailsActivity::ignoreError);
    }

    private void showWeather(CityWeather cityWeather) throws Exception {
        // Passing false shows the real city name even when the user has set an alias.
        mTopBar.setTitleText(cityWeather.getShowName(false) + "天气预警");
        // Clearing first makes a repeated load replace the list instead of appending to it.
        alarms.clear();
        alarms.addAll(cityWeather.weather.alarms);
        adapter.notifyDataSetChanged();
    }

    private static void ignoreError(Throwable throwable) throws Exception {}

    private void shareAlarms() {
        if (alarms.isEmpty()) {
            return;
        }
        // The helper supplies a card with a footer, and each alert view is added into its inner
        // content layout in list order.
        CardView cardView = ShareCardHelper.createShareFooter(this);
        LinearLayout contentLayout = ShareCardHelper.getContentLayout(cardView);
        for (Alarm alarm : alarms) {
            // The view is inflated with a null parent, so layout params on the XML root are not
            // applied when it is added to the content layout.
            View itemView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_share_alarm, null);
            ((TextView) itemView.findViewById(R.id.tv_type))
                    .setText(alarm.type + alarm.level + "预警");
            ((TextView) itemView.findViewById(R.id.tv_content)).setText(alarm.body);
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(alarm.publicTime + " 发布");
            itemView.findViewById(R.id.clRoot)
                    .setBackgroundResource(WeatherUtils.getAlarmCardBackground(alarm.level));
            contentLayout.addView(itemView);
        }
        // The filled card is rendered to an image named alarm.png under pure_image and shared
        // through the given file provider authority, which must match the app's declared provider.
        ShareUtils.shareViewImage(this, cardView, "pure_image", "alarm.png",
                "com.example.pureweather.fileProvider");
    }

    public static void start(Context context, String cityId) {
        context.startActivity(createIntent(context, cityId));
    }

    /**
     * Builds the intent without starting it; start only launches the result.
     */
    public static Intent createIntent(Context context, String cityId) {
        final Intent intent = new Intent(context, AlarmDetailsActivity.class);
        intent.putExtra(EXTRA_ARG_CITY_ID, cityId);
        return intent;
    }
}
