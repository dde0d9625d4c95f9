/*
 * Settings row that reveals the switch from the shared row layout and drives dependent rows.
 * setChecked flips the switch and sets the enabled state of every linked row. A row linked later
 * takes the current checked state at once.
 */
package com.velrimex.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.velrimex.widget.R;

import java.util.ArrayList;
import java.util.List;

/** A settings row with a switch; its linked rows are enabled only while it is checked. The row takes the clicks. */
public class SettingsSwitchItem extends SettingsSelectItem {

    private final CompoundButton switchView;
    /**
     * Rows gated by this switch, kept in the order they were added; the same row added twice is
     * simply updated twice.
     */
    private final List<SettingsSelectItem> linkedItems = new ArrayList<>();

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = findViewById(R.id.sw);
        // The shared row layout contains the switch, and only this subclass makes it visible.
        switchView.setVisibility(View.VISIBLE);
    }

    public void addLinkedItem(SettingsSelectItem item) {
        linkedItems.add(item);
        item.setEnabled(isChecked());
    }

    public void setChecked(boolean checked) {
        // Linked rows are updated on every call, even when checked has not changed.
        switchView.setChecked(checked);
        for (SettingsSelectItem item : linkedItems) {
            item.setEnabled(checked);
        }
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }
}
