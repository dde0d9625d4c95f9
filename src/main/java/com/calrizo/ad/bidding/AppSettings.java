package com.calrizo.ad.bidding;

/** Named by the SDK's pieces as a type only. */
public class AppSettings {
}
