package com.calrizo.ad.settings;

/** Named by the SDK's pieces as a type only. */
public class AdSettings {
}
