// Stand-in for the push SDK: binding to the push service, which answers with a channel id of its own making.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Binds the app to the push service: the bind result goes to the app's PushMessageReceiver as a
 * broadcast. The channel and user ids are made once per process and kept for later binds.
 */
public class PushManager {
    private static final AtomicInteger sRequestCount = new AtomicInteger();
    private static String sChannelId;
    private static String sUserId;

    /**
     * @param loginType how the app identifies itself; 0 is by api key
     * @param apiKey    the app's key, returned as the app id
     */
    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        if (sChannelId == null) {
            sChannelId = UUID.randomUUID().toString().replace("-", "");
            sUserId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(PushConstants.ACTION_BIND);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushConstants.EXTRA_USER_ID, sUserId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, sChannelId);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(sRequestCount.incrementAndGet()));
        context.sendBroadcast(intent);
    }
}
