/*
 * Shows a paged list of the user's orders in a pull-down-refresh list; the "order_type" argument
 * selects history or unfinished orders. Rows accumulate in ordersList, which backs the adapter.
 * Each request asks for more rows by sending the current row count, and each response appends rows
 * and sets the list footer to ended or idle against the server's total. Tapping a row opens
 * ModuleActivity with type 0 and that order's id. updateListView restarts from an empty list and
 * registers a listener that is called after responses.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Order;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullDownRefreshListView.OnRefreshListener {
    //历史订单展示类型
    public static final int ORDER_HISTORY = 1;
    //未完成订单展示类型
    public static final int ORDER_UNFINISHED = 2;
    /**
     * Key of the argument holding ORDER_HISTORY or ORDER_UNFINISHED.
     */
    public static final String ORDER_TYPE = "order_type";
    private static final String TAG = OrderListFragment.class.getSimpleName();
    private PullDownRefreshListView mListView;

    //展示样式
    public int mCurrentType;

    private OrderListAdapter mAdapter;

    private View mContentView;

    private ArrayList<Order> ordersList = new ArrayList<Order>();
    private OnPullRefreshListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to -1 when the argument is absent; with -1, requests carry no "type" parameter.
        mCurrentType = getArguments().getInt(ORDER_TYPE, -1);
        mContentView = inflater.inflate(R.layout.base_pull_down_refresh_list_view, container, false);
        mListView = (PullDownRefreshListView) mContentView.findViewById(R.id.listview);
        mAdapter = new OrderListAdapter(ordersList);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        loadData();
    }

    /**
     * Direction -1 checks upward scrolling, so this returns true when the list is not at its top.
     */
    public boolean canCollectionViewScrollUp() {
        return ViewCompat.canScrollVertically(mListView, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent orderDetailIntent = new Intent(getActivity(), ModuleActivity.class);
        orderDetailIntent.putExtra("type", 0);
        // position indexes ordersList directly; the id is sent as a string under "order_id".
        orderDetailIntent.putExtra("order_id", String.valueOf(ordersList.get(position).id));
        startActivity(orderDetailIntent);
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onRefresh() {
        // ordersList is not cleared here, so the request asks for rows after those already held.
        loadData();
    }

    private Response.Listener<Order.OrderInfo> responseListener = new Response.Listener<Order.OrderInfo>() {
        @Override
        public void onResponse(Order.OrderInfo response) {
            // Appends the new rows rather than replacing them, which is what makes the row count
            // act as the paging offset.
            ordersList.addAll(Arrays.asList(response.result.orderList));
            mAdapter.setCurrentType(mCurrentType);
            mAdapter.notifyDataSetChanged();
            showResult();
            // Example: 40 rows held with totalCount 40 ends loading, while 20 of 45 leaves the
            // footer idle for more.
            if(ordersList.size() >= response.result.totalCount) {
                mListView.setLoadingEnd();
            }else {
                mListView.setLoadingIdle();
            }
            if(listener != null) {
                // The listener stays registered after updateListView, so it is notified after
                // later responses as well.
                listener.onPullRefresh();
            }
        }
    };

    public void updateListView(OnPullRefreshListener listener) {
        this.listener = listener;
        ordersList.clear();
        // Re-set after clearing ordersList, which the adapter holds as its data.
        mListView.setAdapter(mAdapter);
        loadDataWithoutFootLoading();
    }

    public void loadData() {
        mListView.setLoading();
        loadDataWithoutFootLoading();
    }

    public void loadDataWithoutFootLoading() {
        HashMap<String, String> param = new HashMap<String, String>();
        // Sends the number of rows already held, not a page number; for example, 20 loaded rows
        // send "20".
        param.put("pageIndex", String.valueOf(ordersList.size()));
        // Both known types send their code as "type"; any other value, such as -1, sends no type.
        if(mCurrentType == ORDER_UNFINISHED) {
            param.put("type", String.valueOf(mCurrentType));
        }else if(mCurrentType == ORDER_HISTORY) {
            param.put("type", String.valueOf(mCurrentType));
        }
        addRequest(new GsonRequest<Order.OrderInfo>(FixBoxApi.USER_ORDER, param, Order.OrderInfo.class, responseListener));
    }
}
