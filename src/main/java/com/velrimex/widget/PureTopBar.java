/*
 * Inflates widget_top_bar into itself, then fills the title and the right-hand text from XML
 * attributes. The setters can change them later.
 */
package com.velrimex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A screen's title bar: the title (android:text) and a right-hand text button (rightText) shown once it has a listener. */
public class PureTopBar extends RelativeLayout {

    private final TextView titleView;
    private final TextView rightView;

    public PureTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as children, so the lookups below
        // find the views.
        inflate(context, R.layout.widget_top_bar, this);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PureTopBar);
        titleView.setText(a.getText(R.styleable.PureTopBar_android_text));
        // A missing attribute yields null, which leaves the view's text empty.
        rightView.setText(a.getText(R.styleable.PureTopBar_rightText));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        // Shows the button even for a null listener; nothing here hides it again.
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(listener);
    }
}
