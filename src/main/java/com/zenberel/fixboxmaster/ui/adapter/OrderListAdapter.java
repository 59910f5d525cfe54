/*
 * Lists orders with title, status text, creation time and an amount. The amount column depends on
 * mCurrentType. When it equals OrderListFragment.ORDER_HISTORY each row shows payPrice, otherwise
 * totalPrice, and both are followed by a fixed unit suffix.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Order;
import com.zenberel.fixboxmaster.ui.fragment.OrderListFragment;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list. Only getCount guards against null.
     */
    private ArrayList<Order> orders = new ArrayList<Order>();
    /**
     * The list kind that selects the amount field. Rows already drawn keep their old amount until
     * they are rebound, so a change should be followed by notifyDataSetChanged.
     */
    public int mCurrentType;

    public OrderListAdapter(ArrayList<Order> orders){
        this.orders=orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0: orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets the same public field directly and does not redraw anything by itself.
     */
    public void setCurrentType(int type) {
        mCurrentType = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.order_list_view_item, parent, false);
            holder = new ViewHolder();
            holder.mOrderTitle = (TextView) convertView.findViewById(R.id.order_title);
            holder.mOrderStatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.mOrderCreateTime = (TextView) convertView.findViewById(R.id.order_create_time);
            holder.mOrderMoney = (TextView) convertView.findViewById(R.id.order_money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mOrderTitle.setText(orders.get(position).orderTitle);
        holder.mOrderStatus.setText(orders.get(position).statusDesc);
        // The raw orderCreateTime passes through StringUtils.convertDate before display.
        holder.mOrderCreateTime.setText(StringUtils.convertDate(orders.get(position).orderCreateTime));
        // An order with payPrice 80 and totalPrice 100 shows 80 in the history list and 100 in any
        // other list.
        if (mCurrentType == OrderListFragment.ORDER_HISTORY) {
            holder.mOrderMoney.setText(String.valueOf(orders.get(position).payPrice)+"元");
        }else {
            holder.mOrderMoney.setText(String.valueOf(orders.get(position).totalPrice)+"元");
        }
        return convertView;

    }

    public static class ViewHolder {
        public TextView mOrderTitle;
        public TextView mOrderStatus;
        public TextView mOrderCreateTime;
        public TextView mOrderMoney;
    }
}
