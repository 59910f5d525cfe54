/*
 * Shows the user's messages in a pull-down refresh list. Data is loaded once in onCreate and again
 * on every refresh. Each response is appended to messageArrayList, the one list shared by the
 * adapter and the click handler. The list view is then set to ended or idle by comparing the
 * list's size with the server's total. Tapping a row opens MessageDetailActivity with that
 * Message.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Message;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullDownRefreshListView.OnRefreshListener {

    private MessageAdapter mMessageAdapter;
    private PullDownRefreshListView mListView;
    /**
     * The adapter holds this same list instance, so the list must be changed in place and followed
     * by notifyDataSetChanged.
     */
    private ArrayList<Message> messageArrayList = new ArrayList<Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageAdapter = new MessageAdapter(this, messageArrayList);
        setContentView(R.layout.activity_message_center);
        mListView = (PullDownRefreshListView) findViewById(R.id.listview);
        mListView.setAdapter(mMessageAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        loadData();
    }

    private Response.Listener<Message.MessageInfo> responseListener = new Response.Listener<Message.MessageInfo>() {
        @Override
        public void onResponse(Message.MessageInfo response) {
            if (response.result != null) {
                messageArrayList.addAll(Arrays.asList(response.result.list));
                mMessageAdapter.notifyDataSetChanged();
                // For example, 20 items held against a total of 20 ends loading, while 10 of 25
                // leaves it idle. A null result changes nothing and leaves the view in its loading
                // state.
                if (messageArrayList.size() >= response.result.total) {
                    mListView.setLoadingEnd();
                } else {
                    mListView.setLoadingIdle();
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        loadData();
    }

    public void loadData() {
        mListView.setLoading();
        GsonRequest<Message.MessageInfo> gsonRequest = new GsonRequest<Message.MessageInfo>(FixBoxApi.GET_MY_MESSAGE, Message.MessageInfo.class, responseListener);
        addRequest(gsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MessageDetailActivity.class);
        // The Message is passed as a serializable extra under "message", the key
        // MessageDetailActivity reads.
        intent.putExtra("message", messageArrayList.get(position));
        startActivity(intent);
    }
}
