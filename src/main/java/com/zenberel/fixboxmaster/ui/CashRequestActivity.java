/*
 * Runs a two-step withdrawal on one screen: an amount-entry layout and a confirmation layout,
 * toggled by showView while mCurrentViewID records which one is up. One button, or the Done key on
 * the amount field, validates the amount and moves to confirmation. Pressed again, it posts the
 * amount and card number to the cash request endpoint. Card, balance and name details come from
 * the CashInfo passed under "cashInfo", and the requested and remaining amounts are written back
 * into that same object.
 */
package com.zenberel.fixboxmaster.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.BaseInfo;
import com.zenberel.fixboxmaster.bean.CashInfo;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 申请提现
 */
public class CashRequestActivity extends BaseActivity implements
        View.OnClickListener, TextView.OnEditorActionListener {

    //提现金额
    private static final int VIEW_ID_CASH_INPUT = 1;
    //提现确认
    private static final int VIEW_ID_CASH_CONFIRM = 2;

    /**
     * Decides what the shared button does. It changes only inside showView.
     */
    private int mCurrentViewID = VIEW_ID_CASH_INPUT;

    private TextView mCardNum; //银行卡号
    private TextView mCardAddress; //银行卡所在地

    private TextView mTotalCash; //账户余额
    private TextView mUsableCash; //可提金额

    private LinearLayout mCashInputView; //提现输入页面
    private TextView mRequestCashTitle; //计算提现金额,提现信息
    private EditText mRequestCashInput; //提现金额

    private LinearLayout mCashConfirmView; //提现确认页面
    private TextView mAccountName; //姓名

    private TextView mRequestCash; //提现金额

    private TextView mBalanceCash; //剩余金额

    private TextView mReceiveDate; //到账时间

    private Button mConfirmBtn; //下一步

    /**
     * This default object is replaced in onCreate by the one from the intent.
     */
    private CashInfo cashInfo = new CashInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.title_activity_cash_request));
        setContentView(R.layout.fragment_cash_request);
        cashInfo = (CashInfo)getIntent().getSerializableExtra("cashInfo");
        mCardNum = (TextView) findViewById(R.id.bank_card_num);
        mCardAddress = (TextView) findViewById(R.id.bank_card_address);

        mTotalCash = (TextView) findViewById(R.id.total_cash);
        mUsableCash = (TextView) findViewById(R.id.usable_cash);

        mCashInputView = (LinearLayout) findViewById(R.id.request_cash_input_view);
        mRequestCashTitle = (TextView) findViewById(R.id.request_cash_title);
        mRequestCashInput = (EditText) findViewById(R.id.request_cash_input);
        mCashConfirmView = (LinearLayout) findViewById(R.id.request_cash_confirm_view);

        mAccountName = (TextView) findViewById(R.id.account_name);

        mRequestCash = (TextView) findViewById(R.id.request_cash_confirm);

        mBalanceCash = (TextView) findViewById(R.id.balance_cash);

        mReceiveDate = (TextView) findViewById(R.id.receive_date);

        mConfirmBtn = (Button) findViewById(R.id.confirm);

        mRequestCashInput.setOnEditorActionListener(this);
        mConfirmBtn.setOnClickListener(this);


        mCardNum.setText(cashInfo.cardNum);
        mCardAddress.setText(cashInfo.cardAddress);

        // A currency sign is prefixed to the raw balance string.
        mTotalCash.setText("\uffe5" + cashInfo.balance);

        //可提现的余额
        mUsableCash.setText("\uffe5" + cashInfo.cash);
        mAccountName.setText(cashInfo.accountName);

        // Overwritten with the computed remainder when the confirm step is shown.
        mBalanceCash.setText("100");

        // The arrival text is today's month and day, in the device's default time zone, followed
        // by a fixed cutoff suffix.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd号");
        mReceiveDate.setText(formatter.format(new Date()) + "24:00之前");

        showView(VIEW_ID_CASH_INPUT);
    }

    private void showView(int mViewID) {
        // The step is first reset to input and set to confirm only inside its branch, so an
        // unknown id hides both layouts and leaves the button on the input step.
        mCurrentViewID = VIEW_ID_CASH_INPUT;
        mCashInputView.setVisibility(View.GONE);
        mCashConfirmView.setVisibility(View.GONE);
        if (mViewID == VIEW_ID_CASH_INPUT) {
            mCashInputView.setVisibility(View.VISIBLE);
            mCashConfirmView.setVisibility(View.GONE);
            mRequestCashTitle.setText("提现金额");
            mConfirmBtn.setText("下一步");
        } else if (mViewID == VIEW_ID_CASH_CONFIRM){
            mCurrentViewID = VIEW_ID_CASH_CONFIRM;
            // Re-reads the trimmed input and stores the remainder as text. For example, cash "500"
            // and request "300" give remainCash "200.0", because the subtraction is done on
            // doubles.
            cashInfo.requestCash = mRequestCashInput.getText().toString().trim();
            cashInfo.remainCash = ""+ (Double.parseDouble(cashInfo.cash) - Double.parseDouble(cashInfo.requestCash));

            mCashInputView.setVisibility(View.GONE);
            mCashConfirmView.setVisibility(View.VISIBLE);
            mRequestCashTitle.setText("提现信息");
            mConfirmBtn.setText("确认提款");

            mRequestCash.setText("\uffe5" + cashInfo.requestCash);

            mBalanceCash.setText("\uffe5" + cashInfo.remainCash);
        }
    }

    private boolean validateCash() {
        // Stops at the first failing rule, puts that message on the amount field as an error and
        // returns false. It also stores the trimmed input in cashInfo.requestCash, even when the
        // input fails.
        boolean bValidate = false;
        double nUsableCash = 0;
        double nRequestCash = 0;
        cashInfo.requestCash = mRequestCashInput.getText().toString().trim();//输入的金额
        if (TextUtils.isEmpty(cashInfo.requestCash)) {
            mRequestCashInput.setError("金额不能为空!");
        } else if (cashInfo.requestCash.length() > 9) {
            mRequestCashInput.setError("输入金额过大,请重新输入!");
        } else {
            nRequestCash = Double.parseDouble(cashInfo.requestCash);//输入的
            nUsableCash = Double.parseDouble(cashInfo.cash);//可提现的余额
            // Zero or less is checked first because 0 % 100 is 0 and would pass the
            // multiple-of-100 rule. For example 250 is rejected while 300 and 300.0 pass.
            if (nRequestCash <= 0) {
                mRequestCashInput.setError("金额不能为零!");
            }else if (nRequestCash % 100 != 0) {
                mRequestCashInput.setError("提款金额必须为100的整数倍!");
            }else if (nRequestCash > nUsableCash) {
                mRequestCashInput.setError("金额不能超过可提现金额!");
            } else {
                bValidate = true;
            }
        }

        return bValidate;
    }

    /**
     * Runs only for a successful reply. By then the overridden deliverResponse has already turned
     * the button back on.
     */
    private Response.Listener<BaseInfo> responseListener = new Response.Listener<BaseInfo>() {
        @Override
        public void onResponse(BaseInfo cashRequest) {
            Toast.makeText(CashRequestActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
            finish();
        }

    };



    /**
     * From the input step it advances only when validateCash passes. From the confirm step every
     * press submits, and there is no path back to the input step here.
     */
    private void confirmBtnClick(){
        if (mCurrentViewID == VIEW_ID_CASH_INPUT) {
            if (validateCash() == true) {
                showView(VIEW_ID_CASH_CONFIRM);
            }
        } else if (mCurrentViewID == VIEW_ID_CASH_CONFIRM){
            submit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirmBtnClick();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action on the amount field is consumed, by running the same logic as the
        // button. All other events return false.
        if (v == mRequestCashInput) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    confirmBtnClick();
                    return true;
            }
        }
        return false;
    }

    private void submit() {
        // Sends the amount exactly as the user typed it, after trimming, together with the card
        // number from the passed CashInfo.
        HashMap<String,String> param=new HashMap<String,String>();
        param.put("withdrawCashAmount",cashInfo.requestCash);
        param.put("bankCardNo",cashInfo.cardNum);
        // The button is off while the request is out, so a second tap sends nothing. Any answer
        // turns it back on; a success closes the screen.
        mConfirmBtn.setEnabled(false);
        addRequest(new GsonRequest<BaseInfo>(FixBoxApi.CASH_REQUEST,param, BaseInfo.class,responseListener) {
            @Override
            protected void deliverResponse(BaseInfo response) {
                mConfirmBtn.setEnabled(true);
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                mConfirmBtn.setEnabled(true);
                super.deliverError(error);
            }
        });
    }


}
