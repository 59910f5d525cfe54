/*
 * Tests the nearby-orders tab of MainActivity, a RepairListFragment at index 1 of its fragments,
 * whose list shows untaken orders nearest the device first. openNearbyOrders signs in and sets a
 * GPS last-known fix at order 5's address before MainActivity is built, so the first load already
 * uses that fix. One test checks that order 5 leads at zero distance and that a row tap starts
 * ModuleActivity with that order's id. The other checks that the footer reports nothing more once
 * all five rows are in. As orders are taken on the server, each pull reloads from the first page,
 * down to three rows and then to the empty view. pull fires the refresh listener directly rather
 * than simulating a swipe.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.ui.MainActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RepairListFragmentTest extends ServerTestBase {

    private String token;
    private MainActivity activity;
    private RepairListFragment fragment;
    private ListView list;

    /** Signs in with a fix at order 5's address (杨浦区), far from the master's stored position. */
    @Before
    public void openNearbyOrders() throws Exception {
        token = signIn(MASTER_PHONE);
        // The fix is set before the activity is built, so the first request already sorts by it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.285);
        fix.setLongitude(121.523);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (RepairListFragment) activity.fragments.get(1);
        list = fragment.getListView();
    }


    private int rows() {
        // Subtracts the footer views, so the count covers order rows only.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private String text(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The pull-to-refresh of MainActivity's SwipeRefreshLayout. */
    private void pull() {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    @Test
    public void listsUntakenOrdersNearestTheFixAndOpensOne() throws Exception {
        waitUntil(() -> rows() == 5);
        assertEquals("热水器不加热", text(0, R.id.order_title));
        // Distance 0.0 because the fix sits exactly at this order's address.
        assertEquals("距离0.0米", text(0, R.id.order_distance));
        assertEquals("冰箱不制冷", text(1, R.id.order_title));

        // Position 1 is the second-nearest order, which the intent must carry as "3".
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals("3", detail.getStringExtra("order_id"));
    }

    @Test
    public void endsAtTotalCountAndPullReloadsFromTheFirstUntilNoneIsLeft() throws Exception {
        waitUntil(() -> rows() == 5);
        TextView footer = (TextView) list.findViewById(R.id.loading_footer_text);
        // All five orders fit the first page, so the footer reports that nothing more remains.
        assertEquals("没有更多了", footer.getText().toString());

        // Taking orders 5 and 3, the first two rows, removes them from the untaken list, leaving
        // three.
        post("Order/takeOrder", "id=5&accessToken=" + token);
        post("Order/takeOrder", "id=3&accessToken=" + token);
        ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(1).performClick();
        pull();
        waitUntil(() -> rows() == 3);
        assertEquals("空调不制冷", text(0, R.id.order_title));

        // The last three untaken orders are taken, so the next pull returns none and the empty
        // container shows.
        for (int id : new int[] {1, 2, 4}) {
            post("Order/takeOrder", "id=" + id + "&accessToken=" + token);
        }
        pull();
        View empty = fragment.getView().findViewById(R.id.empty_container);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无可接订单", ((TextView) fragment.getView().findViewById(R.id.no_data)).getText().toString());
    }
}
