// Stand-in for the push SDK: the broadcast actions and extras between the push service and the app.
package com.baidu.android.pushservice;

/**
 * Broadcast actions and extra names the push service sends to the app's PushMessageReceiver.
 */
public class PushConstants {
    /** Bind result: error_code (int), app_id, user_id, channel_id, request_id (Strings). */
    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    /** Notification tap: title, description, custom_content (a JSON string). */
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.NOTIFICATION_CLICK";

    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
}
