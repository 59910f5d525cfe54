package com.zenberel.fixboxmaster;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenberel.fixboxmaster.utils.PrefUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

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

    protected static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
