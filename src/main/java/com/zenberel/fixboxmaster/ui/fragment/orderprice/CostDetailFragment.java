/*
 * Shows an order's cost breakdown, totals it and submits it to close the order. Cost data arrives
 * in one of three ways. A grouped order_price_item argument is flattened into section and row
 * entries for a pinned-section list. A plain cost_item argument is listed as is. When neither
 * argument is given, a clean-service fee is fetched from the server. Once data is present,
 * initData leaves mOrderPriceItems holding the groups that the total is summed from and that
 * submit serializes to JSON. A successful submit shows a toast and returns to the main activity.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.bean.CostItemInfo;
import com.zenberel.fixboxmaster.bean.OrderDetail;
import com.zenberel.fixboxmaster.bean.OrderPriceItem;
import com.zenberel.fixboxmaster.bean.PriceItem;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.MainActivity;
import com.zenberel.fixboxmaster.ui.adapter.CostDetailAdapter;
import com.zenberel.fixboxmaster.ui.adapter.PriceDetailAdapter;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;
import com.zenberel.fixboxmaster.ui.widgets.PinnedSectionListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 费用详情
 * -----------------------------------------------------------------
 */
public class CostDetailFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Holds the flattened rows built by generatePriceItems. It is filled only when the
	 * order_price_item argument is given.
	 */
	private ArrayList<PriceItem> mPriceItem = new ArrayList<>(); 
	private View mContentView;

	private PinnedSectionListView mCostDetailLV;
	private CostDetailAdapter     mAdapter;
	private PriceDetailAdapter	  mDetailAdapter;
	/**
	 * Comes from the cost_item argument or from the clean-fee response. When there are no groups,
	 * initData wraps these items into a single group.
	 */
	private ArrayList<CostItem>   mCostItems;
	
	private TextView    mOKBtnView;
	private TextView    mTotalCostView;

	private String      mOrderID;
	private String      mTransactionId;
	private String      mSpecificationId;
	/**
	 * These are the groups that setTotalPrice sums and submit sends. It stays null until it is
	 * passed as an argument or built by initData.
	 */
	private ArrayList<OrderPriceItem>  mOrderPriceItems;
	private String      mProductDate;
	private String      mBrandId;

	public static CostDetailFragment newInstance() {
		CostDetailFragment fragment = new CostDetailFragment();
		return fragment;
	}

	
	private Response.Listener<CostItemInfo> cleanFreeFeesponseListener = new Response.Listener<CostItemInfo>() {
		@Override
		public void onResponse(CostItemInfo response) {
			// The response object itself is assumed non-null. Its result is an array of CostItem.
			// Building mAdapter before calling initData makes initData take its plain-list branch,
			// because no groups were given.
			if(response.result !=null){
				mCostItems = new ArrayList<>();
				mCostItems.addAll(Arrays.asList(response.result));
				mAdapter = new CostDetailAdapter(getActivity(), mCostItems);
				initData();
			}
		}
	};
	
	private Response.Listener<OrderDetail> responseListener = new Response.Listener<OrderDetail>() {
		@Override
		public void onResponse(OrderDetail response) {
			// The response body is not read. Any successful response counts as priced.
			Toast.makeText(getActivity(), "定价成功!", Toast.LENGTH_LONG).show();

			Intent intent = new Intent(getActivity(), MainActivity.class);
			// With CLEAR_TOP and SINGLE_TOP, activities above an existing MainActivity are removed
			// and it receives this intent instead of a new instance being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			Bundle bundle = new Bundle();
			bundle.putString("action", "price_success");
			bundle.putString("order_id", mOrderID);
	        intent.putExtras(bundle);
	    
	        startActivity(intent);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView  = inflater.inflate(R.layout.fragment_cost_detail, container, false);
		initView();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(mContentView);
		// loadData must run before initData, because the adapter and total are built from the
		// order_price_item or cost_item argument. Without either, the clean service fee is
		// requested and shown when it comes.
		loadData();
		initData();	
	}
	
	private void initView(){
		mCostDetailLV = (PinnedSectionListView)mContentView.findViewById(R.id.cost_detail_listview);
		mTotalCostView  = (TextView) mContentView.findViewById(R.id.total_cost);
		mTotalCostView.setOnClickListener(this);

		mOKBtnView      = (TextView) mContentView.findViewById(R.id.btn_ok);
		mOKBtnView.setOnClickListener(this);
	}
	
	private void loadData() {	
		// Every input comes from the arguments, which must be set. The serializable lists are cast
		// without checks.
		mCostItems = (ArrayList<CostItem>) getArguments().getSerializable("cost_item");
		mOrderID   = getArguments().getString("order_id");
		mTransactionId = getArguments().getString("transactionId");
		mSpecificationId =getArguments().getString("specificationId");
		mProductDate = getArguments().getString("product_date");
		// The key has a leading space so that it matches the extra DiagnosisFeeFragment puts.
		mBrandId     = getArguments().getString( " brand_id" );
		mOrderPriceItems = (ArrayList<OrderPriceItem>) getArguments().getSerializable( "order_price_item" );
		generatePriceItems();
		// When both lists are given, the cost_item adapter is built here. initData, however,
		// checks the groups first, so the grouped view is the one shown.
		if(mCostItems != null){
			mAdapter = new CostDetailAdapter(getActivity(), mCostItems);
		}else if(mOrderPriceItems == null){
			// The request is made only when neither list was passed in.
			HashMap<String, String> param = new HashMap<>();
			param.put("transactionId", mTransactionId);
			param.put("specificationId", mSpecificationId);
			addRequest(new GsonRequest<>(FixBoxApi.GET_CLEAN_SERVICE_FREE, param, CostItemInfo.class, cleanFreeFeesponseListener));
		}

	}
	
	private void initData(){
		if(mOrderPriceItems != null){
			mDetailAdapter = new PriceDetailAdapter(mPriceItem);
			mCostDetailLV.setAdapter(mDetailAdapter);
			setTotalPrice();
			showResult();
		}else if(mAdapter != null){
			// The cost items are listed plainly and totalled and sent as one group.
			OrderPriceItem group = new OrderPriceItem();
			group.costitem = mCostItems.toArray(new CostItem[0]);
			// Both ids must be numeric strings. A null value or the text "null" makes parseInt
			// throw NumberFormatException.
			group.brandId = Integer.parseInt(mBrandId);
			group.specificationId = Integer.parseInt(mSpecificationId);
			mOrderPriceItems = new ArrayList<>(Arrays.asList(group));
			mCostDetailLV.setAdapter(mAdapter);
			setTotalPrice();
			showResult();
		}
	}
	
	private void generatePriceItems(){
		if(mOrderPriceItems == null){
			return;
		}
		for(OrderPriceItem orderPriceItem:mOrderPriceItems){
			// type 1: section header, type 0: cost row
			PriceItem sectionItem = new PriceItem();
			sectionItem.type = PriceItem.SECTION;
			sectionItem.sectionTitle =orderPriceItem.title;
			mPriceItem.add(sectionItem);

			// Take group A with two items and group B with one. The rows come out as header A,
			// item, item, header B, item: five rows in all.
			for(CostItem costItem: orderPriceItem.costitem) {
				PriceItem priceItem = new PriceItem();
				priceItem.type = PriceItem.ITEM;
				priceItem.costItem = costItem;
				mPriceItem.add(priceItem); 
            } 
        }		
	}
	
	private String getCostItemJson() {
		Gson gson = new Gson();
		// Gson writes the whole group list, including each group's ids and cost item array, as one
		// JSON string.
		String costItemsJson = gson.toJson(mOrderPriceItems);
		return costItemsJson;
	}

	private void submit(){
		HashMap<String, String> param = new HashMap<>();
		param.put("id", mOrderID);
		param.put("costItem", getCostItemJson()); 
		// The literal "null" is skipped because callers build the date as ""+value, which yields
		// "null" when the value was null.
		if(mProductDate != null && !mProductDate.equals("") && !mProductDate.equals("null")){
			Log.e("", "");
			param.put("productDate",mProductDate);
		}
		
		addRequest(new GsonRequest<>(FixBoxApi.ORDER_FIX_FINISH, param, OrderDetail.class, responseListener));
	}
	
    @Override
    public void onClick(View v){
    	// Only btn_ok does anything. A click on the total view matches no case.
    	switch (v.getId()) {
            case R.id.btn_ok:
            	submit();
            	break;
        }    	
    }
    
    private void setTotalPrice(){
    	// The sum uses int arithmetic over every row of every group. For example, rows of num 2 at
    	// price 30 and num 1 at price 50 give 110, shown as "合计: ￥110".
    	int totalPrice = 0;
    	for(OrderPriceItem orderPriceItem:mOrderPriceItems){
    		for(CostItem costItem:orderPriceItem.costitem){
    			totalPrice = totalPrice + costItem.num * costItem.price;
    		}
    	}
    	mTotalCostView.setText("合计: ￥" + totalPrice);    	
    }
}
