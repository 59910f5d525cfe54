/*
 * Sends Volley POST requests and turns each JSON reply into an object of a given class with Gson.
 * Every request carries one shared header map, built once from device and app metadata. Every
 * request also adds the stored access token to its form parameters. Replies are routed on their
 * BaseInfo success code. Only SUCCESS reaches the caller's listener. Token expiry clears the token
 * and reopens the login screen. Other codes, and network or parse failures through the shared
 * static error listener, end in a Toast.
 */
package com.zenberel.fixboxmaster.service;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenberel.fixboxlib.utils.LogUtils;
import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.bean.BaseInfo;
import com.zenberel.fixboxmaster.ui.LoginActivity;
import com.zenberel.fixboxmaster.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    public static  String TAG = GsonRequest.class.getSimpleName();
    /**
     * Values of BaseInfo.success that deliverResponse switches on. Any other value is treated as a
     * failure that only shows the server's msg.
     */
    public static final int SUCCESS = 1;
    public static final int ACCESS_TOKEN_TIME_OUT = -1000;
    public static final int ACCESS_TOKEN_NULL = -1001;

    /**
     * Static, so every request returns this same map from getHeaders. It is filled once in the
     * static block.
     */
    private static Map<String, String> headers = new HashMap<String, String>();

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Used as-is by the no-argument constructor. getParams adds the token to it, so a caller's map
     * passed in the other constructor gains an accessToken entry.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public static final int DEFAULT_TIMEOUT_MS = 2500;
    /**
     * Zero retries means each request is attempted once. After 2500 ms without a reply, Volley
     * reports a TimeoutError, which the error listener turns into a "timed out" Toast.
     */
    public static final int DEFAULT_MAX_RETRIES = 0;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    /**
     * One listener shared by all requests. It is assigned in the static block, so it is already
     * set when the constructors pass it to super.
     */
    public static Response.ErrorListener errorListener;

    static {
        // Runs the first time the class is used, so AppData.getContext() must already return a
        // valid context by then.
        String channelId = StringUtils.getMetaData(AppData.getContext()).getString("UMENG_CHANNEL");
        String mobileModel = StringUtils.getDeviceName();
        String osVersionCode = StringUtils.getDeviceOsVersion();
        String versionCode = StringUtils.getVersionCode(AppData.getContext());
        String mobileType = "2";
        String screen = StringUtils.getScreenSizeInPx(AppData.getContext());
        headers.put("channelId", channelId);
        headers.put("mobileModel", mobileModel);
        headers.put("osVersionCode", osVersionCode);
        headers.put("appVersionCode", versionCode);
        headers.put("mobileType", mobileType);
        headers.put("screen", screen);

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof ParseError) {
                    LogUtils.LOGE(TAG, volleyError.getMessage());
                    Toast.makeText(AppData.getContext(), "解析错误" + volleyError.getMessage(), Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof NetworkError) {
                    LogUtils.LOGE(TAG, volleyError.getMessage());
                    Toast.makeText(AppData.getContext(), "网络错误 " + volleyError.getMessage(), Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ServerError) {
                    // In this branch networkResponse is read directly to show the status code and
                    // the UTF-8 body.
                    try {
                        LogUtils.LOGE(TAG, volleyError.getMessage());
                        Toast.makeText(AppData.getContext(), "服务端错误，返回状态码为 : " + volleyError.networkResponse.statusCode + ",  : " + new String(volleyError.networkResponse.data, "UTF-8"), Toast.LENGTH_LONG).show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else if (volleyError instanceof TimeoutError) {
                    LogUtils.LOGE(TAG, volleyError.getMessage());
                    Toast.makeText(AppData.getContext(), "读取连接超时，请稍后重试", Toast.LENGTH_LONG).show();

                } else {
                    LogUtils.LOGE(TAG, volleyError.getMessage());
                    Toast.makeText(AppData.getContext(), "未知错误" + volleyError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * 无参Post请求
     */
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener) {
        super(Method.POST, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;

        setRetryPolicy();
    }

    /**
     * 带参数的Post请求
     */
    public GsonRequest(String url, HashMap<String, String> params , Class<T> clazz, Response.Listener<T> listener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.clazz = clazz;
        this.listener = listener;

        setRetryPolicy();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The shared device/app header map is sent with every request.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The access token is added to the form parameters only when one is stored. After a
        // timeout response it is stored as null.
        if (PrefUtils.getString("accessToken") != null) {
            params.put("accessToken", PrefUtils.getString(AppData.getContext(), "accessToken"));
        }
        return params;
    }

    /**
     * 设置超时：不重试
     */
    private void setRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(T response) {
        if (response != null) {
            // Casts the parsed object to BaseInfo, so T must be BaseInfo or a subclass. Any other
            // class would throw ClassCastException here.
            switch (((BaseInfo) response).success) {

                case ACCESS_TOKEN_NULL:
                    Toast.makeText(AppData.getContext(), ((BaseInfo) response).msg , Toast.LENGTH_SHORT).show();
                    break;

                case ACCESS_TOKEN_TIME_OUT:
                    // Clearing the token means the next request omits it. NEW_TASK|CLEAR_TASK
                    // starts login from the application context and removes the existing activity
                    // stack.
                    PrefUtils.putString(AppData.getContext(), "accessToken", null);
                    Intent intent = new Intent(AppData.getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppData.getContext().startActivity(intent);
                    Toast.makeText(AppData.getContext(), ((BaseInfo) response).msg , Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESS:
                    listener.onResponse(response);
                    break;

                default:
                    Toast.makeText(AppData.getContext(), ((BaseInfo) response).msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            String json = new String(response.data, "UTF-8");
            // A null clazz or malformed JSON is not special-cased. Only JsonSyntaxException and an
            // unsupported encoding become a ParseError, which reaches the shared error listener.
            return Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
