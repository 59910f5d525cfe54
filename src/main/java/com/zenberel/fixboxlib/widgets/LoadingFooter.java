/*
 * Inflates the footer layout once and switches its spinner and label between three states.
 * setState both records the state that getState returns and applies the matching visibility and
 * text, so the two stay in step.
 */
package com.zenberel.fixboxlib.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenberel.fixboxlib.R;

/**
 * The footer of PullDownRefreshListView: a spinner with "加载中..." while loading, "没有更多了" at the
 * end, and nothing (no height) when idle.
 */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final View mLoadingFooter;
    private final View mProgress;
    private final TextView mLoadingText;
    private State mState = State.Idle;

    public LoadingFooter(Context context) {
        // Inflated without a parent, so layout attributes on the layout's root are not applied;
        // whoever adds getView() sets its own.
        mLoadingFooter = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
        mProgress = mLoadingFooter.findViewById(R.id.loading_footer_progress);
        mLoadingText = (TextView) mLoadingFooter.findViewById(R.id.loading_footer_text);
        // Applies Idle at once, hiding both views whatever visibility the layout file gives them.
        setState(State.Idle);
    }

    public View getView() {
        return mLoadingFooter;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                mProgress.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.VISIBLE);
                mLoadingText.setText("加载中...");
                break;
            case TheEnd:
                mProgress.setVisibility(View.GONE);
                mLoadingText.setVisibility(View.VISIBLE);
                mLoadingText.setText("没有更多了");
                break;
            // Idle lands here; the text keeps its last value while hidden.
            default:
                mProgress.setVisibility(View.GONE);
                mLoadingText.setVisibility(View.GONE);
                break;
        }
    }
}
