/*
 * Drives the part list of ApplianceInfoActivity, opened with type 2 for model 101 and transaction
 * 1, against the test server after signing in. It checks a first page of ten parts starting with
 * "压缩机", a footer scroll that appends the last four, and a search for "风机" that replaces the list
 * with exactly its two matches.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenberel.fixboxlib.widgets.PullDownRefreshListView;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.Part;
import com.zenberel.fixboxmaster.ui.ApplianceInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PartFragmentTest extends ServerTestBase {

    @Test
    public void pagesPartsByOffsetAndSearchesByKeyword() throws Exception {
        signIn(MASTER_PHONE);
        Intent intent = new Intent().putExtra("type", 2)
                .putExtra("specificationId", "101").putExtra("transactionId", "1");
        ApplianceInfoActivity activity = Robolectric.buildActivity(ApplianceInfoActivity.class, intent).setup().get();
        final PullDownRefreshListView list = (PullDownRefreshListView) ((PartFragment) activity
                .getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
        waitUntil(() -> titles(list).size() == 10);
        assertEquals("压缩机", titles(list).get(0));

        // Reaching the footer loads the remaining 4 of model 101's 14 parts from offset 10.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitUntil(() -> titles(list).size() == 14);
        // Index 13 holds the last of the 14 parts, so unlike the brand list nothing is appended
        // after them.
        assertEquals("过滤网", titles(list).get(13));

        EditText search = (EditText) activity.findViewById(R.id.part_search);
        search.setText("风机");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> titles(list).size() == 2);
        // The matches come in the server's order, and no trailing entry follows the search result.
        assertEquals(Arrays.asList("室外风机", "室内风机"), titles(list));
    }

    /** The part titles the list shows, footer left out. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter counts footer views too, so the loop stops before them; each remaining item
        // is read as a Part.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((Part) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }
}
