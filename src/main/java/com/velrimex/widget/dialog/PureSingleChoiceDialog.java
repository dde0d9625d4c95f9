/*
 * Shows ChoiceMenuItem names in a RecyclerView and colours the one equal to the selected item.
 * Taps go to the listener without closing the dialog or changing the selection, so the caller
 * decides what a tap does.
 */
package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Lists options, marks the selected one in the primary colour and hands the clicked one on. */
public class PureSingleChoiceDialog<T> extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rv_menu)
    RecyclerView mMenuRv;

    /**
     * The adapter is built on this same list, so items() appends to what it shows. Nothing here
     * notifies the adapter of the change.
     */
    private final List<ChoiceMenuItem<? extends T>> items = new ArrayList<>();
    /**
     * Compared with equals in convert, so an equal item gets the highlight, not only the same
     * instance.
     */
    private ChoiceMenuItem<? extends T> selected;
    private OnItemClickListener<T> onItemClickListener;

    public PureSingleChoiceDialog(Context context) {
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
        mMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<ChoiceMenuItem<? extends T>> adapter = new CommonAdapter<ChoiceMenuItem<? extends T>>(getContext(), R.layout.widget_item_list_menu, items) {
            @Override
            public void convert(ViewHolder holder, ChoiceMenuItem<? extends T> item) {
                holder.setText(R.id.tv_menu, item.getName());
                // The colour is picked at each bind, so a changed selection shows only on rows
                // that are bound again.
                holder.setTextColor(R.id.tv_menu, getColor(item.equals(selected) ? R.color.widget_colorPrimary : R.color.widget_text_1));
            }
        };
        adapter.setOnItemClickListener((holder, position) -> {
            if (onItemClickListener != null) {
                // The tap neither dismisses the dialog nor moves the highlight; the listener
                // receives the dialog so it can close it.
                onItemClickListener.onItemClick(this, items.get(position));
            }
        });
        mMenuRv.setAdapter(adapter);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public PureSingleChoiceDialog<T> title(String title) {
        // The title view is made visible here as well, as the app list dialog does in initView.
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
        return this;
    }

    public PureSingleChoiceDialog<T> items(List<? extends ChoiceMenuItem<? extends T>> options) {
        items.addAll(options);
        return this;
    }

    public PureSingleChoiceDialog<T> selected(ChoiceMenuItem<? extends T> item) {
        // Null is allowed and leaves every row in the normal text colour.
        selected = item;
        return this;
    }

    public PureSingleChoiceDialog<T> cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PureSingleChoiceDialog<T> onItemClick(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener<T> {
        /**
         * which is the tapped item from the list, typed by the dialog's T.
         */
        void onItemClick(Dialog dialog, ChoiceMenuItem<? extends T> which);
    }
}
