/*
 * Exercises the news search screen and the second-level search screen against the test server by
 * typing a keyword, clicking search and waiting for the result list to change. ListView rows are
 * counted without their footers, and the first row is read as a News. The channel tab's
 * RecyclerView is reached through the UgcSearchChannelFragment found in the activity's fragment
 * manager. The last test ends by reading which activity a channel row's click asked to start.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.news.UgcSearchChannelFragment;
import com.solrovia.model.Entity.business.DataMD.News;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsserver.TestServer;

import static com.solrovia.iimedianewsapp.activity.ReadingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    private static void search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.edSearch)).setText(keyword);
        screen.findViewById(R.id.tvSearch).performClick();
    }

    /** The news rows of the result list (its footer left out). */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // getCount includes footer views added to the ListView, so subtracting getFooterViewsCount
        // leaves only news rows; with 1 result and one footer this gives 2 - 1 = 1.
        return adapter == null ? 0 : adapter.getCount() - list.getFooterViewsCount();
    }

    private static String firstTitle(ListView list) {
        // Assumes at least one row; the callers test rows(list) first, so && short-circuits before
        // this can fail on an empty list.
        return ((News) list.getAdapter().getItem(0)).title;
    }

    @Test
    public void aSecondKeywordShowsItsOwnResults() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.msListView);
        search(screen, "地铁");
        waitFor(() -> rows(list) == 1 && firstTitle(list).contains("地铁"));
        // as many results as the first keyword had
        search(screen, "降温");
        // Both keywords give one row, so only the title check shows that the list was replaced
        // rather than left showing the first keyword's result.
        waitFor(() -> rows(list) == 1 && firstTitle(list).contains("降温"));
    }

    @Test
    public void articleResultsPageOnScrollingToTheEnd() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.msListView);
        search(screen, "：");
        // With ten rows, the report below of first visible 1 and 10 visible out of 11 makes 1 + 10
        // reach the total, the footer being the eleventh item.
        waitFor(() -> rows(list) == 10);
        // the list reports its last row in view, then rest
        screen.onScroll(list, 1, 10, 11);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Any growth past ten passes, so the size of the following page is not fixed by this test.
        waitFor(() -> rows(list) > 10);
    }

    @Test
    public void channelSearchOpensTheChannel() throws Exception {
        SearchLev2Activity screen = Robolectric.buildActivity(SearchLev2Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edUgcSearch)).setText("科技");
        screen.findViewById(R.id.tvUGCSearch).performClick();

        // The fragment is looked up by type among those the activity holds; if none is found,
        // channels stays null and the getView call below throws.
        UgcSearchChannelFragment channels = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UgcSearchChannelFragment) channels = (UgcSearchChannelFragment) f;
        }
        final RecyclerView list = (RecyclerView) channels.getView().findViewById(R.id.rvUGC4Channel);
        // Waits for exactly one channel in the inner adapter; the adapter null check covers the
        // time before results arrive.
        waitFor(() -> list.getAdapter() != null && ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 1);
        RecyclerView.Adapter rowsAdapter = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        // The row is created with view type 0 and bound by hand from the inner adapter, so its
        // clickable layout exists without a layout pass of the list.
        RecyclerView.ViewHolder row = rowsAdapter.createViewHolder(list, 0);
        rowsAdapter.bindViewHolder(row, 0);
        // ScreenUtils keeps the last tap's time (wall clock in a fast test run) across tests: it is forgotten
        org.robolectric.util.ReflectionHelpers.setStaticField(com.elrinix.appbase.utils.ScreenUtils.class, "lastClickTime", 0L);
        row.itemView.findViewById(R.id.rlyugc).performClick();
        // Runs any work the click posted to the main looper before the started intents are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UgcChannelDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The channel id travels as the string extra UGC_ID; the keyword's single result here has
        // id 1.
        assertEquals("1", opened.getStringExtra("UGC_ID"));
    }
}
