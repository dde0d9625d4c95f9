package com.calrizo;

/** The same SDK under its other name. */
public class AdSdk extends CalrizoSdk {
}
