package com.calrizo.utils;

/** The same helpers under the other package name. */
public class AdViewUtils extends com.calrizo.util.AdViewUtils {
}
