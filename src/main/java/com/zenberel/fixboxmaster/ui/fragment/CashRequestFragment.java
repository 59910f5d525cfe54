/*
 * Runs a two-step cash withdrawal form inside one layout: an input panel for typing the amount and
 * a confirm panel showing the account, the amount and the remaining balance. One button and the
 * keyboard's Done action both go through confirmBtnClick. That method uses mCurrentViewID either
 * to validate and move to the confirm panel or to submit. All shown values live in a CashInfo
 * filled by initData, and loadData copies them into the text views each time showView switches
 * panels. initView must run before showView, because showView and loadData write to the views it
 * finds.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;

public class CashRequestFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * These are panel identifiers; mCurrentViewID holds the one on screen and decides what the
     * confirm button does.
     */
    private static final int VIEW_ID_CASH_INPUT = 1;
    private static final int VIEW_ID_CASH_CONFIRM = 2;

    private View mContentView;
    private LinearLayout mCashInputView;
    private LinearLayout mCashConfirmView;

    private TextView mCardNum;
    private TextView mCardAdress;
    private TextView mTotalCash;
    private TextView mUsableCash;


    private TextView mRequestCashTitle;
    private EditText mRequestCashInput;

    private TextView mAccountName;
    private TextView mRequestCash;
    private TextView mBalanceCash;
    private TextView mReceiveDate;

    private Button mConfirmBtn;

    private CashInfo cashInfo;

    private int mCurrentViewID = VIEW_ID_CASH_INPUT;


    public static CashRequestFragment newInstance() {
        return new CashRequestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        mContentView = inflater.inflate(R.layout.fragment_cash_request, container, false);

        // The views are looked up and cashInfo is filled here, before onActivityCreated calls
        // showView, which reads both.
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(mContentView);
        // This ends the base loading state and then starts on the input panel.
        showResult();
        showView(VIEW_ID_CASH_INPUT);
    }

    private void initView() {
        mCardNum = (TextView)mContentView.findViewById(R.id.bank_card_num);
        mCardAdress = (TextView)mContentView.findViewById(R.id.bank_card_address);
        mTotalCash = (TextView)mContentView.findViewById(R.id.total_cash);
        mUsableCash = (TextView)mContentView.findViewById(R.id.usable_cash);

        mCashInputView = (LinearLayout)mContentView.findViewById(R.id.request_cash_input_view);
        mRequestCashTitle = (TextView)mContentView.findViewById(R.id.request_cash_title);
        mRequestCashInput = (EditText)mContentView.findViewById(R.id.request_cash_input);

        mCashConfirmView = (LinearLayout)mContentView.findViewById(R.id.request_cash_confirm_view);
        mAccountName = (TextView)mContentView.findViewById(R.id.account_name);
        mRequestCash = (TextView)mContentView.findViewById(R.id.request_cash_confirm);
        mBalanceCash = (TextView)mContentView.findViewById(R.id.balance_cash);
        mReceiveDate = (TextView)mContentView.findViewById(R.id.receive_date);


        mConfirmBtn = (Button)mContentView.findViewById(R.id.confirm);


        mRequestCashInput.setOnEditorActionListener(this);
        mConfirmBtn.setOnClickListener(this);
    }



    private void showView(int viewID){
        mCurrentViewID = viewID;
        // Both panels are hidden first, so an id other than the two constants leaves neither
        // visible, though loadData still runs.
        mCashInputView.setVisibility(View.GONE);
        mCashConfirmView.setVisibility(View.GONE);

        if(viewID == VIEW_ID_CASH_INPUT){
            mCashInputView.setVisibility(View.VISIBLE);
            mCashConfirmView.setVisibility(View.GONE);

            mRequestCashTitle.setText("提现金额");
            mConfirmBtn.setText("下一步");

        } else if(viewID == VIEW_ID_CASH_CONFIRM){
            // This needs an attached activity, because hideInputMethod reads the input method
            // service from it.
            hideInputMethod();
            // The balance is totalCash minus requestCash; for example, a total of 8566 and a
            // request of 3000 give "5566". Both values parse, because this panel is reached only
            // after validateCash has passed.
            cashInfo.balanceCash = "" + (Integer.parseInt(cashInfo.totalCash) -
                                            Integer.parseInt(cashInfo.requestCash));

            mCashInputView.setVisibility(View.GONE);
            mCashConfirmView.setVisibility(View.VISIBLE);

            mRequestCashTitle.setText("提现信息");
            mConfirmBtn.setText("确认提款");
        }
        // This redraws every field from cashInfo, so the confirm panel picks up the new amount and
        // balance.
        loadData();
    }

    /**
     * Rules in order: the amount must be non-empty, at most 9 characters, numeric, positive, a
     * multiple of 100, and no more than usableCash. Each failure sets an error on the input and
     * returns false.
     */
    private boolean validateCash(){
        // The trimmed text is stored even when validation then fails.
        cashInfo.requestCash = mRequestCashInput.getText().toString().trim();
        boolean isValid = false;
        if(TextUtils.isEmpty(cashInfo.requestCash)){
            mRequestCashInput.setError("金额不能为空!");
        } else if (cashInfo.requestCash.length() > 9) {
            mRequestCashInput.setError("输入金额过大,请重新输入!");
        } else{
            try{
                int nRequestCash = Integer.parseInt(cashInfo.requestCash);
                // usableCash is parsed on every check, and if it were not numeric, the same catch
                // would report the input as non-numeric.
                int nUsableCash = Integer.parseInt(cashInfo.usableCash);
                if(nRequestCash <= 0){
                    mRequestCashInput.setError("金额不能为零!");
                } else if(nRequestCash%100 != 0){
                    mRequestCashInput.setError("提款金额必须为100的整数倍!");
                } else if(nRequestCash > nUsableCash){
                    mRequestCashInput.setError("金额不能超过可提现金额!");
                } else{
                    isValid = true;
                }
            } catch(NumberFormatException e) {
                mRequestCashInput.setError("请输入纯数字!");
            }
        }
        return isValid;
    }

    private void confirmBtnClick(){
        // The first press validates and moves to the confirm panel, and a press on the confirm
        // panel calls submit.
        if(mCurrentViewID == VIEW_ID_CASH_INPUT){
            if (validateCash()) {
                showView(VIEW_ID_CASH_CONFIRM);
            }
        } else if(mCurrentViewID == VIEW_ID_CASH_CONFIRM){
            submit();
        }
    }

    private void submit(){
    }

    private void initData(){
        cashInfo = new CashInfo();
        cashInfo.cardNum = "6222************1234";
        cashInfo.cardAdd = "七宝支行";
        cashInfo.totalCash = "8566";
        cashInfo.usableCash = "3500";
        cashInfo.requestCash = "";
        cashInfo.balanceCash = "";
        cashInfo.accountName = "王小明";
        cashInfo.receiveTime = "4月12日 24:00";
    }

    private void loadData(){

        mCardNum.setText(cashInfo.cardNum);
        mCardAdress.setText(cashInfo.cardAdd);
        mTotalCash.setText(getCashFormatString(cashInfo.totalCash));
        mUsableCash.setText(getCashFormatString(cashInfo.usableCash));
        mRequestCash.setText(getCashFormatString(cashInfo.requestCash));
        mBalanceCash.setText(getCashFormatString(cashInfo.balanceCash));
        mAccountName.setText(cashInfo.accountName);
        mReceiveDate.setText("下周之前");
    }
    private String getCashFormatString(String cash){
        String result = "";
        // A null or empty amount gives an empty string, so the confirm fields stay blank until an
        // amount is set; otherwise a currency sign is put in front.
        if(!TextUtils.isEmpty(cash)){
            try{
                result = "￥" + cash;
            } catch(Exception e){
            }
        }
        return result;
    }

    private void hideInputMethod() {
        // getActivity must return an attached activity here, or the lookup fails.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRequestCashInput.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.confirm:
                confirmBtnClick();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action on the amount field goes to confirmBtnClick, and returning true
        // marks it handled. Anything else returns false, so default handling applies.
        if( v == mRequestCashInput){
            switch(actionId){
                case EditorInfo.IME_ACTION_DONE:
                    confirmBtnClick();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Amounts are kept as strings and parsed to int only where they are checked or subtracted.
     */
    private class CashInfo{
        private String  cardNum;
        private String  cardAdd;
        private String totalCash;
        private String usableCash;
        private String requestCash;
        private String balanceCash;
        private String accountName;
        private String receiveTime;
    }

}
