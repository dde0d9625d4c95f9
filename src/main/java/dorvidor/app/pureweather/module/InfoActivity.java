/*
 * Shows one text on a gray window: the message extra when started through start(context, message),
 * otherwise the app name, its version from AppUtils and a one-line tagline. Both start methods
 * build the same explicit intent and differ only in that extra.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrimex.app.core.support.util.AppUtils;

import butterknife.BindView;
import dorvidor.app.pureweather.R;

/** Shows the app's information, or the message it was started with. */
public class InfoActivity extends BaseActivity {

    /**
     * Written by start(context, message) and read back in onCreate.
     */
    private static final String EXTRA_MESSAGE = "message";

    @BindView(R.id.tv_info)
    TextView infoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when started without the extra, or with a null message, and either way the default
        // text is shown.
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        infoTv.setText(message != null ? message
                : getString(R.string.app_name) + "\n版本 " + AppUtils.getVersionName(this) + "\n简洁、无广告打扰的天气应用");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected boolean isGrayWindow() {
        return true;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, InfoActivity.class));
    }

    public static void start(Context context, String message) {
        context.startActivity(new Intent(context, InfoActivity.class).putExtra(EXTRA_MESSAGE, message));
    }
}
