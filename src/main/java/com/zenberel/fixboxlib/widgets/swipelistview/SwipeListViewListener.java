/*
 * Callback contract for a swipeable list: implementers receive open, close, move, dismiss, click,
 * list-edge and choice events by item position, and must implement all fifteen methods because
 * none has a default.
 */
package com.zenberel.fixboxlib.widgets.swipelistview;

public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);
    void onClosed(int position, boolean fromRight);
    /**
     * The only callback that returns a value; every other method here is a void notification.
     */
    int onChangeSwipeMode(int position);
    void onDismiss(int[] reverseSortedPositions);
    void onMove(int position, float x);
    void onStartOpen(int position, int action, boolean right);
    void onStartClose(int position, boolean right);
    void onClickFrontView(int position);
    void onClickBackView(int position);
    void onListChanged();
    void onLastListItem();
    void onFirstListItem();
    void onChoiceStarted();
    void onChoiceEnded();
    void onChoiceChanged(int position, boolean selected);
}
