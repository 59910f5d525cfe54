/*
 * Shows a pageable, searchable list of parts fetched from the server, lets the user tick parts or
 * add a custom one, and passes the selection on. The arguments supply the query ids and any
 * earlier selection. onActivityCreated starts the first request, and each response appends a page
 * to mParts and swaps in the earlier selected instances. Once the total count is reached, it also
 * appends selected parts that the server did not return. mSelectParts is shared by the click,
 * add-part and confirm paths. Confirm either opens the next step or returns the selection as the
 * activity result.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.bean.Part;
import com.zenberel.fixboxmaster.bean.PartInfo;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.AddPartActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.adapter.PartListAdapter;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Description:选择配件
 */
public class PartFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener,PullDownRefreshListView.OnRefreshListener{
    private String mSpecificationId;
    private String mTransactionId;
    private PartListAdapter mAdapter;
    private PullDownRefreshListView mPartListView;
    /**
     * Parts shown in the list and given to the adapter. Its size is also the offset for the next
     * page request, so clearing it restarts paging from the start.
     */
    private ArrayList<Part> mParts = new ArrayList<>();
    private Button mConfirmView;
    private View mContentView;
    private String mProductDate;
    private CostItem mRepairTYpe;
    private String mOrderID;
    private String mBrandId;
    /**
     * Parts the user has ticked or added, each with num set to 1. The same objects also sit in
     * mParts, so toggling a row and counting selections act on one instance.
     */
    private ArrayList<Part> mSelectParts = new ArrayList<>();
    /**
     * Set when the arguments carry a select_part list. Confirm then returns the selection to the
     * caller instead of opening ModuleActivity.
     */
    private boolean bFinish = false;
    public static PartFragment newInstance() {
        PartFragment fragment = new PartFragment();
        return fragment;
    }

    public static final int REQUEST_CODE_ADD_PART = 0x01;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_part, container, false);
        // The arguments are read without a null check, so this fragment must be created with
        // arguments that hold the ids below.
        Bundle bdle = getArguments();

        mTransactionId = bdle.getString("transactionId");
        mSpecificationId = bdle.getString("specificationId");
        mOrderID = bdle.getString("order_id");
        mProductDate = getArguments().getString("product_date");
        // The keys ' brand_id' and ' repair_type' begin with a space and must match exactly the
        // keys the sending screen wrote, or these fields are null.
        mBrandId = getArguments().getString(" brand_id");
        Serializable serializ = getArguments().getSerializable("select_part");
        mRepairTYpe = (CostItem) bdle.getSerializable(" repair_type");
        mTypeList = (ArrayList<CostItem>)bdle.getSerializable("cost_item");
        if(serializ != null){
            mSelectParts = (ArrayList<Part>)serializ;
            if(mSelectParts != null){
                bFinish = true;
            }
        }
        initView();
        // The inflated layout is kept in mContentView and installed through setContentView in
        // onActivityCreated. Loading also starts there, after the list has been wired up in
        // initView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        loadData();
    }

    private void initView(){
        mPartListView = (PullDownRefreshListView)mContentView.findViewById(R.id.part_list);
        mAdapter = new PartListAdapter(mParts);
        mPartListView.setAdapter(mAdapter);
        mPartListView.setOnItemClickListener(this);
        mConfirmView = (Button)mContentView.findViewById(R.id.btn_ok);
        mConfirmView.setOnClickListener(this);
        mPartListView.setOnRefreshListener(this);
    }

    private void loadData(){

        mPartListView.setLoading();
        HashMap<String,String> param = new HashMap<>();
        param.put("transactionId",mTransactionId);
        param.put("specificationId", mSpecificationId);
        // The offset is the number of parts already loaded. With 20 rows held the request sends
        // pageIndex 20, and after mParts.clear() it sends 0.
        param.put("pageIndex", String.valueOf(mParts.size()));
        // A blank or whitespace-only search text sends no keyword, so the request is not narrowed
        // by search.
        if(this.mSearchInput != null && !this.mSearchInput.trim().equals("")){
            param.put("keyword", this.mSearchInput.trim());
        }
        addRequest(new GsonRequest<PartInfo>(FixBoxApi.GET_PART, param, PartInfo.class, responseListener));
    }

    /**
     * Handles each page. A response whose result is null changes nothing, and the list stays in
     * its loading state.
     */
    private Response.Listener<PartInfo> responseListener = new Response.Listener<PartInfo>() {
        @Override
        public void onResponse(PartInfo partInfo) {
            if(partInfo.result != null){
                mParts.addAll(Arrays.asList(partInfo.result.lists));
                // Runs before the selected parts are appended below. Server rows that match a
                // selection are replaced by the selected objects, which carry bSelect and num.
                replaceParts();
                showResult();
                // Example: with totalCount 45 and 40 loaded, paging stays idle for more. Once 45
                // or more are loaded, selected parts not already in mParts are appended, such as
                // ones added through AddPartActivity, and paging is marked ended.
                if(mParts.size() >=  partInfo.result.totalCount){
                    for(Part part:mSelectParts){
                        if(!mParts.contains(part)){
                            mParts.add(part);
                        }
                    }
                    mPartListView.setLoadingEnd();
                }else{
                    mPartListView.setLoadingIdle();
                }
                mAdapter.setmBrandsTemps(mParts);
                // The adapter receives the full list first, so filter can narrow it by the current
                // search text.
                if(mSearchInput != null && !mSearchInput.trim().equals("")){
                    mAdapter.filter(mSearchInput);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 对已选的做选
     */
    private void replaceParts(){
        // Matches by id, so a freshly fetched row with the same id as a selected part is replaced
        // in place by that selected object. The first match wins.
        if(mSelectParts != null && mSelectParts.size() > 0) {
            for (int i = 0; i < mParts.size(); i++) {
                Part part1 = mParts.get(i);
                for (Part part2 : mSelectParts) {
                    if (part1.id == part2.id) {
                        mParts.set(i, part2);
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles selection on the object held in mParts. Selecting sets num to 1 and adds the
        // part to mSelectParts; deselecting sets num to 0 and removes it.
        Part part = mParts.get(position);
        if(part != null){
            part.bSelect = !part.bSelect;
            mAdapter.notifyDataSetChanged();
            if(part.bSelect) {
                part.num = 1;
                mSelectParts.add(part);
            }else{
                part.num = 0;
                mSelectParts.remove(part);
            }
        }
    }

    /**
     * 添加配件
     */
    public void addPart(){
        // The new part comes back in onActivityResult under REQUEST_CODE_ADD_PART.
        Intent intent = new Intent(getActivity(), AddPartActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_PART);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Without an earlier selection, the chosen parts and every query argument go to
                // ModuleActivity as type 2. The current activity finishes even when nothing is
                // selected, which simply closes this screen.
                if(!bFinish){
                    if(mSelectParts!=null &&mSelectParts.size() > 0) {
                        Intent intent = new Intent(getActivity(), ModuleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("select_part", mSelectParts);
                        bundle.putSerializable(" repair_type", mRepairTYpe);
                        bundle.putSerializable("cost_item", mTypeList);
                        bundle.putInt("type", 2);
                        bundle.putString("order_id", this.mOrderID);
                        bundle.putString("transactionId", mTransactionId);
                        bundle.putString("specificationId", mSpecificationId);
                        bundle.putString("product_date", mProductDate);
                        bundle.putString(" brand_id", mBrandId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    getActivity().finish();
                }else{
                    // With an earlier selection, the current mSelectParts list is returned as
                    // RESULT_OK under select_part.
                    Intent intent =new Intent();
                    Bundle b =new Bundle();
                    b.putSerializable("select_part", mSelectParts);
                    intent.putExtras(b);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_CODE_ADD_PART:
                // Only the returned data is checked, not resultCode. Any result carrying a part
                // adds that part with num 1.
                if(data != null){
                    Bundle bundle = data.getExtras();
                    if(bundle != null){
                        Part part = (Part)bundle.getSerializable("part");
                        if(part != null){
                            part.num = 1;
                            // A part without a positive fixPrice takes the repair type's price, so
                            // mRepairTYpe must have come in with the arguments for this path.
                            if(part.fixPrice <= 0)
                                part.fixPrice = mRepairTYpe.price;
                            mSelectParts.add(part);
                            // Added to both lists, so the part shows as selected and is sent on
                            // confirm.
                            mParts.add(part);
                            mAdapter.addBrand(part);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.filter(mSearchInput);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 搜索配件
     */
    public void doSearch(){
        // Clearing mParts resets the paging offset to 0, so the search reloads from the first
        // page. Setting the adapter again refreshes the list view.
        mParts.clear();
        mPartListView.setAdapter(mAdapter);
        loadData();
    }
    public TextWatcher getTextWatcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Only records the text. Nothing is fetched until doSearch or updateListView runs.
              mSearchInput = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }
    public void updateListView(){
        mParts.clear();
        mPartListView.setAdapter(mAdapter);
        loadData();
    }
    private String mSearchInput="";
    @Override
    public ListView getListView() {
        return mPartListView;
    }
    private ArrayList<CostItem> mTypeList = new ArrayList<>();
    @Override
    public void onRefresh() {
        // Pull-to-refresh loads the next page after the rows already held, because mParts is not
        // cleared here.
        loadData();
    }
}
