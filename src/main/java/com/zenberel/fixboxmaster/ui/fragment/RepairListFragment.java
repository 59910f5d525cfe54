/*
 * Lists untaken orders near the device, one page at a time. onActivityCreated clears ordersList
 * and starts location updates. The first fix stores the coordinates, loads a page and stops the
 * updates. Each load sends the current list size as pageIndex with those coordinates. Replies are
 * appended to ordersList, and the footer is set to end or idle by comparing the list size with
 * totalCount.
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
import com.zenberel.fixboxlib.bean.LocationEntity;
import com.zenberel.fixboxlib.utils.LocationUtils;
import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Order;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.adapter.RepairListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class RepairListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullDownRefreshListView.OnRefreshListener, LocationUtils.LocationListener{

    private static final String TAG = RepairListFragment.class.getSimpleName();

    private View mContentView;
    private PullDownRefreshListView mListView;
    private RepairListAdapter mAdapter;
    /**
     * Shared with the adapter, so appending here and calling notifyDataSetChanged updates the
     * rows; its size is also the next pageIndex.
     */
    private ArrayList<Order> ordersList = new ArrayList<>();
    private LocationUtils mLocationUtils;
    /**
     * Replaced by the first fix in onReceiveLocation; a load before that sends this default
     * entity's coordinates.
     */
    private LocationEntity mEntity = new LocationEntity();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.base_pull_down_refresh_list_view, container, false);
        mListView = (PullDownRefreshListView) mContentView.findViewById(R.id.listview);
        mAdapter = new RepairListAdapter(ordersList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        // Cleared so that a recreated activity starts again from pageIndex 0.
        ordersList.clear();
        mLocationUtils = new LocationUtils(getActivity());
        mLocationUtils.startLocation(this);
    }

    public void loadData() {
        mListView.setLoading();
        loadDataWithoutFootLoading();
    }

    public void loadDataWithoutFootLoading() {
        HashMap<String, String> param = new HashMap<>();
        // pageIndex is the number of orders already held, not a page number: with 20 orders
        // loaded, "20" is sent.
        param.put("pageIndex", String.valueOf(ordersList.size()));
        param.put("latitude", mEntity.getLatitude());
        param.put("longitude", mEntity.getLongitude());
        addRequest(new GsonRequest<>(FixBoxApi.UNTAKE_ORDERS, param, Order.OrderInfo.class, responseListener));
    }

    /**
     * Clearing the list resets pageIndex to 0, and the adapter is set again before the first page
     * is requested.
     */
    public void updateListView() {
        ordersList.clear();
        mListView.setAdapter(mAdapter);
        loadDataWithoutFootLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent orderDetailIntent = new Intent(getActivity(), ModuleActivity.class);
        orderDetailIntent.putExtra("type", 0);
        // The order id is sent as a string, and "type" 0 is what this screen passes to
        // ModuleActivity.
        orderDetailIntent.putExtra("order_id", String.valueOf(ordersList.get(position).id));
        startActivity(orderDetailIntent);
    }

    @Override
    public void onRefresh() {
        // loadData does not clear ordersList, so a pull requests the page after the orders already
        // held.
        loadData();
    }

    public ListView getListView() {
        return mListView;
    }

    public void onStop() {
        super.onStop();
        // onReceiveLocation also stops location; this call covers the case where no fix arrived
        // before the fragment stopped.
        mLocationUtils.stopLocation();
    }

    private Response.Listener<Order.OrderInfo> responseListener = new Response.Listener<Order.OrderInfo>() {

        @Override
        public void onResponse(Order.OrderInfo response) {
            // An empty or missing orderList calls setEmptyView even when earlier pages are already
            // shown; response itself is not null-checked.
            if (null != response.result && null != response.result.orderList
                    && 0 != response.result.orderList.length) {
                ordersList.addAll(Arrays.asList(response.result.orderList));
                mAdapter.notifyDataSetChanged();
                showResult();
                // With totalCount 45 and 15 orders per reply, sizes 15 and 30 leave the footer
                // idle, and 45 sets loading end.
                if (ordersList.size() >= response.result.totalCount) {
                    mListView.setLoadingEnd();
                } else {
                    mListView.setLoadingIdle();
                }
            } else {
                setEmptyView();
            }
        }
    };

    @Override
    public void onReceiveLocation(LocationEntity entity) {
        // The entity is stored before loadData so the request carries these coordinates, and
        // stopping right after means one load per location start.
        mEntity = entity;
        loadData();
        mLocationUtils.stopLocation();
    }
}
