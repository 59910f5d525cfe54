/*
 * Tests the skill screen, ModuleActivity started with type 7 after sign-in. Its
 * PinnedSectionListView lists skills under their section headers, and rows flattens the list into
 * strings, so one assertion checks both the order and the grouping. Detaching and reattaching the
 * fragment rebuilds its view and reloads, and the rows must come out the same, with none added.
 * The request button dials a fixed service number.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.widgets.PinnedSectionListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MySkillFragmentTest extends ServerTestBase {

    /** The text each row shows; section rows are marked "#". */
    private static List<String> rows(ModuleActivity activity) {
        // Each row is inflated fresh with a null convertView, so what is read reflects the
        // adapter's binding for that index.
        PinnedSectionListView list = (PinnedSectionListView) activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView section = (TextView) row.findViewById(R.id.section);
            // A row whose section TextView is visible is a header and yields "#" plus its text;
            // any other row yields its item_title, so the repeated skill names stay apart under
            // each section.
            rows.add(section.getVisibility() == View.VISIBLE ? "#" + section.getText()
                    : ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        }
        return rows;
    }

    @Test
    public void listsSkillsUnderTheirSectionsAndDials() throws Exception {
        signIn(MASTER_PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("type", 7);
        final ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        waitUntil(() -> !rows(activity).isEmpty());
        List<String> rows = rows(activity);
        assertEquals(Arrays.asList("#维修", "空调", "冰箱", "洗衣机", "热水器", "#清洗", "空调", "油烟机", "#安装", "空调"), rows);

        // The view made again, as on return from the back stack: the reload replaces the rows.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        // commitNow runs the detach and the attach at once, so the fragment's view is destroyed
        // and recreated before the test waits for the server replies.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        waitForReplies();
        // Equal lists show the reload replaced the adapter's rows; appending would have doubled
        // the count to 20.
        assertEquals(rows, rows(activity));

        activity.findViewById(R.id.btn_request_skill).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55501234", dial.getDataString());
    }
}
