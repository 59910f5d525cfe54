/*
 * Follows a master from the cash overview's menu into the balance detail screen, whose pager holds
 * two list tabs read through rows. After the first load it checks both tabs, switches to the
 * second, adds a withdrawal on the server and calls the pull listener, then does the same after
 * recreating the activity. Every wait idles the main looper because the lists fill from Volley
 * replies; the repair tab must keep its three rows through a refresh of the other tab.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.CashInfo;
import com.zenberel.fixboxmaster.ui.fragment.CashRepairRequestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BalanceDetailActivityTest extends ServerTestBase {

    /** The rows of a tab's list as "title date amount", read from the row views. */
    private static List<String> rows(BalanceDetailActivity activity, int tab) {
        List<String> rows = new ArrayList<>();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The fragment manager's list is indexed by tab here, so tab 0 and tab 1 each give their
        // own fragment's list.
        ListView list = ((CashRepairRequestFragment) fragments.get(tab)).getListView();
        // The list has extra header or footer views, so its adapter is a HeaderViewListAdapter;
        // unwrapping it counts only data rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse, so its text comes from the adapter's
            // data, not from what is on screen.
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_cash_request)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_cash_request_time)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_balance)).getText());
        }
        return rows;
    }

    /** Ends a pull on the refresh layout: the spinner has dropped and its listener is told to refresh. */
    private static void pullDown(View layout) throws Exception {
        // The listener sits in a private field with no getter, so reflection reads it and calls
        // onRefresh directly, with no touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listsRepairsAndWithdrawalsAndRefreshesTheShownTab() throws Exception {
        String token = signIn(MASTER_PHONE);
        // Only balance and cash are set; the overview only needs to open so its menu can start the
        // detail screen.
        CashInfo info = new CashInfo();
        info.balance = "1260";
        info.cash = "850";
        CashRequest2Activity cash = Robolectric.buildActivity(CashRequest2Activity.class,
                new Intent().putExtra("cashInfo", info)).setup().get();
        shadowOf(cash).clickMenuItem(R.id.menu_balance_detail);
        Intent next = shadowOf(cash).getNextStartedActivity();
        assertEquals(BalanceDetailActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<BalanceDetailActivity> controller = Robolectric.buildActivity(BalanceDetailActivity.class, next).setup();
        final BalanceDetailActivity activity = controller.get();
        // The first load is expected to give three repair rows and one withdrawal row for this
        // master.
        waitUntil(() -> rows(activity, 0).size() == 3 && rows(activity, 1).size() == 1);
        assertEquals("空调不启动 2024-05-10 11:00:00 310", rows(activity, 0).get(0));
        assertEquals("账户提现 2024-05-12 20:30:00 500", rows(activity, 1).get(0));

        // The tab strip holds one inner group whose children are the tab views; the second tab's
        // title is checked before it is clicked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("提现记录", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        // The withdrawal is made on the server directly, so only a refresh can bring it into the
        // list.
        post("Master/withdrawCash", "withdrawCashAmount=200&bankCardNo=6222020200112233445&accessToken=" + token);
        pullDown(activity.findViewById(R.id.swipe_refresh_layout));
        // Waits for at least two rows, then asserts exactly two, so a row added twice fails the
        // assert instead of timing out.
        waitUntil(() -> rows(activity, 1).size() >= 2);
        List<String> withdrawals = rows(activity, 1);
        assertEquals(2, withdrawals.size());
        // The newest withdrawal is first; its time is not known ahead, so only its title and the
        // amount 200 are matched.
        assertTrue(withdrawals.get(0), withdrawals.get(0).matches("账户提现 .* 200"));
        assertEquals(3, rows(activity, 0).size());

        // Rotated: the restored pages load again and a pull still refreshes the shown tab.
        final BalanceDetailActivity rotated = controller.recreate().get();
        // The recreated activity restores its pages, which load again; the wait for two rows makes
        // the next pull start from a loaded list.
        waitUntil(() -> rows(rotated, 1).size() == 2);
        post("Master/withdrawCash", "withdrawCashAmount=100&bankCardNo=6222020200112233445&accessToken=" + token);
        pullDown(rotated.findViewById(R.id.swipe_refresh_layout));
        // A third row shows the pull on the recreated screen reached the withdrawal tab's list.
        waitUntil(() -> rows(rotated, 1).size() == 3);
    }
}
