/*
 * Shows an earnings summary from the CashInfo passed under "cashInfo": today's and total income,
 * balance, withdrawable cash and finished order count. The button opens CashRequestActivity with
 * the same CashInfo, and the menu entry opens BalanceDetailActivity.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CashInfo;

/**
 * 提现
 */
public class CashRequest2Activity extends BaseActivity  implements View.OnClickListener{
    private TextView mBalance;
    private Button mBtnCashRequest;
    /**
     * Kept in a field because onClick forwards the same object to the withdrawal screen.
     */
    private CashInfo cashInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view is filled, because every value below comes from it.
        cashInfo = (CashInfo) getIntent().getSerializableExtra("cashInfo");
        setContentView(R.layout.activity_cash_request);
        setTitle("提现");
        TextView mTodaySalary = (TextView)findViewById(R.id.tv_today_salary);
        // Numbers go through String.valueOf because TextView.setText with an int looks the int up
        // as a string resource id.
        mTodaySalary.setText(String.valueOf(cashInfo.todayBalance));
        mBalance = (TextView)findViewById(R.id.tv_balance);
        // balance and cash are passed straight to setText, unlike the numeric fields around them.
        mBalance.setText(cashInfo.balance);
        TextView mRemainBalance=(TextView)findViewById(R.id.tv_remain_balance);
        mRemainBalance.setText(cashInfo.cash);
        TextView mOrderCount=(TextView)findViewById(R.id.tv_order_count);
        mOrderCount.setText(String.valueOf(cashInfo.orderDoneNumber));
        TextView mInCome = (TextView)findViewById(R.id.tv_total_salary);
        mInCome.setText(String.valueOf(cashInfo.totalBalance));
        mBtnCashRequest = (Button)findViewById(R.id.btn_request_cash);
        mBtnCashRequest.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_request_cash:
                Intent intentCashRequest = new Intent(this, CashRequestActivity.class);
                intentCashRequest.putExtra("cashInfo", cashInfo);
                startActivity(intentCashRequest);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.balance_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the balance-detail entry. Any other item's result comes from the
        // superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_balance_detail:
                startActivity(new Intent(this, BalanceDetailActivity.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
