/*
 * Drives the brand list of ApplianceInfoActivity, opened with type 0 for order "6", against the
 * test server after signing in. It checks that ten brands load first, that scrolling to the footer
 * fetches the rest from offset 10 and adds "其他" once at the end, that a further footer scroll adds
 * nothing, and that a keyword search replaces the list with its matches, again followed by "其他".
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.Brand;
import com.zenberel.fixboxmaster.ui.ApplianceInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class BrandFragmentTest extends ServerTestBase {

    @Test
    public void pagesBrandsByOffsetEndsWithOtherOnceAndSearchesByKeyword() throws Exception {
        signIn(MASTER_PHONE);
        Intent intent = new Intent().putExtra("type", 0).putExtra("order_id", "6");
        ApplianceInfoActivity activity = Robolectric.buildActivity(ApplianceInfoActivity.class, intent).setup().get();
        final PullDownRefreshListView list = (PullDownRefreshListView) ((BrandFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getListView();
        // titles would throw on a null adapter, so the adapter is checked before the count is
        // read.
        waitUntil(() -> list.getAdapter() != null && titles(list).size() == 10);

        // Reaching the footer loads from offset 10: the last 2 of the order's 12 brands, then "其他".
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitUntil(() -> titles(list).size() == 13);
        assertEquals("TCL", titles(list).get(11));
        assertEquals("其他", titles(list).get(12));
        // At the end the footer asks for nothing more.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // Gives any request the second footer scroll might start 300 ms to answer before the count
        // is checked, so an extra page would show up as more than 13 titles.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(13, titles(list).size());

        EditText search = (EditText) activity.findViewById(R.id.part_search);
        search.setText("格");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> titles(list).size() == 2);
        // Search results also end with "其他", so the trailing entry is added to search pages as
        // well as to the full list.
        assertEquals(Arrays.asList("格力", "其他"), titles(list));
    }

    /** The brand titles the list shows, footer left out. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter's count includes footer views, so the loop stops before them; each remaining
        // item is read as a Brand.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((Brand) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }
}
