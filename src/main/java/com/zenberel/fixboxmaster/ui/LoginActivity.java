/*
 * Logs a user in with a phone number and a verification code. The code button checks the number,
 * calls start() on the button and posts a request for a code; each VerifyCodeEvent received on the
 * EventBus fills the code field. Login, from its button or the keyboard's done action on the code
 * field, checks both fields and posts them. On success the access token is saved to preferences,
 * MainActivity is opened with the returned work state, and this screen finishes.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.zenberel.fixboxlib.widgets.VerificationCodeButton;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.BaseInfo;
import com.zenberel.fixboxmaster.bean.LoginInfo;
import com.zenberel.fixboxmaster.bean.VerifyCodeEvent;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.utils.PrefUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * <p>登录界面</p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText mPhoneNumber;              //手机号
    private EditText mVerificationCode;         //验证码
    private VerificationCodeButton mBtnVerificationCode;          //获取验证码按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
        mPhoneNumber.setOnEditorActionListener(this);
        mVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
        mVerificationCode.setOnEditorActionListener(this);

        mBtnVerificationCode = (VerificationCodeButton) findViewById(R.id.btn_verification_code);
        mBtnVerificationCode.setOnClickListener(this);

        Button mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        TextView mAgreementTips = (TextView) findViewById(R.id.tv_fixbox_agreement);
        mAgreementTips.setPaintFlags(mAgreementTips.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mAgreementTips.setOnClickListener(this);


        // 注册事件监听
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * EventBus calls this for each posted VerifyCodeEvent, and the received code replaces whatever
     * the code field holds.
     */
    public void onEvent(VerifyCodeEvent verifyCode) {
        mVerificationCode.setText(verifyCode.code);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_code:
                if (validatePhoneNumber()) {
                    // A request is sent only while isLoading is false, and start() is called
                    // before the request is queued.
                    if (!mBtnVerificationCode.isLoading()) {
                        mBtnVerificationCode.start();

                        HashMap<String, String> parameter = new HashMap<>();
                        parameter.put("phoneNumber", mPhoneNumber.getText().toString().trim());
                        // The response only shows a toast; the code field is filled separately by
                        // onEvent.
                        addRequest(new GsonRequest<>(
                                FixBoxApi.GET_VERIFY_CODE,
                                parameter,
                                BaseInfo.class,
                                getVerifyCodeListener));
                    }

                }


                break;
            case R.id.tv_fixbox_agreement:
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                submit();
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action on the code field submits. Every other case returns false, so the
        // default editor handling runs.
        if (v == mVerificationCode) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submit();
                    return true;
            }
        }

        return false;
    }

    /**
     * 验证手机号
     */
    private boolean validatePhoneNumber() {
        // The trimmed number must be exactly 11 characters; no digit check is made, and a failure
        // is shown as an error on the field.
        String phoneNumber = mPhoneNumber.getText().toString().trim();
        boolean result = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumber.setError("手机号不能为空!");
        } else if (phoneNumber.length() != 11) {
            mPhoneNumber.setError("请输入正确的手机号!");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 验证验证码
     */
    private boolean validateVerifyCode() {
        boolean result = true;
        String verifyCode = mVerificationCode.getText().toString().trim();

        // Only emptiness is checked; any non-blank code is sent.
        if (TextUtils.isEmpty(verifyCode)) {
            result = false;
            mVerificationCode.setError("验证码不能为空");
        }

        return result;
    }

    /**
     * 提交登录请求
     */
    private void submit() {
        // && stops early, so a bad phone number is reported before the code field is checked and
        // only one error shows.
        if (validatePhoneNumber() && validateVerifyCode()) {
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("phoneNumber", mPhoneNumber.getText().toString().trim());
            parameter.put("verifyCode", mVerificationCode.getText().toString().trim());

            addRequest(new GsonRequest<>(
                    FixBoxApi.USER_LOGIN,
                    parameter,
                    LoginInfo.class,
                    responseLoginListener));
        }

    }

    private Response.Listener<LoginInfo> responseLoginListener = new Response.Listener<LoginInfo>() {
        @Override
        public void onResponse(LoginInfo loginResponse) {
            // The token is stored under accessToken, and finish() takes the login screen off the
            // back stack once MainActivity starts.
            PrefUtils.putString(LoginActivity.this, "accessToken", loginResponse.result.accessToken);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("workState", loginResponse.result.workState);
            startActivity(intent);
            finish();
        }
    };

    /**
     * 获取验证码监听事件
     */
    private Response.Listener<BaseInfo> getVerifyCodeListener = new Response.Listener<BaseInfo>() {
        @Override
        public void onResponse(BaseInfo verifyCaptchaResponse) {
            // The toast is the only reaction to a successful code request.
            Toast.makeText(getApplicationContext(), "验证码稍后会发送到您到手机，请注意查收", Toast.LENGTH_SHORT).show();
        }
    };

}
