/*
 * Exercises the core helpers against a Robolectric application: typed preferences, a JSON round
 * trip, date parsing and formatting, relative "time ago" labels, lunar dates, sharing a view as a
 * PNG through a content URI, the status bar, the soft keyboard, settings intents, notification
 * channels, version info and span building. Each test stands alone; they share only the
 * application field. Started activities are read back through the shadow activity queue, which
 * hands them out in the order they were launched.
 */
package com.velrimex.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrimex.app.core.common.util.JsonUtils;
import com.velrimex.app.core.common.util.KeyboardUtils;
import com.velrimex.app.core.common.util.PrefsHelper;
import com.velrimex.app.core.common.util.ShareUtils;
import com.velrimex.app.core.common.util.bar.StatusBarUtils;
import com.velrimex.app.core.support.util.AppUtils;
import com.velrimex.app.core.support.util.SettingsUtils;
import com.velrimex.app.core.util.common.NotificationChannelHelper;
import com.velrimex.app.core.util.common.TextSpanBuilder;
import com.velrimex.app.core.util.common.TimeFormatter;
import com.velrimex.app.core.utils.date.LunarUtils;
import com.velrimex.widget.model.AppInfo;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    /**
     * The Robolectric application for the current test, used as the context wherever no activity
     * is needed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefsKeepEachTypeAndJsonRoundTrips() {
        // Each value is read through a second lookup of the same named store. Every get passes a
        // default of the stored type, and the test expects a boxed value of that type back; a key
        // that was never written returns its default.
        PrefsHelper prefs = PrefsHelper.getInstance(app, "app_config");
        prefs.put("b", true);
        prefs.put("i", 30);
        prefs.put("l", 5L);
        prefs.put("s", "d00");
        PrefsHelper again = PrefsHelper.getInstance(app, "app_config");
        assertEquals(true, again.get("b", false));
        assertEquals(Integer.valueOf(30), again.get("i", 0));
        assertEquals(Long.valueOf(5L), again.get("l", 0L));
        assertEquals("d00", again.get("s", ""));
        assertEquals(Integer.valueOf(7), again.get("missing", 7));

        // The round trip through JSON has to keep the non-ASCII name intact as well as the package
        // name.
        AppInfo info = JsonUtils.fromJson(JsonUtils.toJson(new AppInfo("时钟", "com.android.deskclock")), AppInfo.class);
        assertEquals("时钟", info.name);
        assertEquals("com.android.deskclock", info.packageName);
    }

    @Test
    public void timeFormatsParseAndCompareDays() {
        // Formatting the parsed date with the same pattern must give back the input string; the
        // weekday label is a Chinese name rather than a number.
        Date day = TimeFormatter.parse("2026-12-14", TimeFormatter.PATTERN_DATE);
        assertEquals("2026-12-14", TimeFormatter.format(day, TimeFormatter.PATTERN_DATE));
        assertEquals("周一", TimeFormatter.getWeekName(day));
        // Text that does not match the pattern gives null instead of throwing.
        assertNull(TimeFormatter.parse("14/12", TimeFormatter.PATTERN_DATE));

        // Two moments two seconds apart on either side of midnight count as different days, while
        // two times 23 hours apart on one calendar day count as the same, so the check compares
        // calendar days rather than elapsed time.
        Date beforeMidnight = TimeFormatter.parse("2026-12-14 23:59:59", TimeFormatter.PATTERN_DATE_TIME);
        Date afterMidnight = TimeFormatter.parse("2026-12-15 00:00:01", TimeFormatter.PATTERN_DATE_TIME);
        assertFalse(TimeFormatter.isSameDay(beforeMidnight, afterMidnight));
        assertTrue(TimeFormatter.isSameDay(afterMidnight, TimeFormatter.parse("2026-12-15 23:00:00", TimeFormatter.PATTERN_DATE_TIME)));
        // PATTERN_TIME keeps hours and minutes and drops the seconds, so 23:59:59 becomes 23:59.
        assertEquals("23:59", TimeFormatter.format(beforeMidnight, TimeFormatter.PATTERN_TIME));

        // Worked thresholds: 20 s ago reads as "just now", 5 minutes and 3 hours show their units,
        // 49 hours reads as 2 days (49 / 24 rounded down), and a date years back falls back to the
        // plain date pattern.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeFormatter.toFriendlyTime(new Date(now - 20_000)).toString());
        assertEquals("5分钟前", TimeFormatter.toFriendlyTime(new Date(now - 5 * 60_000)).toString());
        assertEquals("3小时前", TimeFormatter.toFriendlyTime(new Date(now - 3 * 3_600_000)).toString());
        assertEquals("2天前", TimeFormatter.toFriendlyTime(new Date(now - 49 * 3_600_000L)).toString());
        assertEquals("2020-01-01", TimeFormatter.toFriendlyTime(TimeFormatter.parse("2020-01-01", TimeFormatter.PATTERN_DATE)).toString());
    }

    @Test
    public void lunarDatesOfKnownDays() {
        // The expected strings include a leap month marked with a prefix and months that use their
        // traditional names; the overload without arguments must match a call that passes the
        // current date.
        assertEquals("正月初一", LunarUtils.getLunarDate(TimeFormatter.parse("2024-02-10", TimeFormatter.PATTERN_DATE)));
        assertEquals("闰二月初一", LunarUtils.getLunarDate(TimeFormatter.parse("2023-03-22", TimeFormatter.PATTERN_DATE)));
        assertEquals("腊月廿六", LunarUtils.getLunarDate(TimeFormatter.parse("2025-01-25", TimeFormatter.PATTERN_DATE)));
        assertEquals("八月十五", LunarUtils.getLunarDate(TimeFormatter.parse("2025-10-06", TimeFormatter.PATTERN_DATE)));
        assertEquals(LunarUtils.getLunarDate(new Date()), LunarUtils.getLunarDate());
    }

    @Test
    public void shareViewImageHandsThePictureToTheShareSheet() {
        // shareViewImage renders the view to a PNG under the given cache subfolder and then starts
        // a chooser that wraps a send intent of type image/png. That intent's stream URI is built
        // from the authority, the subfolder and the file name, and the file on disk must be
        // non-empty.
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView view = new TextView(activity);
        view.setText("预警");
        ShareUtils.shareViewImage(activity, view, "pure_image", "alarm.png", "com.example.pureweather.fileProvider");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse("content://com.example.pureweather.fileProvider/pure_image/alarm.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(activity.getCacheDir(), "pure_image/alarm.png").length() > 0);
    }

    @Test
    public void screenAndSystemHelpers() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Light mode is checked through the light-status-bar flag on the decor view's system UI
        // visibility.
        StatusBarUtils.setLightMode(activity);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        EditText input = new EditText(activity);
        // The input is made the content view first so that it is attached when the keyboard is
        // asked to show; the shadow input method manager records whether the keyboard is showing.
        activity.setContentView(input);
        KeyboardUtils.showSoftInput(activity, input);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardUtils.hideSoftInput(activity, input);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Both settings helpers report true once they have started an activity; the two activities
        // are read in launch order, and the app-details intent carries a package URI for this app.
        assertTrue(SettingsUtils.openLocationSettings(activity));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(SettingsUtils.openAppDetailSettings(activity));
        assertEquals("package:dorvidor.app.pureweather", shadowOf(activity).getNextStartedActivity().getDataString());

        // The channel name given at creation is read back through the NotificationManager by the
        // channel id.
        NotificationChannelHelper.createChannel(app, "channel_info", "通知栏天气", "常驻", NotificationManager.IMPORTANCE_LOW);
        assertEquals("通知栏天气", app.getSystemService(NotificationManager.class).getNotificationChannel("channel_info").getName());

        // Version name and code come from the manifest the test runs with.
        assertEquals("1.0", AppUtils.getVersionName(app));
        assertEquals(1L, AppUtils.getVersionCode(app));
        // App2.init is expected to store this very application object in AppContext.context.
        App2.init(app);
        assertSame(app, AppContext.context);
    }

    @Test
    public void textSpansStyleTheSegmentAppendedLast() {
        // A click span that does nothing, used only to check the range it covers.
        ClickableSpan link = new ClickableSpan() {
            @Override public void onClick(View widget) { }
        };
        // Worked ranges: the first text is 3 characters long and the appended title is 6, so both
        // the colour span and the click span cover 3 to 9 and do not reach the full stop appended
        // after them.
        SpannableStringBuilder text = TextSpanBuilder.create("请阅读")
                .append("《隐私政策》").appendColor(Color.BLUE).appendClickable(link)
                .append("。").build();
        assertEquals("请阅读《隐私政策》。", text.toString());
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(3, text.getSpanStart(color));
        assertEquals(9, text.getSpanEnd(color));
        assertEquals(3, text.getSpanStart(link));
        assertEquals(9, text.getSpanEnd(link));
    }
}
