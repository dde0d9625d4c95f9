package com.calrizo.core.base;

/** The base of the SDK's view listeners. */
public class BaseListener {
}
