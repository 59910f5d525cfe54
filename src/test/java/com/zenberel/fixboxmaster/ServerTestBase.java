package com.zenberel.fixboxmaster;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenberel.fixboxmaster.service.RequestManager;
import com.zenberel.fixboxmaster.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server once, points the app at it before any app class reads the base URL,
 * resets its data before each test, and idles the main looper while Volley answers on its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static final String MASTER_PHONE = "13800000001";
    protected static final StubServer SERVER = StubServer.start(0);

    static {
        System.setProperty("fixbox.base_url", SERVER.baseUrl());
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /**
     * The request queue, the event bus and Glide outlive a test in this JVM. A reply still in flight
     * would hold back later requests to its URL, screens left registered on the bus would answer later
     * tests' events, and a picture load whose reply was dropped with the test's looper would hold
     * back later loads of that picture. So every test ends with its replies delivered, a new bus and
     * a new Glide.
     */
    @After
    public void settle() throws Exception {
        waitForReplies();
        staticField(EventBus.class, "defaultInstance").set(null, null);
        staticField(Glide.class, "glide").set(null, null);
        Field pictures = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        pictures.setAccessible(true);
        pictures.set(RequestManagerRetriever.get(), null);
    }

    /** Idles the main looper until every queued request has had its reply delivered. */
    protected static void waitForReplies() throws Exception {
        final Collection<?> current = volleyRequestsInFlight();
        if (current != null) {
            waitUntil(() -> {
                synchronized (current) {
                    return current.isEmpty();
                }
            });
        }
    }

    private static Collection<?> volleyRequestsInFlight() throws Exception {
        Object queue = staticField(RequestManager.class, "sRequestQueue").get(null);
        if (queue == null) {
            return null;
        }
        Field current = queue.getClass().getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        return (Collection<?>) current.get(queue);
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Idles the main looper until the condition holds; fails after five seconds. */
    protected static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }

    /** Signs the master in on the server directly and stores the token as the login screen does. */
    protected static String signIn(String phone) throws Exception {
        post("Master/sendVerify", "phoneNumber=" + phone);
        JsonObject login = post("Master/login", "phoneNumber=" + phone + "&verifyCode=" + SERVER.lastCode(phone));
        String token = login.getAsJsonObject("result").get("accessToken").getAsString();
        PrefUtils.putString(AppData.getContext(), "accessToken", token);
        return token;
    }

    protected static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
