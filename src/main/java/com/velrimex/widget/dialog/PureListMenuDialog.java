/*
 * Shows a centered menu dialog that lists ListMenuItem entries in a vertical RecyclerView. Items
 * are appended to a list, and initView builds the adapter over that list. Each row shows the
 * item's name and drawable in a fixed text color. A row tap looks the item up by position in that
 * same list and calls the item's own listener with this dialog, and the dialog does not dismiss
 * itself.
 */
package com.velrimex.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;
import com.velrimex.widget.model.ListMenuItem;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PureListMenuDialog extends BaseDialog {

    @BindView(R.id.rv_menu)
    RecyclerView mMenuRv;

    private CommonAdapter<ListMenuItem> adapter;

    /**
     * The adapter is given this list and onItemClick indexes into it, so a row position maps
     * directly to an entry here.
     */
    private List<ListMenuItem> items = new ArrayList<>();

    public PureListMenuDialog(Context context) {
        super(context);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public void initView(View root) {
        mMenuRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter<ListMenuItem>(getContext(), R.layout.widget_item_list_menu, items) {
            @Override
            public void convert(ViewHolder holder, ListMenuItem item) {
                holder.setText(R.id.tv_menu, item.getName());
                holder.setTextDrawable(R.id.tv_menu, item.getDrawableRes());
                // The color is applied on every bind, so recycled rows never keep a color from
                // elsewhere.
                holder.setTextColor(R.id.tv_menu, PureListMenuDialog.this.getColor(R.color.widget_text_1));
            }
        };
        adapter.setOnItemClickListener((holder, position) -> onItemClick(holder, position));
        mMenuRv.setAdapter(adapter);
    }

    /**
     * Items without a listener ignore the tap, and closing the dialog is left to the item's
     * listener.
     */
    private void onItemClick(ViewHolder holder, int position) {
        ListMenuItem listMenuItem = items.get(position);
        if (listMenuItem.getOnClickListener() != null) {
            listMenuItem.getOnClickListener().onClick(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_dialog_list_menu;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Appends to the end, so menu order follows call order.
     */
    public PureListMenuDialog addItem(ListMenuItem menuItem) {
        items.add(menuItem);
        return this;
    }
}
