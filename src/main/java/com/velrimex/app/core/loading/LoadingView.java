/*
 * Screens implement it so shared code can toggle their loading indicator.
 */
package com.velrimex.app.core.loading;

/** A screen that can show and hide a loading indicator; hiding twice must be harmless. */
public interface LoadingView {

    void showLoading();

    void hideLoading();
}
