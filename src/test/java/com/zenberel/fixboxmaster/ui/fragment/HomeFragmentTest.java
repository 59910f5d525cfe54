/*
 * Tests the home tab of MainActivity, the first entry of its fragments list, after sign-in.
 * openHome runs before each test and keeps the activity and the tab's ListView in fields for the
 * row helper. One test checks the three current orders, that a row tap starts ModuleActivity with
 * type 0 and the order id, and that a row's contact button dials the client. The other waits for
 * three banner adverts and their first picture, then checks that each banner tap acts by advert
 * type: opening a page on the test server, showing a toast, or starting MessageCenterActivity.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.ui.MainActivity;
import com.zenberel.fixboxmaster.ui.MessageCenterActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends ServerTestBase {

    private MainActivity activity;
    private ListView list;

    @Before
    public void openHome() throws Exception {
        signIn(MASTER_PHONE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // fragments is read straight from MainActivity; index 0 is the home tab.
        list = activity.fragments.get(0).getListView();
    }


    /**
     * Inflates a fresh row with a null convertView each time, so the text read is bound for that
     * position only.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsCurrentOrdersOpensOneAndCallsTheClient() throws Exception {
        // The adapter count includes the footer views, so they are subtracted to count order rows.
        waitUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        assertEquals("空调漏水", ((TextView) row(0).findViewById(R.id.order_title)).getText().toString());
        assertEquals("空调清洗", ((TextView) row(1).findViewById(R.id.order_title)).getText().toString());
        assertEquals("冰箱异响", ((TextView) row(2).findViewById(R.id.order_title)).getText().toString());

        // Row 2 holds order 8, which the started intent must carry as the string "8".
        list.performItemClick(row(2), 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals("8", detail.getStringExtra("order_id"));

        row(1).findViewById(R.id.btn_contact_client).performClick();
        // The dial intent is read from the application's started activities rather than the
        // activity's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340007", dial.getDataString());
    }

    @Test
    public void bannerTapsActByAdvertType() throws Exception {
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.viewflow);
        waitUntil(() -> banner.getChildCount() == 3);
        Application app = RuntimeEnvironment.getApplication();
        // The advert's picture, fetched from the server or Glide's cache, takes the placeholder's place.
        ImageView picture = (ImageView) banner.getChildAt(0).findViewById(R.id.viewflow_img);
        waitUntil(() -> picture.getDrawable() instanceof TransitionDrawable || picture.getDrawable() instanceof GlideDrawable);

        // The first advert opens a URL, built from the test server's base URL so the page comes
        // from that server.
        banner.getChildAt(0).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SERVER.baseUrl() + "notice/training.html", view.getDataString());

        // The second advert shows its text as a toast instead of starting anything.
        banner.getChildAt(1).performClick();
        assertEquals("上门服务请佩戴工牌，注意用电安全。", ShadowToast.getTextOfLatestToast());

        banner.getChildAt(2).performClick();
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
