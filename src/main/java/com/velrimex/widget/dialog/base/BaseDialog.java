/*
 * Base for dialogs whose content comes from a subclass layout. The constructor inflates
 * getLayoutId(), sets it as content, binds annotated views with ButterKnife and applies
 * getGravity() and getAnimationStyle() to the window. All of this runs inside the super
 * constructor, before any subclass field initialiser, so those abstract getters must not read
 * subclass fields. initView later receives the same root, which is already bound.
 */
package com.velrimex.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

/**
 * A dialog built from a layout. The views are bound as soon as it is constructed, so setters work
 * before show(); initView runs when the dialog is first created, after the subclass's fields exist.
 */
public abstract class BaseDialog extends Dialog {

    private final View root;

    public BaseDialog(Context context) {
        super(context);
        // Has to come before setContentView, because Android refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the XML root's own layout params are dropped and the window
        // decides the size.
        root = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(root);
        ButterKnife.bind(this, root);
        Window window = getWindow();
        window.setGravity(getGravity());
        window.setWindowAnimations(getAnimationStyle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(root);
    }

    /**
     * Resolves a colour resource against the dialog's context, which applies the theme on newer
     * platforms.
     */
    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public abstract int getLayoutId();

    public abstract int getAnimationStyle();

    public abstract void initView(View root);

    public abstract int getGravity();
}
