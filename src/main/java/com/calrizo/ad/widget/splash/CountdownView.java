package com.calrizo.ad.widget.splash;

/** Named by the SDK's pieces as a type only. */
public class CountdownView {
}
