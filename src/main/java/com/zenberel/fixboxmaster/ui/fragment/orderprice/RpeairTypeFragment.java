/*
 * Lists the repair types passed in under cost_item, marks the current one passed under '
 * repair_type', and returns the tapped type to the caller. A tap marks the item in the adapter,
 * puts it in the result under cost_item with RESULT_OK and finishes the activity, so each visit
 * yields at most one choice.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.ui.adapter.RepairTypeListAdapter;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * Description:维修类型选择
 */
public class RpeairTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView mTypeListView;
    private View mContentView;
    private RepairTypeListAdapter mAdapter;
    public static RpeairTypeFragment newInstance() {
        RpeairTypeFragment fragment = new RpeairTypeFragment();
        return fragment;
    }

    private CostItem mSelectItem;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_repair_type, container, false);
        Bundle bdle = getArguments();
        if (bdle != null) {
            mSelectItem = (CostItem) bdle.getSerializable(" repair_type");
            // Without arguments, the empty list from the field initializer stays in place.
            mTypeList = (ArrayList<CostItem>)bdle.getSerializable("cost_item");
        }

        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView(){
        mTypeListView = (ListView)mContentView.findViewById(R.id.repair_type_list);
        mTypeListView.setOnItemClickListener(this);
        mAdapter = new RepairTypeListAdapter(mTypeList,mSelectItem);
        mTypeListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        showResult();
    }

    private ArrayList<CostItem> mTypeList = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mTypeList, the same list given to the adapter in initView.
        CostItem selectItem = mTypeList.get(position);
        mAdapter.setSelectItem(selectItem);
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        Bundle b =new Bundle();
        b.putSerializable("cost_item", selectItem);
        intent.putExtras(b);
        // Finishing right after setResult delivers the choice to the caller's onActivityResult.
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }
}
