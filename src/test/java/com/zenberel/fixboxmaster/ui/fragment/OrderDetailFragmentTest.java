/*
 * Tests the order detail screen, ModuleActivity started with type 0 and an order_id extra, against
 * the test server's orders. open builds the screen and waits until the order number text is
 * filled, which marks the detail as loaded. The first test checks the detail fields and image
 * count, then a voice note that fails to load on the first tap and plays on the second. It also
 * takes the order, after which the button reads quote and the server records the order as taken by
 * master 1, and checks that the address opens the map and the phone button dials. The others check
 * the status line and buttons for orders in other states, and a take refused because another
 * master was first.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.AddressInfo;
import com.zenberel.fixboxmaster.ui.MapViewActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailFragmentTest extends ServerTestBase {

    /** Opens the order's detail screen as the lists do and waits for it to load. */
    private static ModuleActivity open(String orderId) throws Exception {
        // Type 0 with an order_id string is the same pair of extras the order lists send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class)
                .putExtra("type", 0).putExtra("order_id", orderId);
        final ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        waitUntil(() -> text(activity, R.id.order_id).length() > 0);
        return activity;
    }

    private static String text(ModuleActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so GONE and INVISIBLE both read as hidden.
     */
    private static boolean shown(ModuleActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void takesAnOrderAndShowsQuoteButton() throws Exception {
        signIn(MASTER_PHONE);
        final ModuleActivity activity = open("1");
        assertEquals("FB202405200001", text(activity, R.id.order_id));
        assertEquals("空调", text(activity, R.id.order_repair_type));
        assertEquals("王女士", text(activity, R.id.order_user_name));
        assertEquals("上海市黄浦区南京东路300号5楼502室", text(activity, R.id.order_user_address));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.imageGallery)).getAdapter().getItemCount());
        assertEquals("12\"", text(activity, R.id.radio_time));

        // The voice note fails to load on the first tap; the next tap plays it.
        DataSource note = DataSource.toDataSource(SERVER.baseUrl() + "media/order_1_voice.amr");
        // While this exception is registered for the note's data source, the first tap's attempt
        // to load it throws IOException.
        ShadowMediaPlayer.addException(note, new IOException("unreachable"));
        activity.findViewById(R.id.message_bar).performClick();
        // resetStaticState clears that exception before new media info is registered: a 12000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(note, new ShadowMediaPlayer.MediaInfo(12000, 0));
        activity.findViewById(R.id.message_bar).performClick();
        // Idling the main looper lets the player's callbacks run, so the play animation has
        // started by the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.radio_play).getBackground()).isRunning());
        assertEquals("接单", text(activity, R.id.btn_bottom));

        activity.findViewById(R.id.btn_bottom).performClick();
        waitUntil(() -> text(activity, R.id.btn_bottom).equals("报价"));
        // The server record now holds status 20 and masterId 1, the master signed in with
        // MASTER_PHONE.
        assertEquals(20, SERVER.order(1).get("status").getAsInt());
        assertEquals(1, SERVER.order(1).get("masterId").getAsInt());

        activity.findViewById(R.id.ll_order_user_address).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the order's Address, whose latitude is the one
        // MapViewActivityTest expects for its first marker.
        assertEquals(31.2335, ((AddressInfo.Address) map.getSerializableExtra("address")).latitude, 1e-9);

        activity.findViewById(R.id.btn_dial).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340001", dial.getDataString());
    }

    @Test
    public void showsStatusLineAndButtonsByOrderStatus() throws Exception {
        signIn(MASTER_PHONE);
        // Order 6 hides the status line and offers a quote; orders 8, 9 and 12 show a status line
        // and hide the bottom button.
        ModuleActivity quoting = open("6");
        assertFalse(shown(quoting, R.id.order_status_layout));
        assertEquals("报价", text(quoting, R.id.btn_bottom));

        ModuleActivity unpaid = open("8");
        assertEquals("等待用户付款", text(unpaid, R.id.order_status));
        assertFalse(shown(unpaid, R.id.btn_bottom));

        ModuleActivity done = open("9");
        assertEquals("维修已完成，收到用户310.0元", text(done, R.id.order_status));
        assertFalse(shown(done, R.id.btn_bottom));

        ModuleActivity cancelled = open("12");
        assertEquals("订单已取消", text(cancelled, R.id.order_status));
        assertFalse(shown(cancelled, R.id.btn_bottom));
        // The cancelled order also makes the dial button unclickable.
        assertFalse(cancelled.findViewById(R.id.btn_dial).isClickable());
    }

    @Test
    public void refusesAnOrderAnotherMasterTookFirst() throws Exception {
        String first = signIn(MASTER_PHONE);
        // The app ends up signed in with the second phone, while the first master's token is kept
        // to take the order directly on the server.
        signIn("13800000002");
        final ModuleActivity activity = open("1");

        // The order is taken after the screen has loaded, so the screen still shows the take
        // button when it is tapped.
        post("Order/takeOrder", "accessToken=" + first + "&id=1");
        activity.findViewById(R.id.btn_bottom).performClick();
        waitUntil(() -> "订单已被接走".equals(ShadowToast.getTextOfLatestToast()));
        // The refused take leaves masterId at 1 and the button label unchanged.
        assertEquals(1, SERVER.order(1).get("masterId").getAsInt());
        assertEquals("接单", text(activity, R.id.btn_bottom));
    }
}
