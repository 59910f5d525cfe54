/*
 * Tests MyOrderListActivity, whose ViewPager holds two OrderListFragment tabs: tab 0 lists the
 * master's open orders 6, 7 and 8, and tab 1 lists past orders 9 to 12. After another order is
 * taken on the server, a refresh reloads tab 0 with that order at the top and no duplicate rows.
 * The test then switches to tab 1 through the sliding tab strip and taps its first row, which
 * starts ModuleActivity with type 0 and the order id as a string. The ids helper reads each tab's
 * fragment in fragment-manager order, so tab indexes match fragment indexes.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.Order;
import com.zenberel.fixboxmaster.ui.fragment.OrderListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderListActivityTest extends ServerTestBase {

    /** The order ids the tab's list shows, top to bottom. */
    private static List<Integer> ids(MyOrderListActivity activity, int tab) {
        // Returns an empty list while the tab's fragment is not yet in the fragment manager, so
        // the wait below can poll safely before the pages attach.
        List<Integer> ids = new ArrayList<Integer>();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments.size() > tab) {
            ListView list = ((OrderListFragment) fragments.get(tab)).getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Adapter items that are not Order are skipped, so only order rows are counted.
                if (list.getAdapter().getItem(i) instanceof Order) {
                    ids.add(((Order) list.getAdapter().getItem(i)).id);
                }
            }
        }
        return ids;
    }

    @Test
    public void listsOpenAndPastOrdersByTabAndRefreshesTheCurrentOne() throws Exception {
        String token = signIn(MASTER_PHONE);
        final MyOrderListActivity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        waitUntil(() -> ids(activity, 0).size() == 3 && ids(activity, 1).size() == 4);
        assertEquals(Arrays.asList(6, 7, 8), ids(activity, 0));
        assertEquals(Arrays.asList(9, 10, 11, 12), ids(activity, 1));

        // Another order taken meanwhile: the pull reloads the open tab from the top, once each.
        post("Order/takeOrder", "accessToken=" + token + "&id=2");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // Setting refreshing first gives the wait below a state to watch, and the wait ends only
        // once the activity turns the spinner off after the reload.
        swipe.setRefreshing(true);
        activity.requestDataRefresh();
        waitUntil(() -> {
            // Each poll advances the main looper by 500 ms, so delayed main-thread posts get to
            // run between the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !swipe.isRefreshing();
        });
        // Order 2 now heads the list, and 6, 7 and 8 appear once each, which shows the reload
        // replaced the rows rather than appending to them.
        assertEquals(Arrays.asList(2, 6, 7, 8), ids(activity, 0));

        // The sliding tab strip holds its tab views inside its first child, so child 1 of that
        // container is the history tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        ListView history = ((OrderListFragment) activity.getSupportFragmentManager().getFragments().get(1)).getListView();
        // A null view with position 0 and id 0 is enough to reach the click listener, which starts
        // order 9, the first history row.
        history.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals("9", detail.getStringExtra("order_id"));
    }
}
