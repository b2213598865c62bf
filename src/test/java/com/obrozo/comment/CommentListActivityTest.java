/*
 * Tests the "my comments" screen against the test server and holds helpers that the thread screen
 * test reuses for waiting, finding pages and rows, posting and opening the screen. The test posts
 * ten article comments and one video comment for one user, plus a reply from another user. It then
 * opens the screen through its intent action and checks four things: the new-replies tab is
 * selected, that tab shows the reply under the video comment, scrolling loads the eleventh row,
 * and tapping a row's news opens the video or article screen with the expected extras.
 */
package com.obrozo.comment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrinix.appbase.constants.ActivityActions;
import com.elrinix.appbase.helper.ThemeUtils;
import com.obrozo.comment.fragment.FragmentCommentList;
import com.obrozo.comment.fragment.FragmentCommentNew;
import com.obrozo.comment.net.Request;
import com.solrovia.model.Entity.business.DataMD.Commends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (doAsync works on its own threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 750 rounds of idling the main looper and sleeping 20 ms, about 15 s of sleep,
        // and stops as soon as the condition holds. The final assert fails the test if it never
        // does.
        for (int i = 0; i < 750 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    static RecyclerView list(Fragment fragment) {
        // Returns null until the fragment has a view, so callers polling before creation get null
        // instead of an exception.
        return fragment.getView() == null ? null : (RecyclerView) fragment.getView().findViewById(R.id.commentList);
    }

    static int rows(Fragment fragment) {
        RecyclerView list = list(fragment);
        // Gives zero for a missing view or adapter, so waitFor can poll a page before it has
        // loaded.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Returns the first attached fragment of the given type, or null when the manager holds none.
     */
    static Fragment page(CommentListActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** A comment of the user on news 1 (replying to parent, 0 for none), sent as the module sends one. */
    static void post(String uid, String content, long parent) {
        post(uid, content, parent, 1);
    }

    static void post(String uid, String content, long parent, int newsId) {
        Commends c = new Commends();
        c.content = content;
        c.parent_id = parent;
        // Each post must succeed, so a failed submit stops the test here rather than at a later
        // row count.
        assertTrue(new Request(RuntimeEnvironment.getApplication(), new com.google.gson.Gson()).submitComment(c, uid, newsId));
    }

    /** The "my comments" action with IS_NEW_COMMENT, as NewsContectActivity's unread banner sends it. */
    static CommentListActivity openMyComments(boolean newComments) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ActivityActions.ACTION_MY_COMMENT).putExtra("IS_NEW_COMMENT", newComments);
        // Resolves the action through the package manager first, so the test also checks which
        // activity it maps to.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(CommentListActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    @Test
    public void myCommentsPageOnScrollAndNewRepliesShowTheOthersReply() throws Exception {
        String me = "71001", other = "71002";
        for (int i = 1; i <= 10; i++) {
            post(me, "kt列表评论" + i, 0);
        }
        post(me, "kt视频评论", 0, 10);  // news 10 is a video (skip_way 1)
        List<Commends> mine = new Request(RuntimeEnvironment.getApplication(), new com.google.gson.Gson()).getCommentList(me, 1);
        // mine.get(0) is the comment being answered. Since the reply row must show "kt视频评论" as its
        // target, this is the video comment posted last.
        post(other, "kt列表回复", mine.get(0).comment_id);
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), me);

        CommentListActivity activity = openMyComments(true);
        com.flyco.tablayout.SlidingTabLayout tabs = activity.findViewById(R.id.tabs);
        // With IS_NEW_COMMENT true, the screen opens on tab 1, the new-replies page.
        assertEquals(1, tabs.getCurrentTab());
        Fragment myList = page(activity, FragmentCommentList.class), replies = page(activity, FragmentCommentNew.class);

        waitFor(() -> rows(replies) == 1);
        RecyclerView replyList = list(replies);
        replyList.measure(0, 0);
        replyList.layout(0, 0, 480, 800);
        assertEquals("kt列表回复", ((TextView) replyList.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("kt视频评论", ((TextView) replyList.getChildAt(0).findViewById(R.id.target)).getText().toString());

        // The user has eleven comments: at least ten fill the first load, and scrolling to
        // position 9 must bring in exactly one more.
        waitFor(() -> rows(myList) >= 10);
        list(myList).scrollToPosition(9);
        waitFor(() -> rows(myList) == 11);

        // a tap on a comment's news opens the video or the article, as from "my comments" (op_from 10005)
        RecyclerView myRows = list(myList);
        myRows.scrollToPosition(0);
        myRows.measure(0, 0);
        myRows.layout(0, 0, 480, 800);
        // Row 0 is the video comment on news 10, so tapping it opens the video screen with videoId
        // 10. Row 1 is an article comment on news 1.
        myRows.getChildAt(0).findViewById(R.id.news).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solrovia.iimedianewsapp.activity.VideoActivity", video.getComponent().getClassName());
        assertEquals(10, video.getBundleExtra("NEWS_INFO").getInt("videoId"));
        myRows.getChildAt(1).findViewById(R.id.news).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.solrovia.iimedianewsapp.activity.NewsContectActivity", article.getComponent().getClassName());
        assertEquals(1, article.getBundleExtra("NEWS_INFO").getInt("news_id"));
        assertEquals(10005, article.getBundleExtra("NEWS_INFO").getInt("op_from"));
    }
}
