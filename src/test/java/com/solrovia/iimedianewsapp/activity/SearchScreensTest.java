/*
 * Drives the news search screen and the second-level search screen under Robolectric against the
 * shared test server. Each test types a keyword into an input, clicks the search button and waits
 * on the result lists. The helpers read titles from a ListView's adapter, or row counts from the
 * inner adapter of a HeaderAndFooterRecyclerViewAdapter. scrollToEnd calls the activity's own
 * scroll callbacks to ask for the next page. Every test builds a fresh activity, and the server is
 * started once per class.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.model.Entity.business.DataMD.News;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import newsserver.TestServer;

import static com.solrovia.iimedianewsapp.activity.ReadingTest.waitFor;
import static org.junit.Assert.assertEquals;

/** Beside SearchTest: paging after an exhausted search, the article tab's paging, the empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @BeforeClass
    public static void startServer() {
        // The searches below reach this server, so it has to be running before any activity is
        // built.
        TestServer.ensureStarted();
    }

    /** Titles the news search's list shows. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // The adapter null check lets this run inside waitFor before any result has arrived,
        // returning an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Any item that is not a News, such as a footer, is skipped, so only result titles are
            // counted.
            if (list.getAdapter().getItem(i) instanceof News) {
                out.add(((News) list.getAdapter().getItem(i)).title);
            }
        }
        return out;
    }

    /** Rows of a wrapped result list. */
    private static int rows(RecyclerView list) {
        // Counting the inner adapter leaves out the wrapper's header and footer rows; the cast
        // assumes the list's adapter is that wrapper.
        return list.getAdapter() == null ? 0 : ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static void search(Activity screen, int input, int button, String keyword) {
        ((EditText) screen.findViewById(input)).setText(keyword);
        // The text is set before the click, so the click handler sees the new keyword; whitespace
        // alone is turned away, as the last test shows.
        screen.findViewById(button).performClick();
    }

    /** What the list view reports when the user has scrolled to the footer and let go. */
    private static void scrollToEnd(SearchActivity screen, ListView list) {
        // The count includes any footer added to the list, so passing 0 as first visible and the
        // count as both visible and total reports everything in view; with 2 titles and one footer
        // the call is onScroll(list, 0, 3, 3).
        int shown = list.getAdapter().getCount();
        screen.onScroll(list, 0, shown, shown);
        // The idle state follows the scroll report, the order in which a real fling ends.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aNewKeywordPagesAgainAfterAnExhaustedSearch() throws Exception {
        final SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.msListView);
        search(screen, R.id.edSearch, R.id.tvSearch, "视频");
        // The first keyword yields only two results, so scrolling to the end finds nothing more
        // and the activity shows the no-further-results toast instead of growing the list.
        waitFor(() -> titles(list).size() == 2);
        scrollToEnd(screen, list);
        waitFor(() -> "没有搜到其他相关结果".equals(ShadowToast.getTextOfLatestToast()));

        // A new keyword must clear the exhausted state: it shows a first page of 10, and a scroll
        // to the end then brings 9 more, 19 in all.
        search(screen, R.id.edSearch, R.id.tvSearch, "：");
        waitFor(() -> titles(list).size() == 10);
        scrollToEnd(screen, list);
        waitFor(() -> titles(list).size() == 19);
    }

    @Test
    public void articleResultsPageAtTheEndOfTheList() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchLev2Activity.class).setup().get();
        final RecyclerView articles = (RecyclerView) screen.findViewById(R.id.rvUGC4Article);
        search(screen, R.id.edUgcSearch, R.id.tvUGCSearch, "：");
        waitFor(() -> rows(articles) == 10);
        // laid out, the first page of ten lies on the screen whole, so the list asks for the next one
        articles.measure(0, 0);
        // Measuring with spec 0 (MeasureSpec.UNSPECIFIED) and laying out in a 1080 by 1920 box
        // gives the RecyclerView a size, so it creates rows and can see that its end is in view.
        articles.layout(0, 0, 1080, 1920);
        waitFor(() -> rows(articles) == 19);
        // After a search has run, the button's label has switched to the clear label.
        assertEquals("清空", ((TextView) screen.findViewById(R.id.tvUGCSearch)).getText().toString());
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchLev2Activity.class).setup().get();
        // Two spaces count as an empty keyword.
        search(screen, R.id.edUgcSearch, R.id.tvUGCSearch, "  ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // The button keeps its search label, which shows that no search was started.
        assertEquals("搜索", ((TextView) screen.findViewById(R.id.tvUGCSearch)).getText().toString());
    }
}
