/*
 * Drives GsonRequest's failure handling against the test server and two local sockets, checking
 * the toast, the stored token and the next started activity for each case. Two tests open
 * MessageCenterActivity and let its setup reach the server; the other two queue a GsonRequest
 * through RequestManager directly. Each test idles the main looper until a toast or a started
 * activity appears, since Volley answers on its own threads.
 */
package com.zenberel.fixboxmaster.service;

import android.app.Application;
import android.content.Intent;

import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.BaseInfo;
import com.zenberel.fixboxmaster.ui.LoginActivity;
import com.zenberel.fixboxmaster.ui.MessageCenterActivity;
import com.zenberel.fixboxmaster.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GsonRequestTest extends ServerTestBase {

    /**
     * The Robolectric application; its shadow records started activities, and its default
     * preferences hold the token.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void expiredTokenIsClearedAndLoginOpens() throws Exception {
        // The stored token ends on the server, as when the master signs out elsewhere.
        post("Master/logout", "accessToken=" + signIn(MASTER_PHONE));
        // Setup of the message screen starts a request with the ended token, so nothing can be
        // asserted until the looper has delivered the reply and a screen has been started.
        Robolectric.buildActivity(MessageCenterActivity.class).setup();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login start must carry the new-task flag.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // PrefUtils.getString returns null only for an absent key, so this proves the token was
        // removed, not just ignored.
        assertNull(PrefUtils.getString(app, "accessToken"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingTokenOnlyToastsTheServersMsg() throws Exception {
        // No sign-in happens, so no token is stored; the server's own message is expected as the
        // toast, and no screen is started.
        Robolectric.buildActivity(MessageCenterActivity.class).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("accessToken不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void refusedConnectionToastsANetworkError() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port from the system; closing the socket at once leaves a
        // port where nothing listens, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The success listener is empty, so only the error path can produce a toast.
        RequestManager.addRequest(new GsonRequest<>("http://127.0.0.1:" + closedPort + "/Master/getMasterInfo",
                BaseInfo.class, response -> { }));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void serverThatNeverAnswersToastsATimeout() throws Exception {
        // This socket stays open but never accepts or answers, so the request times out instead of
        // being refused; the socket is closed only after the toast has appeared.
        try (ServerSocket silent = new ServerSocket(0)) {
            RequestManager.addRequest(new GsonRequest<>("http://127.0.0.1:" + silent.getLocalPort() + "/Master/getMasterInfo",
                    BaseInfo.class, response -> { }));
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("读取连接超时，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
