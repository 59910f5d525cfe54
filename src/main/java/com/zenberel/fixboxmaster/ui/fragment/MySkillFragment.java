/*
 * Loads the master's skills from the server and shows them in a list with pinned section headers,
 * along with a button that dials a phone number. onCreateView builds the list and adapter over
 * mSkillItems and returns the base root. onActivityCreated attaches the content and calls
 * loadData. The response handler rebuilds mSkillItems from the returned groups, notifies the
 * adapter and ends the loading state.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Response;
import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.MasterSkill;
import com.zenberel.fixboxmaster.bean.MasterSkillInfo;
import com.zenberel.fixboxmaster.bean.PinedListType;
import com.zenberel.fixboxmaster.bean.SkillItem;
import com.zenberel.fixboxmaster.bean.SkillList;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.adapter.SkillSectionedAdapter;
import com.zenberel.fixboxmaster.ui.widgets.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MySkillFragment extends BaseFragment implements View.OnClickListener {

    private View mContentView;
    private PinnedSectionListView mListView;
    private SkillSectionedAdapter mAdapter;
    private Button mBtnRequestSkill;

    /**
     * These rows are passed to the adapter once and refilled in place by generateSkillItems, with
     * notifyDataSetChanged called afterwards.
     */
    private ArrayList<SkillItem> mSkillItems = new ArrayList<SkillItem>();
    private SkillList skillList;

    public static MySkillFragment newInstance() {
        return new MySkillFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        mContentView = inflater.inflate(R.layout.fragment_my_skill, container, false);

        mListView = (PinnedSectionListView) mContentView.findViewById(R.id.listView);

        mAdapter = new SkillSectionedAdapter(mSkillItems);
        mListView.setAdapter(mAdapter);

        mBtnRequestSkill = (Button) mContentView.findViewById(R.id.btn_request_skill);
        // The fragment handles clicks itself, and onClick acts only on this button's id.
        mBtnRequestSkill.setOnClickListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The content must be attached before loading, so that showResult in the response handler
        // has a view to reveal.
        setContentView(mContentView);
        loadData();
    }

    private void loadData(){
        // The request is sent with an empty parameter map.
        HashMap<String, String> param = new HashMap<String, String>();
        addRequest(new GsonRequest<MasterSkillInfo>(FixBoxApi.GET_MASTER_SKILL, param,
                MasterSkillInfo.class, responseListener));
    }

    private Response.Listener<MasterSkillInfo> responseListener = new Response.Listener<MasterSkillInfo>() {
        @Override
        public void onResponse(MasterSkillInfo response) {

            // A null response or result leaves the rows unchanged, but showResult still runs, so
            // the loading state ends either way.
            if(response != null && response.result != null){
                generateSkillItems(response.result);
                mAdapter.notifyDataSetChanged();
            }
            showResult();
        }
    };

    /**
     * Flattens each group into one section row (type 1), followed by one row (type 0) per skill
     * title. For example, groups with 3 and 2 skills give 7 rows. The rows of an earlier load are
     * cleared first, so a second load replaces them. A null skills array throws.
     */
    private void generateSkillItems(MasterSkill[] masterSkills){
        mSkillItems.clear();
        for (MasterSkill item: masterSkills) {

            //section item
            SkillItem sectionItem = new SkillItem();
            sectionItem.type = PinedListType.SECTION;
            sectionItem.skillTitle = item.title;
            mSkillItems.add(sectionItem);

            for (String title : item.skills) {

                // skill item
                SkillItem skillItem = new SkillItem();
                skillItem.type = PinedListType.ITEM;
                skillItem.skillTitle = title;

                mSkillItems.add(skillItem);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_request_skill:
                // This hands a fixed number and the host activity to StringUtils.dialPhone.
                StringUtils.dialPhone(getActivity(), "021-55501234");
                break;
            default:
                break;
        }

    }
}
