package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import java.util.concurrent.Callable;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the news search and the tabbed article/channel search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Titles the news search's list shows. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof News) {
                out.add(((News) list.getAdapter().getItem(i)).title);
            }
        }
        return out;
    }

    /** Rows of a wrapped result list, laid out as the screen would. */
    static int rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter() == null ? 0 : ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static void search(Activity screen, int input, int button, String keyword) {
        ((EditText) screen.findViewById(input)).setText(keyword);
        screen.findViewById(button).performClick();
    }

    /** What the list view reports when the user has scrolled to the footer and let go. */
    private static void scrollToEnd(SearchActivity screen, ListView list) {
        int shown = list.getAdapter().getCount();
        screen.onScroll(list, 0, shown, shown);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aSecondKeywordWithAsManyResultsShowsItsOwnList() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.msListView);
        search(screen, R.id.edSearch, R.id.tvSearch, "组图");
        waitFor(() -> titles(list).contains("组图：航天发射现场"));
        assertEquals(3, titles(list).size());

        search(screen, R.id.edSearch, R.id.tvSearch, "冬");
        waitFor(() -> titles(list).contains("冬季赏雪好去处"));
        assertEquals(3, titles(list).size());
    }

    @Test
    public void aNewKeywordPagesAgainAfterAnExhaustedSearch() throws Exception {
        final SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.msListView);
        search(screen, R.id.edSearch, R.id.tvSearch, "视频");
        waitFor(() -> titles(list).size() == 2);
        scrollToEnd(screen, list);
        waitFor(() -> "没有搜到其他相关结果".equals(ShadowToast.getTextOfLatestToast()));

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
        // the first page of ten lies on the screen whole, so the list asks for the next one
        waitFor(() -> rows(articles) == 19);
        assertEquals("清空", ((TextView) screen.findViewById(R.id.tvUGCSearch)).getText().toString());
    }

    @Test
    public void channelSearchOpensTheChannelsDetail() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchLev2Activity.class).setup().get();
        final RecyclerView channels = (RecyclerView) screen.findViewById(R.id.rvUGC4Channel);
        search(screen, R.id.edUgcSearch, R.id.tvUGCSearch, "城郊游玩");
        waitFor(() -> rows(channels) == 1);
        channels.getChildAt(0).findViewById(R.id.rlyugc).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(screen).getNextStartedActivity();
        final Activity detail = Robolectric.buildActivity(UgcChannelDetailActivity.class, open).setup().get();
        waitFor(() -> "周末去哪儿".equals(((TextView) detail.findViewById(R.id.ugc_name)).getText().toString()));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchLev2Activity.class).setup().get();
        search(screen, R.id.edUgcSearch, R.id.tvUGCSearch, "  ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals("搜索", ((TextView) screen.findViewById(R.id.tvUGCSearch)).getText().toString());
    }
}
