/*
 * Tests the profile tab of MainActivity, reached by clicking the third child of the indicator bar.
 * openProfile runs before each test and waits until the name field shows the server's name, so
 * each test starts with the profile loaded. One test checks the header: staff number, phone,
 * balance, the visible level, and five stars of which the first four are filled. The other taps
 * each entry through tap and started, which click a view and read back the next started intent.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.CashInfo;
import com.zenberel.fixboxmaster.ui.CashRequest2Activity;
import com.zenberel.fixboxmaster.ui.MainActivity;
import com.zenberel.fixboxmaster.ui.MessageCenterActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.MoreSettingActivity;
import com.zenberel.fixboxmaster.ui.MyOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends ServerTestBase {

    private MainActivity activity;
    private TextView name;

    /** Opens the 我的 tab and waits for the master's profile. */
    @Before
    public void openProfile() throws Exception {
        signIn(MASTER_PHONE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(2).performClick();
        name = (TextView) activity.findViewById(R.id.user_name);
        waitUntil(() -> "张建国".equals(name.getText().toString()));
    }


    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each call returns what the latest click
        // started; a click that starts nothing returns null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String started(int id) {
        return tap(id).getComponent().getClassName();
    }

    @Test
    public void showsTheMastersProfile() {
        assertEquals("工号: FB0001", text(R.id.number_id));
        assertEquals("手机: 13800000001", text(R.id.phone_number));
        assertEquals("余额: 1260元", text(R.id.profile_master_balance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_level).getVisibility());

        ViewGroup stars = (ViewGroup) activity.findViewById(R.id.master_star);
        assertEquals(5, stars.getChildCount());
        for (int i = 0; i < 5; i++) {
            // getCreatedFromResId gives the resource each star's background was loaded from, so
            // the filled and empty stars are told apart by drawable id.
            int star = shadowOf(stars.getChildAt(i).getBackground()).getCreatedFromResId();
            assertEquals(i < 4 ? R.drawable.ic_star_filled : R.drawable.ic_star_empty, star);
        }
    }

    @Test
    public void entriesOpenTheirScreens() {
        Intent dial = tap(R.id.call_custom_service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:40000-00000", dial.getDataString());

        assertEquals(MyOrderListActivity.class.getName(), started(R.id.btn_my_order));
        Intent cash = tap(R.id.btn_cash_request);
        assertEquals(CashRequest2Activity.class.getName(), cash.getComponent().getClassName());
        // The cash request screen gets a CashInfo extra whose cash field is the string "850.0",
        // separate from the balance shown above.
        assertEquals("850.0", ((CashInfo) cash.getSerializableExtra("cashInfo")).cash);
        assertEquals(MessageCenterActivity.class.getName(), started(R.id.btn_message_center));
        Intent skills = tap(R.id.btn_skill_request);
        assertEquals(ModuleActivity.class.getName(), skills.getComponent().getClassName());
        // Type 7 opens the skill screen that MySkillFragmentTest checks.
        assertEquals(7, skills.getIntExtra("type", -1));
        assertEquals(MoreSettingActivity.class.getName(), started(R.id.btn_more_setting));
    }
}
