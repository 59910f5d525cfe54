/*
 * Shows cash request rows, each with a title, a date and an amount. Each row picks its date and
 * amount fields from its title. One fixed title string selects the apply date and the balance, and
 * every other title selects the creation date and the total price. The adapter holds the caller's
 * list as it is, so later changes to that list appear after notifyDataSetChanged.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CashRequest;

import java.util.ArrayList;

public class CashRepairRequestAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's argument. getCount treats null as empty, but getItem and
     * getView expect a non-null list.
     */
    private ArrayList<CashRequest> cashRequestArrayList = new ArrayList<CashRequest>();

    public CashRepairRequestAdapter(ArrayList<CashRequest> orders){
        cashRequestArrayList=orders;
    }

    public CashRepairRequestAdapter(ArrayList<CashRequest> orders,int type){
        this.cashRequestArrayList=orders;
    }

    @Override
    public int getCount() {
        return cashRequestArrayList == null ? 0: cashRequestArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return cashRequestArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder from a recycled row so the three TextViews are looked up only once per
     * inflated view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.cash_repair_request_item, parent, false);
            holder = new ViewHolder();
            holder.mCashRequestTitle = (TextView) convertView.findViewById(R.id.tv_cash_request);
            holder.mCashRequestTime = (TextView) convertView.findViewById(R.id.tv_cash_request_time);
            holder.mCashRequestBalance = (TextView) convertView.findViewById(R.id.tv_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The match is an exact, case-sensitive equals called on title, so every title must be
        // non-null. A row with that literal shows applyDate and balanceAmount, and any other
        // title, for example an empty one, shows createDate and totalPrice.
        if (cashRequestArrayList.get(position).title.equals("账户提现")) {
            holder.mCashRequestTitle.setText(cashRequestArrayList.get(position).title);
            holder.mCashRequestTime.setText(cashRequestArrayList.get(position).applyDate);
            holder.mCashRequestBalance.setText(cashRequestArrayList.get(position).balanceAmount);
        } else {
            holder.mCashRequestTitle.setText(cashRequestArrayList.get(position).title);
            holder.mCashRequestTime.setText(cashRequestArrayList.get(position).createDate);
            holder.mCashRequestBalance.setText(cashRequestArrayList.get(position).totalPrice);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mCashRequestTitle;
        public TextView mCashRequestTime;
        public TextView mCashRequestBalance;
        public TextView mOrderMoney;
    }
}
