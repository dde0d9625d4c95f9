/*
 * Screen where a user who paid the developer looks up that payment by order number and, once it is
 * approved, sees the access code. On start it refills and re-queries any order number saved from
 * an earlier lookup, and it loads the payment texts from the server as a separate request. The buy
 * dialog does nothing until that load has filled dialogTitle. Each lookup with a known status
 * saves the returned order number, so the next visit repeats the query on its own.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.ResponseObserver;
import com.velrimex.app.network.transformer.SchedulerTransformers;
import com.velrimex.widget.dialog.PureAlertDialog;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.model.AccessTextInfo;
import dorvidor.app.pureweather.model.DonateApply;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.ad.DonateApplyStatus;

public class AccessCodeActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;

    @BindView(R.id.tipsTv)
    TextView tipsTv;

    @BindView(R.id.codeTv)
    TextView codeTv;

    @BindView(R.id.statusTv)
    TextView statusTv;

    @BindView(R.id.infoView)
    View infoView;

    /**
     * Set only by loadPayInfo and null until the server answers; onBuyClick treats a null title as
     * not ready yet.
     */
    private String dialogTitle;
    private String dialogContent;
    private String dialogPositiveText;
    /**
     * Amount shown in the payment prompt; it stays 0 until the texts have loaded.
     */
    private int price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String donateOrder = AdSettings.getDonateOrderNo();
        if (!TextUtils.isEmpty(donateOrder)) {
            et.setText(donateOrder);
            // The view argument is unused, so null is passed. The query starts before loadPayInfo,
            // and the two requests run independently of each other.
            onQueryClick(null);
        }
        loadPayInfo();
    }

    /**
     * 加载付费提示信息
     */
    private void loadPayInfo() {
        ApiClient.getService()
                .getAccessTextInfo()
                .compose(SchedulerTransformers.applyObservableTransformer())
                .subscribe(new ResponseObserver<BaseResponse<AccessTextInfo>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<AccessTextInfo> data) {
                        AccessTextInfo tipsInfo = data.data;
                        tipsTv.setText(tipsInfo.tips);
                        // The dialog texts are kept for a later onBuyClick rather than shown now.
                        dialogTitle = tipsInfo.dialogTitle;
                        dialogContent = tipsInfo.dialogContent;
                        dialogPositiveText = tipsInfo.dialogPositiveText;
                        price = tipsInfo.price;
                    }
                });
    }

    /**
     * 赞助开发者点击
     *
     * @param view view
     */
    public void onBuyClick(View view) {
        // The texts have not arrived, or their request failed, so the tap is ignored without any
        // message.
        if (dialogTitle == null) {
            return;
        }
        new PureAlertDialog(getContext())
                .cancelable(false)
                .title(dialogTitle)
                .message(dialogContent)
                .positiveText(dialogPositiveText)
                .onPositive(dialog -> showPayPrompt(dialog))
                .negativeText("取消")
                .onNegative(Dialog::dismiss)
                .show();
    }

    private void showPayPrompt(Dialog dialog) {
        // With price 6 the message reads "请支付 6 元，感谢您的支持! 😊". The dialog is closed after the info
        // screen is started.
        InfoActivity.start(getContext(), "请支付 " + price + " 元，感谢您的支持! 😊");
        dialog.dismiss();
    }

    /**
     * 查询订单
     *
     * @param view view
     */
    public void onQueryClick(View view) {
        // Spaces at both ends are trimmed, so input made only of spaces counts as empty and sends
        // no request.
        String orderNo = et.getText().toString().trim();
        if (orderNo.isEmpty()) {
            showToast("请输入支付宝订单号");
            return;
        }
        ApiClient.getService()
                .queryDonateApply(orderNo)
                .compose(SchedulerTransformers.applyObservableTransformer())
                .subscribe(new ResponseObserver<BaseResponse<DonateApply>>(this, this) {
                    @Override
                    public void onSuccess(BaseResponse<DonateApply> data) {
                        showDonateApply(data.data);
                    }
                });
    }

    /**
     * 显示申请结果
     *
     * @param donateApply 申请结果
     */
    private void showDonateApply(DonateApply donateApply) {
        // An unknown status value gives null, and then the whole result is dropped: the info panel
        // stays hidden and the order number is not saved.
        final DonateApplyStatus status = DonateApplyStatus.fromValue(donateApply.status);
        if (status == null) {
            return;
        }
        infoView.setVisibility(View.VISIBLE);
        // The order number is saved only for a recognised status, so onCreate repeats the lookup
        // on the next visit only for those orders.
        AdSettings.setDonateOrderNo(donateApply.orderNo);
        statusTv.setText(status.getLabel());
        // Only an approved application shows the code; any other status repeats its label in the
        // code field.
        if (status == DonateApplyStatus.PASS) {
            codeTv.setText(donateApply.code);
        } else {
            codeTv.setText(status.getLabel());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AccessCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_code;
    }

    /**
     * Opts into the gray-window theme, which BaseActivity applies before super.onCreate.
     */
    @Override
    protected boolean isGrayWindow() {
        return true;
    }
}
