/*
 * Checks that logging out from MoreSettingActivity removes the stored accessToken and starts
 * LoginActivity with the NEW_TASK and CLEAR_TASK flags. The activity then finishes, and the server
 * answers the old token with a success value of -1000.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreSettingActivityTest extends ServerTestBase {

    @Test
    public void logsOutAndTheOldTokenIsRefused() throws Exception {
        String token = signIn(MASTER_PHONE);
        final MoreSettingActivity activity = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_logout).performClick();
        // The logout waits on a server reply, so the test waits for a started activity instead of
        // asserting right after the click.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertNull(PrefUtils.getString(activity, "accessToken"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        // The token returned by signIn is posted straight to the server, which shows the logout
        // also ended the session on the server side.
        assertEquals(-1000, post("Master/getMasterInfo", "accessToken=" + token).get("success").getAsInt());
    }
}
