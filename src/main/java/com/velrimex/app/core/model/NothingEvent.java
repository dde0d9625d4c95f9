package com.velrimex.app.core.model;

/** Placeholder event: gives every EventBus subscriber at least one @Subscribe method. */
public class NothingEvent {
}
