package com.calrizo.ad.activity;

import android.app.Activity;

/** A screen of the ad SDK's host; the countdown treats it by name. */
public class AdDownloadDetailActivity extends Activity {
}
