/*
 * Tests MessageCenterActivity after sign-in. Its pull-down list loads three messages from the test
 * server, newest first, and shows read and unread titles in different type styles and colours.
 * Tapping a row starts MessageDetailActivity, which is then built from that intent to check the
 * title and body it shows. Scrolling to the end while more messages remain loads another page. The
 * helpers unwrap the list's HeaderViewListAdapter, so positions and counts cover message rows
 * only, without the refresh header or the footer.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterActivityTest extends ServerTestBase {

    /**
     * PullDownRefreshListView's adapter is a HeaderViewListAdapter; getWrappedAdapter returns the
     * message adapter, whose count is 3 after the first page rather than 3 plus headers and
     * footers.
     */
    private static ListAdapter messages(PullDownRefreshListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Each call inflates a fresh row with a null convertView, so the text read is what the adapter
     * binds for that position alone.
     */
    private static TextView title(PullDownRefreshListView list, int position) {
        return (TextView) messages(list).getView(position, null, list).findViewById(R.id.message_title);
    }

    /**
     * A null typeface counts as not bold; otherwise only the BOLD bit is tested, so a BOLD_ITALIC
     * face also counts as bold.
     */
    private static boolean bold(TextView text) {
        Typeface face = text.getTypeface();
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void listsMessagesAndOpensOne() throws Exception {
        signIn(MASTER_PHONE);
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final PullDownRefreshListView list = (PullDownRefreshListView) activity.findViewById(R.id.listview);
        waitUntil(() -> messages(list).getCount() == 3);

        // Newest first; the read one (提现到账) is set apart from the unread ones.
        assertEquals("新订单提醒", title(list, 0).getText().toString());
        assertEquals("提现到账", title(list, 2).getText().toString());
        assertTrue(bold(title(list, 0)));
        assertFalse(bold(title(list, 2)));
        assertNotEquals(title(list, 0).getCurrentTextColor(), title(list, 2).getCurrentTextColor());

        // The row at position 2 is the read message, and the click passes the same position and
        // id.
        View row = messages(list).getView(2, null, list);
        list.performItemClick(row, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the started intent itself, so the extras the list puts
        // in are checked through what the detail screen shows.
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("提现到账", ((TextView) shown.findViewById(R.id.message_title)).getText().toString());
        assertEquals("您于2024-05-12申请的500元提现已到账，请注意查收。",
                ((TextView) shown.findViewById(R.id.message_content)).getText().toString());
    }

    @Test
    public void scrollingToTheEndWhileMoreRemainLoadsMore() throws Exception {
        signIn(MASTER_PHONE);
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final PullDownRefreshListView list = (PullDownRefreshListView) activity.findViewById(R.id.listview);
        waitUntil(() -> messages(list).getCount() == 3);

        // As after a page short of the total: the footer waits for the next scroll to the bottom.
        list.setLoadingIdle();
        // With first visible item 0 and a visible count equal to the total count, the last item is
        // in view, which the list takes as reaching the bottom; any count above 3 means a further
        // page was appended.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitUntil(() -> messages(list).getCount() > 3);
    }
}
