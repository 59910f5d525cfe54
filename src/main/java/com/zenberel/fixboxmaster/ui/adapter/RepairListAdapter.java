/*
 * Shows repair orders with a title, a colored status tip, the appointment time, the distance and
 * the address. Rows are bound from the caller's list. removeSelectItem deletes from that same
 * list.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Order;

import java.util.ArrayList;

public class RepairListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor. getCount accepts null, but the other methods need a list.
     */
    private ArrayList<Order> orders = new ArrayList<Order>();

    public RepairListAdapter(ArrayList<Order> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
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
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.repair_list_item, parent, false);
            holder = new ViewHolder();
            holder.mOrderTitle = (TextView) convertView.findViewById(R.id.order_title);
            holder.mOrderCreateDate = (TextView) convertView.findViewById(R.id.order_create_date);
            holder.mOrderStartDate = (TextView) convertView.findViewById(R.id.order_start_date);
            holder.mOrderDistance = (TextView) convertView.findViewById(R.id.order_distance);
            holder.mOrderAddress = (TextView) convertView.findViewById(R.id.order_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Order order= orders.get(position);

        holder.mOrderTitle.setText(order.orderTitle);
        // The tip and its color are applied together. Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse, so statusColor must be a form such
        // as #RRGGBB whenever statusTip is set.
        if (order.statusTip != null) {
            holder.mOrderCreateDate.setText(order.statusTip);
            holder.mOrderCreateDate.setTextColor(Color.parseColor(order.statusColor));
        } else {
            holder.mOrderCreateDate.setText("");
        }
        // appointTime is passed through StringUtils.convertDate before display.
        holder.mOrderStartDate.setText(StringUtils.convertDate(order.appointTime));
        // The distance sits between fixed prefix and suffix literals, so a distance of 350 shows
        // as the prefix, 350 and the suffix.
        holder.mOrderDistance.setText("距离" + order.distance + "米");

        // Both address parts are joined without a separator, and the field is blanked when there
        // is no address so a recycled row shows no stale text.
        if (order.address != null) {
            holder.mOrderAddress.setText(order.address.address1 + order.address.address2);
        } else {
            holder.mOrderAddress.setText("");
        }
        return convertView;
    }

    /**
     * Removes from the shared list but does not notify, so call notifyDataSetChanged afterwards to
     * keep the count and rows in step. An out-of-range position makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void removeSelectItem(int position) {
        orders.remove(position);
    }

    public static class ViewHolder {
        public TextView mOrderTitle;
        public TextView mOrderCreateDate;
        public TextView mOrderStartDate;
        public TextView mOrderDistance;
        public TextView mOrderAddress;
    }

}
