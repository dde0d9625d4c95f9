/*
 * Abstract base for MVP views, leaving every contract method to subclasses.
 */
package com.velrimex.app.mvp;

public abstract class BaseView implements BaseContract.View {
}
