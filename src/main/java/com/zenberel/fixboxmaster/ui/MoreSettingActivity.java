/*
 * Settings screen with a logout button. A click queues a logout request through BaseActivity. Only
 * when a reply arrives does logoutListener clear the stored access token and restart the app at
 * the login screen.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.BaseInfo;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.utils.PrefUtils;

/**
 * 更多设置：退出登录
 */
public class MoreSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更多设置");
        setContentView(R.layout.activity_more_setting);
        Button mBtnLogout = (Button) findViewById(R.id.btn_logout);
        mBtnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // The click changes no local state. All logout work happens in logoutListener,
                // after the server answers.
                addRequest(new GsonRequest<BaseInfo>(FixBoxApi.USER_LOGOUT, BaseInfo.class, logoutListener));
                break;
        }
    }

    /**
     * Volley delivers the parsed BaseInfo here on the main thread. The reply's contents are not
     * checked, so any parsed reply counts as a successful logout.
     */
    private Response.Listener<BaseInfo> logoutListener = new Response.Listener<BaseInfo>() {
        @Override
        public void onResponse(BaseInfo response) {
            // The token is dropped first, so later requests go out without it.
            PrefUtils.putString(MoreSettingActivity.this, "accessToken", null);
            Intent intent = new Intent(MoreSettingActivity.this, LoginActivity.class);
            // Clearing the task removes the main screen from the back stack as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    };
}
