/*
 * Shows a list of fee items for an order and returns the one the user taps. The transaction id,
 * specification id and any earlier choice come from the fragment arguments. Once the activity
 * exists, a clean-fee or diagnosis-fee request is queued according to the transaction id. Its
 * listener replaces mTypeList, refreshes the adapter and calls showResult. A tap marks the item as
 * selected, sends it back to the host activity and finishes that activity.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.bean.CostItemInfo;
import com.zenberel.fixboxmaster.bean.CostItemInfos;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.CompleteApplianceInfoActivity02;
import com.zenberel.fixboxmaster.ui.adapter.RepairTypeListAdapter;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Description: 维修类型
 */
public class RpeairTypeFragment02 extends BaseFragment implements AdapterView.OnItemClickListener {

    private View mContentView;

    private ListView mTypeListView;

    /**
     * Fee items currently listed; each response listener replaces its contents and onItemClick
     * indexes it by the clicked position, so it must match what the adapter shows.
     */
    private ArrayList<CostItem> mTypeList = new ArrayList<CostItem>();

    private RepairTypeListAdapter mAdapter;

    private String mTransactionId;

    private String mSpecificationId;

    /**
     * Earlier choice read from the arguments and handed to the adapter so it can mark that item.
     */
    private CostItem mSelectItem;

    public static RpeairTypeFragment02 newInstance() {
        return new RpeairTypeFragment02();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; this view is not returned here but handed to the base
        // class through setContentView in onActivityCreated.
        mContentView = inflater.inflate(R.layout.fragment_repair_type, container, false);
        // Without arguments the ids stay null, and Integer.parseInt in onActivityCreated then
        // throws NumberFormatException.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTransactionId = getArguments().getString("transactionId");
            mSpecificationId = getArguments().getString("specificationId");
            mSelectItem = (CostItem) bundle.getSerializable(" repair_type");
        }
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mTypeListView = (ListView) mContentView.findViewById(R.id.repair_type_list);
        mTypeListView.setOnItemClickListener(this);

        mAdapter = new RepairTypeListAdapter(mTypeList,mSelectItem);
        mTypeListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        // transactionId must hold a decimal integer that picks either the clean-fee or the
        // diagnosis-fee request; any other value loads nothing and the list stays empty.
        if(Integer.parseInt(mTransactionId) == CompleteApplianceInfoActivity02.TRANSCATION_ID_CLEAN) {
            loadCleanFeeData();
        } else if(Integer.parseInt(mTransactionId) == CompleteApplianceInfoActivity02.TRANSCATION_ID_REPAIR) {
            loadDiagnosisFeeData();
        }
    }



    /**
     * Sends a fixed areaId of "1" with both ids; diagnosis fees come back as an array in
     * CostItemInfos and are handled by responseDiagnosisFeeListener.
     */
    private void loadDiagnosisFeeData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("areaId", "1");
        param.put("transactionId", mTransactionId);
        param.put("specificationId", mSpecificationId);
        GsonRequest request = new GsonRequest(FixBoxApi.GET_DIAGNOSIS_FREE, param,
                CostItemInfos.class, responseDiagnosisFeeListener);
        addRequest(request);
    }

    /**
     * Clean-service fees come back as a single CostItem in CostItemInfo, so after the response the
     * list holds at most one entry.
     */
    private void loadCleanFeeData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("transactionId", mTransactionId);
        param.put("specificationId", mSpecificationId);
        GsonRequest request = new GsonRequest(FixBoxApi.GET_CLEAN_SERVICE_FREE, param,
                CostItemInfo.class, cleanFreeFeesponseListener);
        addRequest(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped item becomes the adapter's selection and is returned to the host activity
        // with RESULT_OK as a Serializable extra under "cost_item", after which the activity
        // finishes.
        CostItem costItem = mTypeList.get(position);
        mAdapter.setSelectItem(costItem);
        mAdapter.notifyDataSetChanged();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cost_item", costItem);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private Response.Listener<CostItemInfos> responseDiagnosisFeeListener = new Response.Listener<CostItemInfos>() {
        @Override
        public void onResponse(CostItemInfos response) {
            // A null result keeps the previous list, but showResult is still called in both cases.
            if (response.result != null) {
                mTypeList.clear();
                mTypeList.addAll(Arrays.asList(response.result));
                mAdapter.notifyDataSetChanged();
            }
            showResult();
        }
    };

    private Response.Listener<CostItemInfo> cleanFreeFeesponseListener = new Response.Listener<CostItemInfo>() {
        @Override
        public void onResponse(CostItemInfo response) {
            if (response.result != null) {
                mTypeList.clear();
                mTypeList.add(response.result);
                mAdapter.notifyDataSetChanged();
            }
            showResult();
        }
    };


}
