package com.calrizo.utils;

/** The same helpers under the other package name. */
public class DensityUtils extends com.calrizo.util.DensityUtils {
}
