/*
 * Screen where the user enters an activation code that turns off in-app ads, with a link to the
 * access-code lookup screen where such a code can be obtained. A successful server check clears
 * the local ad flag, closes the screen and tells the user that the change takes effect after a
 * restart.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.ResponseObserver;
import com.velrimex.app.network.transformer.SchedulerTransformers;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.support.AdSettings;

public class ActivationActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;

    @BindView(R.id.getCodeView)
    View getCodeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activation;
    }

    @Override
    protected boolean isGrayWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The get-code view is made visible on every creation, and nothing in this screen hides it
        // again.
        showGetCodeButton();
    }

    private void showGetCodeButton() {
        getCodeView.setVisibility(View.VISIBLE);
    }

    /**
     * 移除广告
     *
     * @param view view
     */
    public void onRemoveAdClick(View view) {
        // Input is trimmed; an empty or all-space code stops here with a toast and no request.
        String code = et.getText().toString().trim();
        if (code.isEmpty()) {
            showToast("请输入激活码");
            return;
        }
        ApiClient.getService()
                .activateCode(code)
                .compose(SchedulerTransformers.applyObservableTransformer())
                .subscribe(new ResponseObserver<BaseResponse<Object>>(this, this) {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        // The flag is written before finish, so it is saved even though the screen
                        // closes right away; the toast uses the finishing activity only as its
                        // context.
                        AdSettings.setClientAdEnabled(false);
                        ActivationActivity.this.finish();
                        Toast.makeText(ActivationActivity.this, "已移除广告，重启应用后生效。", Toast.LENGTH_LONG)
                                .show();
                    }
                });
    }

    /**
     * Opens the screen where a paid order number gives the code to type here.
     */
    public void onAccessCode(View view) {
        AccessCodeActivity.start(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivationActivity.class);
        context.startActivity(intent);
    }

}
