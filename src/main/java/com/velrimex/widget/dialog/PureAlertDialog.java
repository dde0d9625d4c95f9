/*
 * Builds an alert dialog fluently. The setters write straight into the bound views and store one
 * listener per button, and a single click handler routes every press. BaseDialog gets the layout,
 * centre gravity and animation style from the overrides.
 */
package com.velrimex.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.widget.R;
import com.velrimex.widget.dialog.PureInputDialog.ButtonClickListener;
import com.velrimex.widget.dialog.base.BaseDialog;

/**
 * Message dialog with up to three buttons. A button shows once its text is set (null hides it);
 * a click goes to its listener, which decides whether to dismiss, or dismisses when there is none.
 */
public class PureAlertDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_message)
    TextView mMessageTv;
    @BindView(R.id.btn_positive)
    TextView mPositiveBtn;
    @BindView(R.id.btn_negative)
    TextView mNegativeBtn;
    @BindView(R.id.btn_neutral)
    TextView mNeutralBtn;

    /**
     * Null until set; while null, the matching button simply dismisses the dialog.
     */
    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;
    private ButtonClickListener neutralListener;

    public PureAlertDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_dialog_alert;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.WidgetCenterDialogAnimation;
    }

    @Override
    public void initView(View root) {
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public PureAlertDialog cancelable(boolean cancelable) {
        // When false, the back key no longer closes the dialog.
        setCancelable(cancelable);
        return this;
    }

    public PureAlertDialog title(String title) {
        // Unlike the button setters, this leaves visibility alone, so the layout decides whether
        // an empty title shows.
        mTitleTv.setText(title);
        return this;
    }

    public PureAlertDialog message(CharSequence message) {
        mMessageTv.setText(message);
        return this;
    }

    public PureAlertDialog positiveText(String text) {
        return buttonText(mPositiveBtn, text);
    }

    public PureAlertDialog negativeText(String text) {
        return buttonText(mNegativeBtn, text);
    }

    public PureAlertDialog neutralText(String text) {
        return buttonText(mNeutralBtn, text);
    }

    public PureAlertDialog onPositive(ButtonClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public PureAlertDialog onNegative(ButtonClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public PureAlertDialog onNeutral(ButtonClickListener listener) {
        neutralListener = listener;
        return this;
    }

    private PureAlertDialog buttonText(TextView button, String text) {
        // Example: positiveText("OK") shows the button, and positiveText(null) hides it with GONE,
        // which frees its space.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        return this;
    }

    @OnClick({R.id.btn_positive, R.id.btn_negative, R.id.btn_neutral})
    void onButtonClick(View button) {
        // Views are matched by identity. Any view that is neither the positive nor the negative
        // button uses the neutral listener.
        ButtonClickListener listener = button == mPositiveBtn ? positiveListener
                : button == mNegativeBtn ? negativeListener : neutralListener;
        if (listener != null) {
            // The listener receives the dialog and must dismiss it itself if it should close.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
