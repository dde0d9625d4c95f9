/*
 * Checks the custom widgets built from attribute sets and adapters: the top bar's title and right
 * button, a settings switch that enables its linked rows, CommonAdapter binding and click
 * positions, ChoiceMenuItem equality by value, and the drawable tint helper. Views are created in
 * a Robolectric activity, and titles are passed through a built AttributeSet.
 */
package com.velrimex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Builds an attribute set that carries only android:text; the custom views read their title
     * from it.
     */
    private AttributeSet titled(String title) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, title).build();
    }

    @Test
    public void topBarShowsItsTitleAndRightButton() {
        // The title first comes from the attribute, and setTitleText later replaces it in the same
        // TextView.
        PureTopBar bar = new PureTopBar(activity, titled("设置"));
        TextView title = bar.findViewById(R.id.tv_title);
        assertEquals("设置", title.getText().toString());
        bar.setTitleText("北京天气预警");
        assertEquals("北京天气预警", title.getText().toString());
        List<String> clicks = new ArrayList<>();
        bar.setOnRightClickListener(v -> clicks.add("right"));
        // performClick returns true only when a click listener is set, which shows that the
        // listener was attached to the right-hand view.
        assertTrue(bar.findViewById(R.id.tv_right).performClick());
        assertEquals(List.of("right"), clicks);
    }

    @Test
    public void switchItemEnablesItsLinkedRowsOnlyWhileChecked() {
        SettingsSwitchItem notification = new SettingsSwitchItem(activity, titled("通知栏天气"));
        SettingsSelectItem style = new SettingsSelectItem(activity, titled("通知栏样式"));
        style.setDescText("大图");
        assertEquals("大图", ((TextView) style.findViewById(R.id.tv_desc)).getText().toString());
        // Linking while the switch is unchecked disables the row at once; after that, the row's
        // enabled state follows each setChecked call.
        notification.addLinkedItem(style);
        assertFalse(style.isEnabled());
        notification.setChecked(true);
        assertTrue(notification.isChecked());
        assertTrue(style.isEnabled());
        notification.setChecked(false);
        assertFalse(style.isEnabled());
    }

    @Test
    public void commonAdapterBindsEachItemAndReportsClicks() {
        List<String> items = new ArrayList<>(List.of("北京", "上海"));
        List<Integer> clicked = new ArrayList<>();
        // convert chains the ViewHolder setters, each of which returns the holder.
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity, R.layout.widget_item_list_menu, items) {
            @Override public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.tv_menu, item).setTextColor(R.id.tv_menu, Color.RED).setBackgroundRes(R.id.tv_menu, R.color.widget_background_1);
            }
        };
        adapter.setOnItemClickListener((holder, position) -> clicked.add(position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The adapter sees the item added after setAdapter, so it reads the list it was given
        // rather than a snapshot taken at that point.
        activity.setContentView(list, new FrameLayout.LayoutParams(800, 1000));
        items.add("广州");
        adapter.notifyDataSetChanged();
        // measure(0, 0) passes unspecified specs; the explicit 800 × 1000 layout is what creates
        // holders for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1000);
        TextView third = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("广州", third.getText().toString());
        assertEquals(Color.RED, third.getCurrentTextColor());
        // Clicking the item view reports its adapter position, 2 for the third row.
        third.performClick();
        assertEquals(List.of(2), clicked);
    }

    @Test
    public void choiceItemsAreFoundByValue() {
        // Equality and hashCode depend only on the value: an item built from the value alone finds
        // index 1, an unknown value gives -1, and the label-less item hashes like the full one.
        List<ChoiceMenuItem<String>> options = List.of(new ChoiceMenuItem<>("晴", "d00"), new ChoiceMenuItem<>("雨", "d07"));
        assertEquals(1, options.indexOf(new ChoiceMenuItem<>("d07")));
        assertEquals(-1, options.indexOf(new ChoiceMenuItem<>("x")));
        assertEquals(new ChoiceMenuItem<>("d00").hashCode(), options.get(0).hashCode());
    }

    @Test
    public void drawableColorTintsOnlyPresentDrawables() {
        TextView text = new TextView(activity);
        ColorDrawable start = new ColorDrawable(Color.WHITE);
        text.setCompoundDrawablesRelative(start, null, null, null);
        // The Kotlin extension is called as a static method with the TextView as its first
        // argument; it tints the start drawable that is present and leaves the empty end slot
        // null.
        TextViewKt.setDrawableColor(text, Color.BLUE);
        assertTrue(start.getColorFilter() != null);
        assertNull(text.getCompoundDrawablesRelative()[2]);
    }
}
