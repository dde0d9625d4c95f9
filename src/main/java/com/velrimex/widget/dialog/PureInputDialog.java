/*
 * Shows a centered input dialog whose builder-style setters fill in the title, prefilled text,
 * hint, neutral label and listeners, each returning the dialog for chaining. ButterKnife-bound
 * handlers receive the button clicks. The positive handler passes the trimmed text to the confirm
 * listener and leaves the dialog open, while the negative and neutral handlers call their listener
 * and then dismiss. Showing the dialog also schedules the soft keyboard for the text field.
 */
package com.velrimex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.app.core.common.util.KeyboardUtils;
import com.velrimex.widget.R;
import com.velrimex.widget.dialog.base.BaseDialog;

/**
 * 纯净输入对话框
 **/
public class PureInputDialog extends BaseDialog {

    @BindView(R.id.et_content)
    EditText mContentEt;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.btn_positive)
    TextView mPositiveBtn;
    @BindView(R.id.btn_negative)
    TextView mNegativeBtn;
    @BindView(R.id.btn_neutral)
    TextView mNeutralBtn;

    private InputConfirmListener confirmListener;
    private ButtonClickListener negativeListener;

    private ButtonClickListener neutralListener;

    public PureInputDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_dialog_input;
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

    /**
     * Surrounding whitespace is trimmed first, so typing "  ab " reaches the listener as "ab".
     * Nothing here dismisses the dialog, so the listener must close it through the passed Dialog
     * if it should go away.
     */
    @OnClick(R.id.btn_positive)
    void onPositiveClick() {
        String inputString = mContentEt.getText().toString().trim();
        if (confirmListener != null) {
            confirmListener.onClick(this, inputString);
        }
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing. With no listener set,
     * the button only closes the dialog.
     */
    @OnClick(R.id.btn_negative)
    void onNegativeClick() {
        if (negativeListener != null) {
            negativeListener.onClick(this);
        }
        dismiss();
    }

    @OnClick(R.id.btn_neutral)
    void onNeutralClick() {
        if (neutralListener != null) {
            neutralListener.onClick(this);
        }
        dismiss();
    }

    /**
     * A null title hides the title view entirely, whereas an empty string keeps it visible with no
     * text.
     */
    public PureInputDialog setTitle(String title) {
        if (title == null) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
        return this;
    }

    /**
     * Null or empty content is ignored and leaves any existing text in place. Otherwise the cursor
     * moves to the end, so "hello" puts it at index 5.
     */
    public PureInputDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mContentEt.setText(content);
            mContentEt.setSelection(content.length());
        }
        return this;
    }

    /**
     * A null or empty hint is skipped, keeping whatever hint the field already had.
     */
    public PureInputDialog setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mContentEt.setHint(hint);
        }
        return this;
    }

    public PureInputDialog setConfirmListener(InputConfirmListener inputConfirmListener) {
        this.confirmListener = inputConfirmListener;
        return this;
    }

    /**
     * Follows the same rule as the title: null hides the neutral button, and any other string,
     * even an empty one, shows it.
     */
    public PureInputDialog setNeutralText(String text) {
        if (text == null) {
            mNeutralBtn.setVisibility(View.GONE);
        } else {
            mNeutralBtn.setVisibility(View.VISIBLE);
            mNeutralBtn.setText(text);
        }
        return this;
    }

    public PureInputDialog setNeutralListener(ButtonClickListener listener) {
        this.neutralListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // delayed so the input field is attached before the keyboard helper runs
        mContentEt.postDelayed(this::showInputMethod, 150);
    }

    public interface InputConfirmListener {
        void onClick(Dialog dialog, String input);
    }

    public interface ButtonClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Runs on the text field's message queue once the delay posted in show has passed.
     */
    private void showInputMethod() {
        KeyboardUtils.showSoftInput(getContext(), mContentEt);
    }

}
