/*
 * Each test drives one of the smaller screens: activation with an invalid code, a donation order
 * and its status, alarm details and its share intent, the simple web page, live wallpaper
 * settings, and widget hotspot settings. Every test writes the preferences its screen reads before
 * building the activity. It then checks what the screen shows, what it stores in AppSettings or
 * AdSettings, and which intent it starts. Results that depend on the server are awaited.
 * BackendServer's request log and markPaid let a test observe or change the server's state.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.service.LiveWallpaperService;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public class SecondaryScreensTest extends AppTestBase {

    /**
     * The same preferences file as the base setup. Writing to it before an activity is built is
     * how each test prepares its screen.
     */
    private final PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void activationIsRefusedAndAdsStayOn() {
        prefs.put("key_client_ad_status", true);
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The request count before the click. An empty code must show a toast without sending
        // anything, so the count must stay the same.
        int before = BackendServer.requests.size();
        activation.onRemoveAdClick(null);
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, BackendServer.requests.size());

        ((TextView) activation.findViewById(R.id.et)).setText("PW1234");
        activation.onRemoveAdClick(null);
        // The server's refusal arrives asynchronously, so the test waits for the toast.
        await(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, ads stay enabled and the screen stays open.
        assertTrue(AdSettings.isClientAdEnabled());
        assertFalse(activation.isFinishing());

        click(activation.findViewById(R.id.getCodeView));
        assertEquals(AccessCodeActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void donationOrdersLoadAndAreQueried() {
        // Starts with no stored order number.
        prefs.put("key_donate_order_no", "");
        AccessCodeActivity access = Robolectric.buildActivity(AccessCodeActivity.class).setup().get();
        await(() -> text(access, R.id.tipsTv).startsWith("纯净天气没有广告打扰"));

        access.onBuyClick(null);
        // Confirms the dialog that the buy action opened. The row 0 is ignored because
        // btn_positive is not a list.
        clickInDialog(R.id.btn_positive, 0);
        Intent info = shadowOf(access).getNextStartedActivity();
        // The started activity receives the payment text in its "message" extra.
        assertEquals("请支付 6 元，感谢您的支持! 😊", info.getStringExtra("message"));

        access.onQueryClick(null);
        assertEquals("请输入支付宝订单号", ShadowToast.getTextOfLatestToast());
        ((TextView) access.findViewById(R.id.et)).setText("2026121522001");
        // With a number entered, the query fills in the status from the server, shows the info
        // view and saves the number in AdSettings.
        access.onQueryClick(null);
        await(() -> "待审核".equals(text(access, R.id.statusTv)));
        assertEquals(View.VISIBLE, access.findViewById(R.id.infoView).getVisibility());
        assertEquals("2026121522001", AdSettings.getDonateOrderNo());

        // markPaid changes the order on the server and returns its code. A newly opened activity
        // must load the paid status and show that same code.
        String code = BackendServer.markPaid("2026121522001");
        AccessCodeActivity reopened = Robolectric.buildActivity(AccessCodeActivity.class).setup().get();
        await(() -> "已通过".equals(text(reopened, R.id.statusTv)));
        assertEquals(code, text(reopened, R.id.codeTv));
    }

    @Test
    public void alarmDetailsListTheAlarmsAndShareThemAsOneImage() {
        saveCity("101020100", "上海", true);
        AlarmDetailsActivity alarms = Robolectric.buildActivity(AlarmDetailsActivity.class,
                AlarmDetailsActivity.createIntent(App.instance, "101020100")).setup().get();
        RecyclerView list = alarms.findViewById(R.id.alarmRv);
        // Waits until both alarms in the server's weather for this city are in the adapter.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The same manual layout as in clickInDialog, so the rows exist before texts reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        String rows = texts(list);
        // The text that was read is passed as the failure message. The check covers the first
        // alarm's title, body and time, then the second title, which proves the order of the rows.
        assertTrue(rows, rows.startsWith("大雾黄色预警\n预计未来12小时内将出现能见度低于500米的雾。\n2小时前发布\n暴雨橙色预警"));
        assertEquals("上海天气预警", text(alarms, R.id.tv_title));

        click(alarms.findViewById(R.id.tv_right));
        // The share goes through a chooser, and the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(alarms).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The image is passed as a file-provider content URI, not as a file path.
        assertEquals(Uri.parse("content://com.example.pureweather.fileProvider/pure_image/alarm.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void webPageLoadsItsUrlShowsItsTitleAndGoesBack() {
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, new Intent(App.instance, SimpleWebViewActivity.class)
                .putExtra("dorvidor.app.pureweather.url", "https://weather.example/public/app-privacy")).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        // The URL from the extra is loaded when the activity is created.
        assertEquals("https://weather.example/public/app-privacy", shadowOf(webView).getLastLoadedUrl());
        // The client callbacks are called directly. The title shows a loading text once the page
        // has started and the page's title once it has finished.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://weather.example/public/app-privacy", null);
        assertEquals("正在加载...", text(page, R.id.tv_title));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://weather.example/public/app-privacy");
        assertEquals(String.valueOf(webView.getTitle()), text(page, R.id.tv_title));

        // With two history entries, the first back press steps back inside the WebView. At the
        // first entry nothing is left, so the second press finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://weather.example/a");
        shadowOf(webView).pushEntryToHistory("https://weather.example/b");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void wallpaperSettingsStoreTheTypeAndOpenTheChooser() {
        prefs.put("key_wallpaper_follow_current", true);
        WallpaperSettingsActivity wallpaper = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        // While follow-current is on, the specific-type row is hidden. Turning the switch off
        // shows it.
        assertEquals(View.GONE, wallpaper.findViewById(R.id.select_spec_type).getVisibility());
        click(wallpaper.findViewById(R.id.switch_follow_current));
        assertFalse(AppSettings.isWallpaperFollowCurrent());
        assertEquals(View.VISIBLE, wallpaper.findViewById(R.id.select_spec_type).getVisibility());

        click(wallpaper.findViewById(R.id.select_spec_type));
        // Picking row 8 of the type menu stores "d03", and the dialog closes after the pick.
        clickInDialog(R.id.rv_menu, 8);
        assertEquals("d03", AppSettings.getWallpaperSpecType().getValue());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        wallpaper.goToSystemWallpaperSettings(null);
        Intent chooser = shadowOf(wallpaper).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(wallpaper, LiveWallpaperService.class), chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // the running wallpaper's answer
        EventBus.getDefault().post(new dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings());
        ShadowLooper.idleMainLooper();
        assertEquals("设置的壁纸已生效，返回桌面可查看实际效果。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetHotspotsStoreTheChosenAppAndResetToTheirDefault() {
        // Clears the stored time hotspot. AppSettings then reports an empty package for it, and
        // the screen describes it with the label of the launcher activity registered below.
        prefs.put("key_widget_hotspot_time", "");
        ResolveInfo clock = new ResolveInfo();
        clock.activityInfo = new ActivityInfo();
        clock.activityInfo.packageName = "com.android.deskclock";
        clock.activityInfo.name = "DeskClock";
        clock.nonLocalizedLabel = "时钟";
        // Registers one launcher activity with the shadow package manager, which the hotspot menu
        // then offers as row 0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), clock);
        WidgetEventSettingsActivity hotspots = Robolectric.buildActivity(WidgetEventSettingsActivity.class).setup().get();
        String timeDesc = ((TextView) hotspots.findViewById(R.id.select_hotspot_time).findViewById(R.id.tv_desc)).getText().toString();
        assertEquals("当前：时钟", timeDesc);

        click(hotspots.findViewById(R.id.select_hotspot_date));
        clickInDialog(R.id.rv_menu, 0);
        assertEquals("com.android.deskclock", AppSettings.getWidgetHotspotDate().packageName);
        assertEquals("当前：时钟", ((TextView) hotspots.findViewById(R.id.select_hotspot_date).findViewById(R.id.tv_desc)).getText().toString());

        click(hotspots.findViewById(R.id.select_hotspot_date));
        // The neutral button resets the date hotspot to the app's own package. The time hotspot
        // keeps its empty package.
        clickInDialog(R.id.btn_neutral, 0);
        assertEquals("dorvidor.app.pureweather", AppSettings.getWidgetHotspotDate().packageName);
        assertEquals("", AppSettings.getWidgetHotspotTime().packageName);
    }
}
