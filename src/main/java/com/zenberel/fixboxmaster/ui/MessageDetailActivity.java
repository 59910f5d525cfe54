/*
 * Displays the title and body of the Message passed under the serializable "message" extra, which
 * MessageCenterActivity supplies when a row is tapped; both texts are set once in onCreate.
 */
package com.zenberel.fixboxmaster.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Message;

public class MessageDetailActivity extends BaseActivity {

    private TextView mTitle, mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Message message = (Message) getIntent().getSerializableExtra("message");
        setContentView(R.layout.activity_message_detail);
        mTitle = (TextView) findViewById(R.id.message_title);
        mContent = (TextView) findViewById(R.id.message_content);
        mTitle.setText(message.title);
        mContent.setText(message.body);
    }
}
