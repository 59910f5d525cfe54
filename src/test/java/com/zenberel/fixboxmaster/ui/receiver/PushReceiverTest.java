/*
 * Checks the push receiver's two paths through MainActivity. Opening the main screen after signing
 * in binds to push, and the channel id must reach the test server's record of the master. A
 * notification click must start MainActivity in a new task, carrying the target type from the
 * custom content JSON so that the screen opens on the orders tab. A click without custom content
 * carries no enter mode.
 */
package com.zenberel.fixboxmaster.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends ServerTestBase {

    private MainActivity main;


    @Test
    public void mainScreenBindsPushAndUploadsTheChannelId() throws Exception {
        signIn(MASTER_PHONE);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("workState", 1)).setup().get();
        // The wait ends once the server holds a non-empty channelId for the master, that is, after
        // the bind result has been uploaded.
        waitUntil(() -> !SERVER.master(MASTER_PHONE).get("channelId").getAsString().isEmpty());
    }

    @Test
    public void notificationClickOpensTheOrdersTab() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.NOTIFICATION_CLICK")
                .putExtra("title", "新订单")
                .putExtra("description", "附近有新订单")
                .putExtra("custom_content", "{\"targetType\":\"1\",\"targetId\":\"5\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver starts the activity from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK, so that flag is checked next.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The enter mode is the targetType "1" taken from custom_content.
        assertEquals("1", started.getStringExtra(MainActivity.PUSH_MESSAGE_ENTER_MODE));
        main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Enter mode "1" selects the pager's page at index 1, the second tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // A plain notification, without custom content, opens MainActivity on its first tab.
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.NOTIFICATION_CLICK")
                .putExtra("title", "通知"));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so this reads the start caused by
        // the second click, not the first.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra(MainActivity.PUSH_MESSAGE_ENTER_MODE));
    }
}
