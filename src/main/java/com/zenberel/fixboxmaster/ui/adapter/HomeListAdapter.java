/*
 * Renders the home screen's order rows with title, appointment time, customer name and address, a
 * status icon and a button that dials the customer. Each bind reads the order at the row's
 * position from the caller's list. Each bind also reassigns the button listener, so a recycled row
 * never keeps the previous row's dial action. When an order has no address, the name and address
 * are blanked and the button passes a null number to the dial helper.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Order;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor. getCount accepts null, but getItem and getView need a list.
     */
    private ArrayList<Order> orders = new ArrayList<Order>();

    public HomeListAdapter(ArrayList<Order> orders) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.home_list_view_item, parent, false);
            holder = new ViewHolder();
            holder.mOrderTitle = (TextView) convertView.findViewById(R.id.order_title);
            holder.mOrderStatus=(ImageView) convertView.findViewById(R.id.order_status);
            holder.mOrderCreateTime = (TextView) convertView.findViewById(R.id.order_create_time);
            holder.mOrderUserName=(TextView)convertView.findViewById(R.id.order_user_name);
            holder.mOrderAddress=(TextView)convertView.findViewById(R.id.order_user_address);
            holder.mContactClient = (Button) convertView.findViewById(R.id.btn_contact_client);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fields are read straight from the list by position, and the ViewHolder only supplies the
        // views.
        holder.mOrderTitle.setText(orders.get(position).orderTitle);
        holder.mOrderCreateTime.setText(orders.get(position).appointTime);
            if (orders.get(position).address != null) {
                holder.mOrderUserName.setText(orders.get(position).address.nickName);
                // The two address parts are joined with no separator. By Java string
                // concatenation, a null part appears as the text "null".
                holder.mOrderAddress.setText(orders.get(position).address.address1+orders.get(position).address.address2);

                // The listener calls orders.get(position) at click time, not bind time. If the
                // list changes before the click, it dials whoever sits at that position then.
                holder.mContactClient.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.dialPhone(AppData.getContext(), orders.get(position).address.phoneNumber);
                    }
                });
            } else {
                // Cleared explicitly because a recycled row may still show the previous order's
                // name and address.
                holder.mOrderUserName.setText("");
                holder.mOrderAddress.setText("");

                holder.mContactClient.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.dialPhone(AppData.getContext(), null);
                    }
                });
            }

        Order order = orders.get(position);
        if (order != null) {
            // Only status 30 shows the pay icon. Status 20 and every other value show the take
            // icon.
            if (order.orderStatus == 20) {
                holder.mOrderStatus.setImageResource(R.drawable.ic_order_status_take);
            }else if (order.orderStatus == 30) {
                holder.mOrderStatus.setImageResource(R.drawable.ic_order_status_pay);
            }else{
                holder.mOrderStatus.setImageResource(R.drawable.ic_order_status_take);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mOrderTitle;
        public ImageView mOrderStatus;
        public TextView mOrderCreateTime;
        public TextView mOrderUserName;
        public TextView mOrderAddress;
        public Button mContactClient;
    }

}
