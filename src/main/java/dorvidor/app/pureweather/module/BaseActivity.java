/*
 * Shared base for the app's screens: subclasses supply a layout id and may opt into a gray-window
 * theme, and onCreate does the setup they all depend on. Before super.onCreate it picks the theme
 * and the bar colours. After that it sets the content view, creates a loading dialog that cannot
 * be cancelled, binds views, adds the activity to the activity stack and registers with the
 * default event bus. onDestroy undoes the stack, disposable and bus registrations. The activity
 * also serves as the loading view and request tag that network observers receive.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.velrimex.app.core.common.util.ActivityStack;
import com.velrimex.app.core.common.util.KeyboardUtils;
import com.velrimex.app.core.common.util.bar.StatusBarUtils;
import com.velrimex.app.core.model.NothingEvent;
import com.velrimex.app.core.loading.LoadingView;
import com.velrimex.app.network.disposable.DisposableManager;
import com.velrimex.app.network.disposable.RequestTag;
import com.velrimex.widget.dialog.LoadingDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.AnalyticsHelper;
import dorvidor.app.pureweather.support.UiModeKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements LoadingView, RequestTag {

    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected boolean isGrayWindow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate and setContentView, so the window and layout are
        // built with the gray style.
        if (isGrayWindow()) {
            setTheme(R.style.AppTheme_GrayWindow);
        }
        if (UiModeKt.isNightMode(this)) {
            // In night mode only the navigation bar is coloured; in day mode the status bar is
            // switched to light mode instead.
            getWindow().setNavigationBarColor(getColorCompat(R.color.widget_background_1));
        } else {
            StatusBarUtils.setLightMode(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; a subclass's onCreate code after super.onCreate can therefore use its bound
        // fields.
        ButterKnife.bind(this);
        ActivityStack.add(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
        // Releases whatever DisposableManager holds under this activity as its tag.
        DisposableManager.getInstance().remove(this);
        EventBus.getDefault().unregister(this);
    }

    protected int getColorCompat(@ColorRes int color) {
        return ContextCompat.getColor(getContext(), color);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(getContext(), getWindow().getDecorView());
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent nothingEvent) {
    }
}
