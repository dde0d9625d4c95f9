/*
 * Drives the widget dialogs inside a Robolectric activity: the input dialog, list menu, alert,
 * single choice, app list and loading dialogs. shownList shows a dialog and lays out its list so
 * that rows have view holders, row fetches a laid-out row as a TextView, and click runs the main
 * looper after each click so the next click is not ignored. calls records what the listeners
 * receive, in order, for the assertions.
 */
package com.velrimex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.dialog.LoadingDialog;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.velrimex.widget.dialog.PureAppListDialog;
import com.velrimex.widget.dialog.PureInputDialog;
import com.velrimex.widget.dialog.PureListMenuDialog;
import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.model.ListMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit creates a new instance for every test, so each test gets its own activity and an empty
     * call list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<Object> calls = new ArrayList<>();

    /** Shows the dialog and lays its list out, so that rows exist to click. */
    static RecyclerView shownList(Dialog dialog) {
        // Idling the looper runs the work that show() posted. The explicit measure (800 px wide
        // exactly, up to 2000 px tall) and layout make the RecyclerView create holders for its
        // rows.
        dialog.show();
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.findViewById(R.id.rv_menu);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        return list;
    }

    /** ButterKnife ignores a second click until the main looper runs, so each click lets it run. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static TextView row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // this relies on shownList having run first.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void inputDialogTrimsInputAndOtherButtonsDismiss() {
        // A null neutral text is expected to hide the neutral button entirely.
        PureInputDialog dialog = new PureInputDialog(activity)
                .setTitle("别名")
                .setContent("北京")
                .setConfirmListener((d, input) -> calls.add(input))
                .setNeutralText(null);
        dialog.show();
        EditText input = dialog.findViewById(R.id.et_content);
        assertEquals("北京", input.getText().toString());
        // The surrounding spaces are trimmed before the confirm listener sees the input, and
        // confirming does not close the dialog by itself.
        input.setText("  家  ");
        click(dialog.findViewById(R.id.btn_positive));
        assertEquals(List.of("家"), calls);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neutral).getVisibility());
        // The negative button closes the dialog.
        click(dialog.findViewById(R.id.btn_negative));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listMenuItemClickReachesItsListener() {
        // The second item has no listener, so clicking it must do nothing and must not throw; only
        // the first item's click is recorded.
        PureListMenuDialog dialog = new PureListMenuDialog(activity)
                .addItem(new ListMenuItem("设置别名", 0, d -> calls.add("alias")))
                .addItem(new ListMenuItem("删除", 0, null));
        RecyclerView list = shownList(dialog);
        assertEquals("删除", row(list, 1).getText().toString());
        click(row(list, 1));
        click(row(list, 0));
        assertEquals(List.of("alias"), calls);
    }

    @Test
    public void alertDialogShowsItsButtonsAndCallsTheirListeners() {
        // cancelable(false) makes the back press leave the dialog open, and the null negative text
        // hides that button. The neutral button has no listener yet still closes the dialog.
        PureAlertDialog dialog = new PureAlertDialog(activity)
                .cancelable(false)
                .title("隐私政策")
                .message("内容")
                .positiveText("同意")
                .onPositive(d -> calls.add("positive"))
                .negativeText(null)
                .neutralText("恢复默认");
        dialog.show();
        assertEquals("隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_negative).getVisibility());
        click(dialog.findViewById(R.id.btn_positive));
        assertEquals(List.of("positive"), calls);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_neutral));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceMarksTheSelectedItemAndPassesTheClickedOne() {
        List<ChoiceMenuItem<Integer>> options = List.of(new ChoiceMenuItem<>("30分钟", 30), new ChoiceMenuItem<>("1小时", 60));
        // The selection is given as an item holding only the value 60; it matches the option with
        // that value because items compare by value. That row is drawn in the primary colour, and
        // a click passes the clicked item, not the selected one.
        RecyclerView list = shownList(new PureSingleChoiceDialog<>(activity).title("间隔")
                .items(options)
                .selected(new ChoiceMenuItem<>(60))
                .cancelable(true)
                .onItemClick((d, which) -> calls.add(which.getValue())));
        int primary = ContextCompat.getColor(activity, R.color.widget_colorPrimary);
        assertEquals(primary, row(list, 1).getCurrentTextColor());
        assertTrue(primary != row(list, 0).getCurrentTextColor());
        click(row(list, 0));
        assertEquals(List.of(30), calls);
    }

    @Test
    public void appListOffersLaunchableAppsAndHandsOnTheChoice() {
        // Registers one launcher entry with the shadow PackageManager, so that a query for
        // MAIN/LAUNCHER activities finds a single app whose label is the nonLocalizedLabel.
        ResolveInfo clock = new ResolveInfo();
        clock.activityInfo = new ActivityInfo();
        clock.activityInfo.packageName = "com.android.deskclock";
        clock.activityInfo.name = "DeskClock";
        clock.nonLocalizedLabel = "时钟";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), clock);
        PureAppListDialog dialog = new PureAppListDialog(activity)
                .neutralText("恢复默认")
                .onNeutral(d -> calls.add("reset"))
                .onAppSelected((d, app) -> calls.add(app.packageName));
        RecyclerView list = shownList(dialog);
        assertEquals("时钟", row(list, 0).getText().toString());
        // The neutral listener runs first, then picking the app hands its package name on and
        // closes the dialog.
        click(dialog.findViewById(R.id.btn_neutral));
        click(row(list, 0));
        assertEquals(List.of("reset", "com.android.deskclock"), calls);
        assertFalse(dialog.isShowing());

        // The loading dialog only has to show and dismiss cleanly.
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());
        loading.dismiss();
        assertFalse(loading.isShowing());
    }
}
