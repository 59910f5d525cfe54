/*
 * Shows a paged, pull-to-load list where the user picks either a brand for an order or a
 * specification of a brand, and hands the pick back to the calling activity. onActivityCreated
 * chooses the mode once from the arguments: a non-empty order_id loads brands, otherwise a
 * non-empty brand id loads specifications. Each load asks for the rows after those already held.
 * The Volley listeners append the results, set the list's loading state and rebind the adapter.
 * Searching and updating clear the active list and start again with the keyword captured by the
 * text watcher.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Brand;
import com.zenberel.fixboxmaster.bean.BrandInfo;
import com.zenberel.fixboxmaster.bean.Specification;
import com.zenberel.fixboxmaster.bean.SpecificationInfo;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.adapter.BrandListAdapter;
import com.zenberel.fixboxmaster.ui.adapter.SpecificationListAdapter;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 品牌/型号
 * -----------------------------------------------------------------
 */
public class BrandFragment extends BaseFragment implements AdapterView.OnItemClickListener,
										   				   PullDownRefreshListView.OnRefreshListener {

	/**
	 * These mode tags are stored in mCurrentViewID. It stays 0 when neither an order id nor a
	 * brand id is given, and then no load request is ever made.
	 */
	private static final int VIEW_ID_BRAND         = 1;
	private static final int VIEW_ID_SPECIFICATION = 2;

	private View    mContentView;

	private String  mOrderId;
	private String  mBrandID;
	private String  mSkillID;
	/**
	 * Holds the latest text from the watcher. Blank or whitespace-only text is left out of
	 * requests, and other text is sent trimmed.
	 */
	private String  mFilter;
	
	private PullDownRefreshListView mBrandListView;

	private BrandListAdapter        mBrandAdapter;
	private SpecificationListAdapter mSpeciAdapter;

	/**
	 * These lists are owned here and shared with the adapters. Their sizes also serve as the
	 * pageIndex of the next request.
	 */
	private ArrayList<Brand> mBrandList = new ArrayList<>();
	private ArrayList<Specification> mSpecificationList = new ArrayList<>();

	private int mCurrentViewID;


	public static BrandFragment newInstance() {
		BrandFragment fragment = new BrandFragment();
		return fragment;
	}

	/**
	 * 加载订单委托报价返回的品牌信息
	 */
	private Response.Listener<BrandInfo> responseListener = new Response.Listener<BrandInfo>() {
		@Override
		public void onResponse(BrandInfo response) {
			if(response !=null && response.result!=null){
				// The response is assumed to carry a non-null lists array. The page is appended,
				// not swapped in, so earlier pages stay on screen.
				mBrandList.addAll(Arrays.asList(response.result.lists));

				showResult();

				// Suppose totalCount is 25 and pages come as 20 then 5. After the first page, 20 <
				// 25 keeps the list idle for another pull. After the second, 25 >= 25, so the id-0
				// "其他" row is appended (26 rows) and loading is marked finished.
				if(mBrandList.size() >= response.result.totalCount){
					//设置所有加载完成
					Brand brand  = new Brand();
					brand.id     = 0;
					brand.title  = "其他";
					mBrandList.add(brand);
					mBrandListView.setLoadingEnd();
				}else{
					mBrandListView.setLoadingIdle();
				}
				mBrandAdapter.setmBrandsTemps(mBrandList);
				mBrandListView.setAdapter(mBrandAdapter);
				mBrandAdapter.notifyDataSetChanged();			
			}
		}
	};

	/**
	 * 加载品牌规格方法返回的信息
	 */
	private Response.Listener<SpecificationInfo> responseSpeListener = new Response.Listener<SpecificationInfo>() {
		@Override
		public void onResponse(SpecificationInfo response) {

			if(response != null && response.result != null){

				mSpecificationList.addAll(Arrays.asList(response.result.lists));
				// The specification adapter is attached on every response, so the list shows
				// specifications even if it last held brands. Unlike brands, no extra row is added
				// at the end.
				mBrandListView.setAdapter(mSpeciAdapter);
				mSpeciAdapter.setmBrandsTemps(mSpecificationList);
				mSpeciAdapter.notifyDataSetChanged();

				showResult();

				if(mSpecificationList.size() >= response.result.totalCount){
					//设置所有加载完成
					mBrandListView.setLoadingEnd();
				} else {
					mBrandListView.setLoadingIdle();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_appliance_info, container, false);
		// Arguments must be set before the view is created, or this line throws. The brand id key
		// is " brand_id" with a leading space, the same key the other fragments in this package
		// write.
		Bundle bundle = getArguments();
		mOrderId = bundle.getString("order_id");
		mBrandID = bundle.getString( " brand_id" );
		mSkillID = bundle.getString( "skill_id" );		
		initView();
		// The inflated view is not returned here. It is kept and passed to setContentView in
		// onActivityCreated.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setContentView(mContentView);

		// The order id takes precedence, so when both ids are present the brand list is shown.
		if( mOrderId != null && !mOrderId.equals( "" ) ){
			mCurrentViewID =  VIEW_ID_BRAND;
			loadBrandData();
		}else if( mBrandID != null && !mBrandID.equals( "" ) ){
			mCurrentViewID = VIEW_ID_SPECIFICATION;
			loadSpecificationData();
		}
	}

	private void initView() {
		mBrandListView = (PullDownRefreshListView) mContentView.findViewById(R.id.info_item);
		mBrandListView.setOnItemClickListener(this);

		// Each adapter is built once over the same list object, so clearing or appending to that
		// list changes what it shows after the next notify.
		mBrandAdapter = new BrandListAdapter( mBrandList );
		mSpeciAdapter = new SpecificationListAdapter( mSpecificationList );

		mBrandListView.setOnRefreshListener(this);
	}

	public void loadBrandData(){
		HashMap<String, String> param = new HashMap<>();
		param.put( "oid", mOrderId );
		// pageIndex carries the count of rows already loaded, not a page number: 0 on the first
		// load or after a clear, and 20 after one page of 20.
		param.put( "pageIndex", String.valueOf( mBrandList.size() ) );
		if(mFilter != null && !mFilter.trim().equals("")){
			param.put( "keyword",mFilter.trim() );
		}
		addRequest(new GsonRequest<>(FixBoxApi.GET_BRAND, param, BrandInfo.class, responseListener));
	}

	public void loadSpecificationData(){
		HashMap<String, String> param = new HashMap<>();
		// A null brand id or skill id is simply omitted from the query.
		if(mBrandID != null ) {
			param.put( "brandId", mBrandID );
		}

		if(mSkillID != null) {
			param.put( "skillId", mSkillID );
		}
		if(mFilter != null && !mFilter.trim().equals("")){
			param.put("keyword", mFilter.trim());
		}
		param.put( "pageIndex", String.valueOf( mSpecificationList.size() ) );
		addRequest(new GsonRequest<>(FixBoxApi.GET_SPECIFICATION, param, SpecificationInfo.class, responseSpeListener));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if(mCurrentViewID == VIEW_ID_BRAND) {
			// The position indexes straight into the list for the current mode. The chosen object
			// goes out as a Serializable under "brand" or "specification" with RESULT_OK, and
			// finishing the activity delivers it to the caller.
			Brand brand = mBrandList.get( position );
			bundle.putSerializable("brand", brand);
		}else if(mCurrentViewID == VIEW_ID_SPECIFICATION) {

			Specification specification = mSpecificationList.get( position );
			bundle.putSerializable("specification", specification);
		}
		intent.putExtras(bundle);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	public void updateListView(){
		if(mCurrentViewID == VIEW_ID_BRAND){
			// Clearing first resets pageIndex to 0, so the reload starts from the first row.
			mBrandList.clear();
			mBrandListView.setAdapter( mBrandAdapter );
			loadBrandData();
		}else if(mCurrentViewID == VIEW_ID_SPECIFICATION){
			mSpecificationList.clear();
			mBrandListView.setAdapter( mSpeciAdapter );
			loadSpecificationData();
		}
	}

	public void doSearch(){
		if ( mCurrentViewID == VIEW_ID_BRAND ) {
			// Works like updateListView, but in brand mode it keeps the adapter that is already
			// attached. The current mFilter becomes the keyword.
			mBrandList.clear();
			loadBrandData();
		}else if ( mCurrentViewID == VIEW_ID_SPECIFICATION ) {
			mSpecificationList.clear();
			mBrandListView.setAdapter(mSpeciAdapter);
			loadSpecificationData();
		}
	}

	public TextWatcher getTextWatcher() {
		TextWatcher  textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This only records the text. No request is sent until doSearch or updateListView
				// is called.
				mFilter = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.e("", "");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("", "");
			}
		};

		return textWatcher;
	}

	@Override
	public void onRefresh() {
		// The list is not cleared here, so the loader asks for rows after the current count and
		// the listener appends them.
		mBrandListView.setLoading();
		if(mCurrentViewID == VIEW_ID_BRAND){
			loadBrandData();
		}else if(mCurrentViewID == VIEW_ID_SPECIFICATION){
			loadSpecificationData();
		}
	}

	@Override
	public ListView getListView() {
		return mBrandListView;
	}
}
