/*
 * Exercises MainActivity's three pages. It checks the tab labels and page switching, and reloading
 * the home list by pull-to-refresh. It also checks the title, the online switch and whether
 * refresh is allowed on each page. Finally it follows the online switch through the server and the
 * profile and checks that the bus registration is released on destroy. main builds a controller
 * without running any lifecycle steps and records the activity for title(), so each test chooses
 * how far to drive it with setup() or single steps.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zenberel.fixboxlib.widgets.NoSwipeableViewPager;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ServerTestBase {

    private MainActivity activity;


    /**
     * workState becomes the intent extra, and work state 1 shows the switch as on.
     */
    private ActivityController<MainActivity> main(int workState) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("workState", workState);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        activity = controller.get();
        return controller;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndPullReloadsTheHomeList() throws Exception {
        String token = signIn(MASTER_PHONE);
        main(1).setup();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.indicator);
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("接单", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(1).performClick();
        assertEquals(1, ((NoSwipeableViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        tabs.getChildAt(0).performClick();

        ListView homeList = activity.fragments.get(0).getListView();
        // Counts list rows minus footers, so three means three orders. Taking order 1 on the
        // server should make a fourth appear after refresh.
        waitUntil(() -> homeList.getAdapter().getCount() - homeList.getFooterViewsCount() == 3);
        post("Order/takeOrder", "id=1&accessToken=" + token);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitUntil(() -> homeList.getAdapter().getCount() - homeList.getFooterViewsCount() == 4);
    }

    @Test
    public void pageSwitchSetsTitleSwitchAndRefreshPerPage() throws Exception {
        signIn(MASTER_PHONE);
        main(1).setup();
        // The layout's own title row is the only title bar.
        assertNull(activity.getActionBar());
        View onlineSwitch = activity.findViewById(R.id.btn_switch_online_offline);
        View refresh = activity.findViewById(R.id.swipe_refresh_layout);

        activity.switchPage(2);
        assertEquals("个人中心", title());
        assertEquals(View.INVISIBLE, onlineSwitch.getVisibility());
        // The profile page turns refresh off, and only the home page shows the online switch.
        assertFalse(refresh.isEnabled());

        activity.switchPage(1);
        assertEquals("接单", title());
        assertEquals(View.INVISIBLE, onlineSwitch.getVisibility());
        assertTrue(refresh.isEnabled());

        activity.switchPage(0);
        assertEquals("维修师傅", title());
        assertEquals(View.VISIBLE, onlineSwitch.getVisibility());
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void switchFollowsLoginAndProfileAndSendsWorkState() throws Exception {
        String token = signIn(MASTER_PHONE);
        // Only create() runs here, so the switch shows the work state from the intent before any
        // profile has loaded.
        ActivityController<MainActivity> controller = main(1).create();
        Switch onlineSwitch = (Switch) activity.findViewById(R.id.btn_switch_online_offline);
        assertTrue(onlineSwitch.isChecked());

        onlineSwitch.performClick();
        // Each tap sends the new work state to the server, so the test waits for the stored value
        // instead of checking at once.
        waitUntil(() -> SERVER.master(MASTER_PHONE).get("workState").getAsInt() == 0);
        onlineSwitch.performClick();
        waitUntil(() -> SERVER.master(MASTER_PHONE).get("workState").getAsInt() == 1);

        // Set off elsewhere: the profile loaded on the 我的 page brings the switch along.
        post("Master/workStateSwitch", "workState=0&accessToken=" + token);
        // The remaining lifecycle steps load the profile, which now reports work state 0, and the
        // switch follows it to off.
        controller.start().postCreate(null).resume().visible();
        waitUntil(() -> !onlineSwitch.isChecked());

        // Closed, the screen leaves the bus.
        controller.pause().stop().destroy();
        // Destroying the activity removes it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
