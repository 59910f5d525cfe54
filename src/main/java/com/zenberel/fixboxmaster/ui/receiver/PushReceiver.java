package com.zenberel.fixboxmaster.ui.receiver;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.zenberel.fixboxlib.utils.LogUtils;
import com.zenberel.fixboxmaster.bean.BaseInfo;
import com.zenberel.fixboxmaster.bean.PushMessageItem;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.service.RequestManager;
import com.zenberel.fixboxmaster.ui.MainActivity;

import java.util.HashMap;

/**
 * Push callbacks: a successful bind uploads the channel id; a tapped notification opens
 * MainActivity, on the order list when it carries custom content.
 */
public class PushReceiver extends PushMessageReceiver {

    private static final String TAG = PushReceiver.class.getSimpleName();

    private Response.Listener<BaseInfo> responseListener = new Response.Listener<BaseInfo>() {
        @Override
        public void onResponse(BaseInfo response) {
            LogUtils.LOGI(TAG, "channelId uploaded");
        }
    };

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
                       String channelId, String requestId) {
        LogUtils.LOGI(TAG, "onBind errorCode=" + errorCode + " channelId=" + channelId);
        // 0 means the bind succeeded.
        if (errorCode == 0) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("channelId", channelId);
            RequestManager.addRequest(new GsonRequest<BaseInfo>(FixBoxApi.UPLOAD_CHANNEL_ID, param,
                    BaseInfo.class, responseListener));
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        PushMessageItem item = new Gson().fromJson(customContentString, PushMessageItem.class);
        Intent intent = new Intent(context, MainActivity.class);
        // Started from a receiver, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainActivity opens on the order list when this extra is set; a notification without
        // custom content opens it on its first tab.
        if (item != null) {
            intent.putExtra(MainActivity.PUSH_MESSAGE_ENTER_MODE, item.targetType);
        }
        context.startActivity(intent);
    }
}
