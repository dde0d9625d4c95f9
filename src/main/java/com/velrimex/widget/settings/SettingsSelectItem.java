/*
 * Settings row view that inflates widget_settings_item into this LinearLayout. The title is read
 * once from the XML android:text attribute, and the description is set later from code. Disabling
 * the row also dims it through alpha.
 */
package com.velrimex.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrimex.widget.R;

/** A settings row: its title (android:text) and the current choice on the right. Dimmed while disabled. */
public class SettingsSelectItem extends LinearLayout {

    private final TextView descView;

    public SettingsSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_settings_item, this);
        // Only android:text is requested, so index 0 of the TypedArray is that attribute; recycle
        // hands the array back once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tv_title)).setText(a.getText(0));
        a.recycle();
        descView = findViewById(R.id.tv_desc);
    }

    public void setDescText(String text) {
        descView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // An alpha of 0.4 dims the whole row, children included, and 1 restores it.
        setAlpha(enabled ? 1f : 0.4f);
    }
}
