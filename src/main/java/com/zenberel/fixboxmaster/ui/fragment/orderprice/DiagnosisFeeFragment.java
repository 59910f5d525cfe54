/*
 * Lets the user pick the visit or repair fee for an order, then passes it on to add parts or to
 * the cost detail. On start it fetches the candidate fee items for the transaction and
 * specification, and any item of type 4 becomes the initial selection. Tapping the fee row opens a
 * chooser for a result, and onActivityResult applies the returned item. The add-part and confirm
 * buttons hand the selection, the ids and the full candidate list to other activities as intent
 * extras. Those extra keys, including " brand_id" and " repair_type" with their leading spaces,
 * must match what the receiving screens read.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.bean.CostItemInfos;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.ApplianceInfoActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 出诊费
 * -----------------------------------------------------------------
 */
public class DiagnosisFeeFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * This request code for the repair-type chooser is matched in onActivityResult.
	 */
	public static final int     REQUEST_CODE_REPAIR_TYPE = 1;

	private View mContentView;

	private TextView            mTitleView;
	private TextView            mPriceView;
	private TextView            mAddPartView;
	private TextView            mTotalPriceView;
	private TextView            mOKView;
	private LinearLayout        mDiagmosisFeeLayout;

	/**
	 * Holds the candidates from the latest response, replaced in full each time. It is passed to
	 * the chooser and to the part screen.
	 */
	private ArrayList<CostItem> costItems = new ArrayList<>();
	/**
	 * The current selection. It stays null until a response contains a type-4 item or the chooser
	 * returns one.
	 */
	private CostItem            mSeletctItem;
	private String              mOrderID;
	private String              mTransactionId;
	private String              mSpecificationId;
	private String              mProductDate;
	private String              mBrandId;

	public static DiagnosisFeeFragment newInstance() {
		DiagnosisFeeFragment fragment = new DiagnosisFeeFragment();
		return fragment;
	}

	private Response.Listener<CostItemInfos> responseListener = new Response.Listener<CostItemInfos>() {
		@Override
		public void onResponse(CostItemInfos response) {
			if(response.result !=null){
				costItems.clear();
				costItems.addAll(Arrays.asList(response.result));
				for (CostItem item:costItems){
					// When several items have type 4, each is applied in turn and the last one
					// stays selected. When none has it, nothing is selected.
					if(item.type == 4) {
						setCurrentType(item);						
					}
				}
			}
			// This runs whether or not the response carried a result.
			showResult();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_diagnosis_fee, container, false);
		// Arguments must be set before the view is created.
		Bundle bundle = getArguments();		
		mTransactionId = bundle.getString("transactionId");
		mSpecificationId =bundle.getString("specificationId");	
		
		mOrderID       = bundle.getString("order_id");
		mProductDate   = bundle.getString("product_date");
		mBrandId       = bundle.getString( " brand_id" );
		initView();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initView(){
		mDiagmosisFeeLayout= (LinearLayout) mContentView.findViewById(R.id.diagnosis_fee_layout);
		mTitleView  = (TextView) mContentView.findViewById(R.id.diagnosis_fee_title);
		mPriceView  = (TextView) mContentView.findViewById(R.id.diagnosis_fee_price);
		mAddPartView = (TextView) mContentView.findViewById(R.id.add_part);
		mTotalPriceView = (TextView) mContentView.findViewById(R.id.total_cost);
		mOKView     = (TextView) mContentView.findViewById(R.id.btn_ok);
		mAddPartView.setOnClickListener(this);
		mOKView.setOnClickListener(this);
		mDiagmosisFeeLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(mContentView);
		loadData();
	}

	private void loadData() {
		HashMap<String, String> param = new HashMap<>();
		// The area id is always sent as the fixed string "1". The other two ids come from the
		// arguments.
		param.put("areaId", "1");
		param.put("transactionId", mTransactionId);
		param.put("specificationId", mSpecificationId);
		addRequest(new GsonRequest<>(FixBoxApi.GET_DIAGNOSIS_FREE, param, CostItemInfos.class, responseListener));
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// The resultCode is not checked. The selection changes only when the returned data carries
    	// a cost_item extra.
    	switch (requestCode) {
            case REQUEST_CODE_REPAIR_TYPE:
                if(data != null){
                	Bundle  bundle = data.getExtras();
                	if(bundle !=null){
                		CostItem item = (CostItem) bundle.getSerializable("cost_item");
                		if(item !=null){
                			setCurrentType(item);
                		}
                	}
                }
                break;
    	}
    }
    
    private void setCurrentType(CostItem item){
		if(item != null){
			// A type-4 item keeps its own title, and any other type is labelled "维修费". Both the
			// price and the total show the single item's price: for price 80, "￥80" and "合计: ￥80".
			if(item.type == 4){
				mTitleView.setText(item.title);
			}else{
				mTitleView.setText("维修费");
			}
			
			mPriceView.setText("￥" + item.price);			
			mTotalPriceView.setText("合计: ￥" + item.price);
			mSeletctItem = item;
		}
	}

	private CostItem getCostItem(){
		// Builds a new object rather than sending the selection itself. If nothing is selected, or
		// num is 0 or less, type, title and partId keep their defaults. For example, a type-4
		// selection with num 1 becomes type 1 with its own title, and any other type becomes type
		// 2 titled "维修费".
		CostItem costItem  = new CostItem();
		if(mSeletctItem !=null) {
			costItem.price = mSeletctItem.price;
			costItem.num = mSeletctItem.num;
			if(costItem.num > 0) {
				if(mSeletctItem.type == 4) {
					costItem.type = 1;
					costItem.partId = 0;
					costItem.title = mSeletctItem.title;
				} else {
					costItem.type = 2;
					costItem.partId = 0;
					costItem.title = "维修费";
				}
			}
		}
		return costItem;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_part:
				//维修备件
				if(mSeletctItem == null || mSeletctItem.type == 4){
					Toast.makeText(getActivity(),"请选择维修类别!",Toast.LENGTH_LONG).show();
				}else{
					Intent partIntent = new Intent(getActivity(), ApplianceInfoActivity.class);
					partIntent.putExtra("type", ApplianceInfoActivity.APPLIANCE_PART_ACTIVITY);
					// Writing ""+value turns null into the string "null". CostDetailFragment
					// filters that string out for the product date.
					partIntent.putExtra("specificationId", ""+mSpecificationId);
					partIntent.putExtra("transactionId", ""+mTransactionId);
					partIntent.putExtra("order_id",""+mOrderID);
					partIntent.putExtra("product_date", ""+mProductDate);
					partIntent.putExtra(" brand_id", mBrandId );
					partIntent.putExtra( " repair_type", mSeletctItem );
					partIntent.putExtra( "cost_item", costItems );						
					startActivity(partIntent);
				}
				break;
			case R.id.btn_ok:
				//费用详情
				Intent costDetailIntent = new Intent(getActivity(), ModuleActivity.class);
				costDetailIntent.putExtra("type",3);
				ArrayList<CostItem>  items = new ArrayList<>();
				// The cost detail receives a one-item list under "cost_item", the key
				// CostDetailFragment reads to show a plain list.
				items.add(getCostItem());
				costDetailIntent.putExtra("cost_item", items);
				costDetailIntent.putExtra("order_id", mOrderID);
				costDetailIntent.putExtra("specificationId", ""+mSpecificationId);
				costDetailIntent.putExtra("transactionId", ""+mTransactionId);
				costDetailIntent.putExtra("product_date", ""+mProductDate);
				costDetailIntent.putExtra(" brand_id", mBrandId);
				startActivity(costDetailIntent);
				break;
			case R.id.diagnosis_fee_layout:
				Intent repairTypeIntent = new Intent(getActivity(),ModuleActivity.class);
				repairTypeIntent.putExtra("type",5);
				// The chooser receives the current selection and every candidate, and it returns
				// its pick to onActivityResult under REQUEST_CODE_REPAIR_TYPE.
				repairTypeIntent.putExtra(" repair_type", mSeletctItem);
				repairTypeIntent.putExtra("cost_item", costItems);
				startActivityForResult(repairTypeIntent, REQUEST_CODE_REPAIR_TYPE);
				break;
		}
	}
}
