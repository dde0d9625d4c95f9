/*
 * Fills a list from the package manager's launcher activities when the view is set up and shows
 * each label in a RecyclerView. It passes the tapped AppInfo to the listener before closing. The
 * neutral button is optional and needs both text and a listener to do anything.
 */
package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.PureInputDialog.ButtonClickListener;
import com.velrimex.widget.dialog.base.BaseDialog;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Lists the installed apps that have a launcher entry; a chosen app is handed on and the dialog closes. */
public class PureAppListDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rv_menu)
    RecyclerView mMenuRv;
    @BindView(R.id.btn_neutral)
    TextView mNeutralBtn;

    /**
     * Backing list of the adapter; it is filled in initView.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    private ButtonClickListener neutralListener;
    private OnAppSelectedListener appSelectedListener;

    public PureAppListDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_dialog_list_menu;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public void initView(View root) {
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText("选择应用");
        PackageManager pm = getContext().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Gives one entry per launcher activity, so an app with two launcher activities appears
        // twice. On Android 11 and later the result also depends on the package visibility
        // declared in the manifest.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            apps.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName));
        }
        mMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<AppInfo> adapter = new CommonAdapter<AppInfo>(getContext(), R.layout.widget_item_list_menu, apps) {
            @Override
            public void convert(ViewHolder holder, AppInfo item) {
                holder.setText(R.id.tv_menu, item.name);
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            if (appSelectedListener != null) {
                // position indexes apps directly because the adapter was built on that same list.
                appSelectedListener.onAppSelected(this, apps.get(position));
            }
            // Closes after every tap, with or without a listener.
            dismiss();
        });
        mMenuRv.setAdapter(adapter);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public PureAppListDialog neutralText(String text) {
        mNeutralBtn.setVisibility(View.VISIBLE);
        mNeutralBtn.setText(text);
        return this;
    }

    public PureAppListDialog onNeutral(ButtonClickListener listener) {
        neutralListener = listener;
        return this;
    }

    public PureAppListDialog onAppSelected(OnAppSelectedListener listener) {
        appSelectedListener = listener;
        return this;
    }

    @OnClick(R.id.btn_neutral)
    void onNeutralClick() {
        // Unlike PureAlertDialog, a click with no listener does nothing and the dialog stays open.
        if (neutralListener != null) {
            neutralListener.onClick(this);
        }
    }

    public interface OnAppSelectedListener {
        /**
         * Receives the dialog along with the choice, although the dialog is dismissed right after
         * this call.
         */
        void onAppSelected(Dialog dialog, AppInfo appInfo);
    }
}
