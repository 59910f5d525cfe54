/*
 * Home screen: an advert carousel above a pull-down-refresh list of the user's unfinished orders.
 * onCreateView only builds the views. onActivityCreated hands them to setContentView and then
 * queues the advert request and the first order request. Orders load in pages whose offset is the
 * number already held in ordersList, and each response appends to that list. updateListView
 * empties the list to start again from offset 0, and tapping an order opens its detail in
 * ModuleActivity.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxlib.widgets.viewflow.ViewFlow;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Advert;
import com.zenberel.fixboxmaster.bean.Order;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.adapter.HomeListAdapter;
import com.zenberel.fixboxmaster.ui.adapter.ViewFlowAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 首页：广告轮播和当前未完成的订单
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullDownRefreshListView.OnRefreshListener {

    private View mContentView;
    private ViewFlow mViewFlow;
    private PullDownRefreshListView mListView;
    private HomeListAdapter mAdapter;
    private ArrayList<Advert> advertList = new ArrayList<Advert>();
    /**
     * HomeListAdapter reads this same list, and its size is the next page offset, so it must be
     * cleared before any reload from the start.
     */
    private ArrayList<Order> ordersList = new ArrayList<Order>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        mViewFlow = (ViewFlow) mContentView.findViewById(R.id.viewflow);
        mListView = (PullDownRefreshListView) mContentView.findViewById(R.id.listview);
        mAdapter = new HomeListAdapter(ordersList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // The inflated layout is not returned here. It is passed to setContentView in
        // onActivityCreated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        loadAdverts();
        // Both requests are queued together, and their replies may arrive in either order. Each
        // listener updates only its own view.
        loadData();
    }

    private void loadAdverts() {
        addRequest(new GsonRequest<Advert.AdvertInfo>(FixBoxApi.ADVERT, Advert.AdvertInfo.class, advertListener));
    }

    public void loadData() {
        // The only difference from loadDataWithoutFootLoading is this setLoading call on the list;
        // updateListView skips it.
        mListView.setLoading();
        loadDataWithoutFootLoading();
    }

    public void loadDataWithoutFootLoading() {
        HashMap<String, String> param = new HashMap<String, String>();
        // The offset is the count already loaded, not a page number.
        param.put("pageIndex", String.valueOf(ordersList.size()));
        param.put("type", String.valueOf(OrderListFragment.ORDER_UNFINISHED));
        addRequest(new GsonRequest<Order.OrderInfo>(FixBoxApi.USER_ORDER, param, Order.OrderInfo.class, responseListener));
    }

    /**
     * Reloads the orders from offset 0; MainActivity calls this on pull-to-refresh.
     */
    public void updateListView() {
        ordersList.clear();
        // Setting the adapter again drops the rows built for the cleared orders before the new
        // first page arrives.
        mListView.setAdapter(mAdapter);
        loadDataWithoutFootLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent orderDetailIntent = new Intent(getActivity(), ModuleActivity.class);
        // Type 0 is the ModuleActivity case that shows OrderDetailFragment.
        orderDetailIntent.putExtra("type", 0);
        // Passed as a String because the detail screen reads "order_id" with getString.
        orderDetailIntent.putExtra("order_id", String.valueOf(ordersList.get(position).id));
        startActivity(orderDetailIntent);
    }

    @Override
    public void onRefresh() {
        // Asks for the page after the orders already listed.
        loadData();
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    private Response.Listener<Advert.AdvertInfo> advertListener = new Response.Listener<Advert.AdvertInfo>() {
        @Override
        public void onResponse(Advert.AdvertInfo response) {
            // A reply without result or advertList leaves the current carousel as it is.
            if (response.result != null && response.result.advertList != null) {
                advertList.clear();
                advertList.addAll(Arrays.asList(response.result.advertList));
                mViewFlow.setAdapter(new ViewFlowAdapter(getActivity(), advertList));
            }
        }
    };

    private Response.Listener<Order.OrderInfo> responseListener = new Response.Listener<Order.OrderInfo>() {
        @Override
        public void onResponse(Order.OrderInfo response) {
            if (response.result != null && response.result.orderList != null) {
                // Orders are appended. If the server sends pages of 10 with totalCount 25, the
                // size runs 10, 20, 25, and the third reply ends paging.
                ordersList.addAll(Arrays.asList(response.result.orderList));
                mAdapter.notifyDataSetChanged();
                // Paging stops once the loaded count reaches totalCount.
                if (ordersList.size() >= response.result.totalCount) {
                    mListView.setLoadingEnd();
                } else {
                    mListView.setLoadingIdle();
                }
            }
            // This runs even when the reply held no order list, so such a reply on an empty list
            // shows the empty view.
            if (ordersList.isEmpty()) {
                setEmptyView();
            } else {
                showResult();
            }
        }
    };
}
