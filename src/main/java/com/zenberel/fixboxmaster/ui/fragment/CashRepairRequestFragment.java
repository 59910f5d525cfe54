/*
 * Shows a pull-down-refresh list of cash history records, either income or withdrawal requests
 * depending on the REQUEST_TYPE argument. onCreateView builds the list and adapter over
 * cashRequestList before returning the base root. onActivityCreated then attaches that list with
 * setContentView and starts the first load. Each load sends a GsonRequest, and responseListener
 * appends the records, refreshes the adapter, sets the list's footer state and calls any listener
 * given to updateListView.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Response;
import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CashRequest;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.adapter.CashRepairRequestAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class CashRepairRequestFragment extends BaseFragment implements PullDownRefreshListView.OnRefreshListener  {

    /**
     * These are the values for the REQUEST_TYPE argument, and each one picks one history endpoint.
     */
    public static final int CASH_INCOME_HISTORY = 1;
    public static final int CASH_REQUEST_HISTORY = 2;
    public static final String REQUEST_TYPE = "request_type";

    private static final String TAG = CashRepairRequestFragment.class.getSimpleName();

    private ArrayList<CashRequest> cashRequestList = new ArrayList<CashRequest>();

    public int mCurrentType;
    private View mContentView;
    private PullDownRefreshListView mListView;
    private CashRepairRequestAdapter mAdapter;
    private OnPullRefreshListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){

        // Arguments must be set before this runs. A missing key yields -1, which matches neither
        // type, so later loads send no request.
        mCurrentType = getArguments().getInt(REQUEST_TYPE, -1);

        mContentView = inflater.inflate(R.layout.base_pull_down_refresh_list_view, container, false);
        mListView = (PullDownRefreshListView) mContentView.findViewById(R.id.listview);

        mAdapter = new CashRepairRequestAdapter(cashRequestList);
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        mListView.setOnRefreshListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(mContentView);
        loadData();
    }

    /**
     * 判断 mListView 是否还能向上滚动(即是否未滚动到顶部)
     */
    public boolean canCollectionViewScrollUp() {
        // A direction of -1 checks whether the list can still scroll upward.
        return ViewCompat.canScrollVertically(mListView, -1);
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onRefresh() {
        // This goes through loadData, so the footer loading state shows before the request is
        // sent.
        loadData();
    }

    public void updateListView(OnPullRefreshListener listener) {
        this.listener = listener;
        // Clearing first makes the next response fill the list from scratch instead of adding to
        // the old rows. The listener stays set for later responses as well.
        cashRequestList.clear();
        mListView.setAdapter(mAdapter);
        loadDataWithoutFootLoading();
    }

    public void loadData(){
        mListView.setLoading();
        loadDataWithoutFootLoading();
    }

    public void loadDataWithoutFootLoading(){

        // Only the two type constants send a request; any other value returns without doing
        // anything.
        if (mCurrentType == CASH_INCOME_HISTORY){
            addRequest(new GsonRequest<CashRequest.CashRequestInfo>(FixBoxApi.GET_CASH_INCOME_HISTORY,
                    CashRequest.CashRequestInfo.class, responseListener));
        } else if(mCurrentType == CASH_REQUEST_HISTORY) {
            addRequest(new GsonRequest<CashRequest.CashRequestInfo>(FixBoxApi.GET_CASH_REQUEST_HISTORY,
                    CashRequest.CashRequestInfo.class, responseListener));

        }

    }

    private Response.Listener<CashRequest.CashRequestInfo> responseListener = new Response.Listener<CashRequest.CashRequestInfo>() {
        @Override
        public void onResponse(CashRequest.CashRequestInfo response) {
            // Records are appended, so the list is emptied only through updateListView.
            cashRequestList.addAll(Arrays.asList(response.result.cashRequestList));
            mAdapter.notifyDataSetChanged();
            showResult();

            // For example, with a totalCount of 25, a list of 20 leaves the footer idle for more,
            // while a list of 25 marks loading as ended.
            if (cashRequestList.size() >= response.result.totalCount) {
                mListView.setLoadingEnd();
            } else {
                mListView.setLoadingIdle();
            }

            // The listener runs only after the list and the footer have been updated.
            if (listener != null) {
                listener.onPullRefresh();
            }
        }
    };

}
