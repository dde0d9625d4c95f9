/*
 * Substitutes every occurrence of each macro as plain text, writing the numbers in decimal.
 */
package com.calrizo.biz.utils;

/** Fills the macros of notice URLs: __PRICE__ and, for a loss, __LOSS_CODE__. */
public class MacroUtils {

    public static String replaceWinMacro(String url, int price) {
        return url.replace("__PRICE__", String.valueOf(price));
    }

    public static String replaceLossMacros(String url, int code, int price) {
        // The price is filled in first, then the code. With code 2 and price 150,
        // p=__PRICE__&c=__LOSS_CODE__ becomes p=150&c=2.
        return replaceWinMacro(url, price).replace("__LOSS_CODE__", String.valueOf(code));
    }
}
