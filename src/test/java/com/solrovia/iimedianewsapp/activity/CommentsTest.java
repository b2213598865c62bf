/*
 * Drives the comment screens against TestServer as user 10002: posting through the comment dialog,
 * listing from the server, replies in a thread, paged loading in a thread and liking. A screen's
 * write button starts CommendDialogActivity for a result; write builds that dialog, submits it and
 * hands its result back to the screen. Rows are read by creating and binding a view holder
 * straight from a list's adapter, so no layout pass is needed. Whether a value reached the server
 * is checked by opening a fresh screen and waiting for the value there with ReadingTest.waitFor.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.CommendsAdapter;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.view.NewsScroll;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import newsserver.TestServer;


import static com.solrovia.iimedianewsapp.activity.ReadingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    @Before
    public void login() {
        // the clock starts again each test: an earlier test's last tap would make this one's a repeat
        ReflectionHelpers.setStaticField(ScreenUtils.class, "lastClickTime", 0L);
        // The user id goes into both ThemeUtils and the stored user record, marked online, so each
        // test acts as this logged-in user.
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), "10002");
        User user = new User();
        user.uid = "10002";
        user.nickname = "城市漫步";
        SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().saveUserMini(user, true);
    }

    /** Writes text in the comment dialog the screen opened and hands its result back through a pause and resume. */
    private static void write(ActivityController<? extends Activity> screen, String text) {
        // Must follow the click that opens the dialog, since it takes the next intent started for
        // a result.
        Intent open = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        Activity dialog = Robolectric.buildActivity(CommendDialogActivity.class, open).setup().get();
        ((EditText) dialog.findViewById(R.id.etCommendContent)).setText(text);
        dialog.findViewById(R.id.tvSubmit).performClick();
        // The result is handed over between pause and resume, the order in which a returning
        // activity receives it.
        screen.pause();
        shadowOf(screen.get()).receiveResult(open, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        screen.resume();
    }

    /** The text of the first row of a latest-comments list. */
    private static String firstText(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Null while there is no adapter or no row, so a wait on it keeps polling.
        if (adapter == null || adapter.getItemCount() == 0) return null;
        // A holder of view type 0 is created and bound to row 0 directly, so the first row is read
        // without the list laying out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tvFloorFinal)).getText().toString();
    }

    @Test
    public void commentOnAPhotoArticleIsPostedAndListed() throws Exception {
        ActivityController<PhotoCommendsActivity> screen = Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 13, "组图", "", null, 0, 0, 3, "")).setup();
        final RecyclerView shown = (RecyclerView) screen.get().findViewById(R.id.lvPhotoNewCommends);
        // The write button is clicked only once the screen has given the list its adapter.
        waitFor(() -> shown.getAdapter() != null);
        screen.get().findViewById(R.id.tvPhotoCommendWriteCommend).performClick();
        write(screen, "集装箱真多");

        // a fresh screen lists it from the server
        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 13, "组图", "", null, 0, 0, 3, ""))
                .setup().get().findViewById(R.id.lvPhotoNewCommends);
        // The second screen is fresh, so its first latest comment can only be the posted text if
        // it was loaded from the server.
        waitFor(() -> "集装箱真多".equals(firstText(list)));
    }

    @Test
    public void replyInAThreadReachesTheServerAndShows() throws Exception {
        Intent thread = new Intent(RuntimeEnvironment.getApplication(), CommendLev2Activity.class)
                .putExtra("newsId", 7).putExtra("parentId", 3L).putExtra("commender", "读报人");
        ActivityController<CommendLev2Activity> screen = Robolectric.buildActivity(CommendLev2Activity.class, thread).setup();
        final ListView replies = (ListView) screen.get().findViewById(R.id.lvCommendLev2NewCommends);
        screen.get().findViewById(R.id.tvCommendLev2WriteCommend).performClick();
        write(screen, "同感");
        // The thread must end up with exactly one reply, the posted one, read from the ListView's
        // adapter.
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1
                && "同感".equals(((Commends) replies.getAdapter().getItem(0)).content));
        // a single reply is the whole thread: scrolling asks for no more
        assertFalse((Boolean) ReflectionHelpers.getField(screen.get(), "canLoadMore"));
    }

    /** Posts a comment on an article as the logged-in user and gives its id. */
    private static long post(int newsId, long parentId, String text) throws Exception {
        final String[] id = new String[1];
        Commends comment = new Commends();
        comment.content = text;
        comment.parent_id = parentId;
        NetRequests.postComment(RuntimeEnvironment.getApplication(), newsId, comment, new UICallbackListener<CommentId>() {
            @Override
            public void onSuccess(CommentId data) {
                // comment_id arrives as a string and is parsed below; onFailure stores nothing, so
                // a failed post keeps the wait going until it times out.
                id[0] = data.comment_id;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
        waitFor(() -> id[0] != null);
        return Long.parseLong(id[0]);
    }

    /** Opens my comment thread with its window focused and waits for its first page of ten. */
    private static CommendLev2Activity4Mine openThread(Intent thread) throws Exception {
        // Window focus is given after setup, and the wait then needs a first page of exactly ten
        // replies.
        CommendLev2Activity4Mine screen = Robolectric.buildActivity(CommendLev2Activity4Mine.class, thread)
                .setup().windowFocusChanged(true).get();
        final ListView replies = (ListView) screen.findViewById(R.id.lvCommendLev2NewCommends_mine);
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 10);
        return screen;
    }

    /** Lets a scroll's delayed load start and its answer arrive. */
    private static void settle() throws Exception {
        // 1.5 s of real time lets a delayed load begin, then 50 idles with 20 ms sleeps, about 1 s
        // more, let its reply arrive; idle runs due tasks without advancing the looper clock.
        Thread.sleep(1500);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void myCommentThreadLoadsTheNextPageOnlyAtItsBottomAndStopsAtItsEnd() throws Exception {
        // One parent with ten replies fills exactly one page of ten, so the second page is empty
        // and marks the end.
        long parent = post(26, 0, "雪花真美");
        for (int i = 1; i <= 10; i++) post(26, parent, "回复" + i);
        Intent thread = new Intent(RuntimeEnvironment.getApplication(), CommendLev2Activity4Mine.class)
                .putExtra("newsId", 26).putExtra("parentId", parent).putExtra("commender", "城市漫步");
        // a scroll to the bottom just before leaving loads nothing after
        CommendLev2Activity4Mine left = openThread(thread);
        NewsScroll leftScroll = (NewsScroll) left.findViewById(R.id.sclMyCommendContent);
        // Scrolling to the content's full height reaches the bottom; the screen is finished before
        // a load could start, and after settling the label still shows loading and the list still
        // holds ten rows.
        leftScroll.scrollTo(0, leftScroll.getChildAt(0).getHeight());
        left.finish();
        settle();
        assertEquals("正在加载更多评论...", ((TextView) left.findViewById(R.id.tvCommendLev2MoreCommends_mine)).getText().toString());
        assertEquals(10, ((ListView) left.findViewById(R.id.lvCommendLev2NewCommends_mine)).getAdapter().getCount());
        // and so in the thread opened from an article
        CommendLev2Activity article = Robolectric.buildActivity(CommendLev2Activity.class, new Intent(thread)
                .setClass(RuntimeEnvironment.getApplication(), CommendLev2Activity.class)).setup().windowFocusChanged(true).get();
        final ListView articleReplies = (ListView) article.findViewById(R.id.lvCommendLev2NewCommends);
        waitFor(() -> articleReplies.getAdapter() != null && articleReplies.getAdapter().getCount() == 10);
        NewsScroll articleScroll = (NewsScroll) article.findViewById(R.id.sclCommendContent);
        articleScroll.scrollTo(0, articleScroll.getChildAt(0).getHeight());
        article.finish();
        settle();
        assertEquals(10, articleReplies.getAdapter().getCount());

        final CommendLev2Activity4Mine screen = openThread(thread);
        final TextView more = (TextView) screen.findViewById(R.id.tvCommendLev2MoreCommends_mine);
        NewsScroll scroll = (NewsScroll) screen.findViewById(R.id.sclMyCommendContent);
        // a small scroll near the top leaves the next page alone
        scroll.scrollTo(0, 5);
        settle();
        assertEquals(2, (int) (Integer) ReflectionHelpers.getField(screen, "pageNumber"));
        assertEquals("正在加载更多评论...", more.getText().toString());

        // at the bottom the next page comes, and is the end
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // At the bottom the second page comes back with nothing more, the label switches to the
        // end text and loadingEnabled turns false.
        waitFor(() -> "已没有更多评论".equals(more.getText().toString()));
        assertFalse((Boolean) ReflectionHelpers.getField(screen, "loadingEnabled"));
    }

    @Test
    public void commentRowsCanBeBoundOutOfOrder() throws Exception {
        PhotoCommendsActivity screen = Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "地铁", "", null, 0, 0, 1, ""))
                .setup().get();
        List<Commends> comments = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Commends comment = new Commends();
            comment.content = "第" + i + "条";
            comments.add(comment);
        }
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.lvPhotoHotCommends);
        // the screen gives the list its layout manager once its comments arrive
        waitFor(() -> list.getLayoutManager() != null);
        // The adapter is built directly on three comments; the screen's list only supplies a
        // parent that has a layout manager.
        CommendsAdapter adapter = new CommendsAdapter(screen, comments, R.layout.commend_list_item, 1, 0, new Handler());
        // a RecyclerView may bind the last row before the first ones
        for (int position : new int[]{2, 0, 1}) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            // Binding positions 2, 0 and 1 in turn, each row must show its own comment, so a row's
            // text does not depend on earlier bindings.
            adapter.bindViewHolder(row, position);
            assertEquals("第" + (position + 1) + "条", ((TextView) row.itemView.findViewById(R.id.tvCommend)).getText().toString());
        }
    }

    @Test
    public void likingACommentRaisesItsCountOnTheServer() throws Exception {
        final RecyclerView hot = (RecyclerView) Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "地铁", "", null, 0, 0, 1, ""))
                .setup().get().findViewById(R.id.lvPhotoHotCommends);
        // This article's hot list holds one comment, whose count starts at 3.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = hot.getAdapter().createViewHolder(hot, 0);
        hot.getAdapter().bindViewHolder(row, 0);
        assertEquals("3", ((TextView) row.itemView.findViewById(R.id.tvThumb)).getText().toString());
        row.itemView.findViewById(R.id.rly4Thumb).performClick();
        // The count shows 4 right after the click, before any reply is waited for.
        assertEquals("4", ((TextView) row.itemView.findViewById(R.id.tvThumb)).getText().toString());

        final RecyclerView again = (RecyclerView) Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "地铁", "", null, 0, 0, 1, ""))
                .setup().get().findViewById(R.id.lvPhotoHotCommends);
        // A fresh screen must list the comment with a count of 4, which shows the like reached the
        // server.
        waitFor(() -> {
            if (again.getAdapter() == null || again.getAdapter().getItemCount() == 0) return false;
            RecyclerView.ViewHolder h = again.getAdapter().createViewHolder(again, 0);
            again.getAdapter().bindViewHolder(h, 0);
            return "4".equals(((TextView) h.itemView.findViewById(R.id.tvThumb)).getText().toString());
        });
    }
}
