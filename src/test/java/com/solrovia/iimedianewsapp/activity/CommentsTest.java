package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.CommendsAdapter;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.User;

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
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), "10002");
        User user = new User();
        user.uid = "10002";
        user.nickname = "城市漫步";
        SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().saveUserMini(user, true);
    }

    /** Writes text in the comment dialog the screen opened and hands its result back through a pause and resume. */
    private static void write(ActivityController<? extends Activity> screen, String text) {
        Intent open = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        Activity dialog = Robolectric.buildActivity(CommendDialogActivity.class, open).setup().get();
        ((EditText) dialog.findViewById(R.id.etCommendContent)).setText(text);
        dialog.findViewById(R.id.tvSubmit).performClick();
        screen.pause();
        shadowOf(screen.get()).receiveResult(open, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        screen.resume();
    }

    /** The text of the first row of a latest-comments list. */
    private static String firstText(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return null;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tvFloorFinal)).getText().toString();
    }

    @Test
    public void commentOnAPhotoArticleIsPostedAndListed() throws Exception {
        ActivityController<PhotoCommendsActivity> screen = Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 13, "组图", "", null, 0, 0, 3, "")).setup();
        final RecyclerView shown = (RecyclerView) screen.get().findViewById(R.id.lvPhotoNewCommends);
        waitFor(() -> shown.getAdapter() != null);
        screen.get().findViewById(R.id.tvPhotoCommendWriteCommend).performClick();
        write(screen, "集装箱真多");

        // a fresh screen lists it from the server
        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 13, "组图", "", null, 0, 0, 3, ""))
                .setup().get().findViewById(R.id.lvPhotoNewCommends);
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
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1
                && "同感".equals(((Commends) replies.getAdapter().getItem(0)).content));
    }

    @Test
    public void commentRowsCanBeBoundOutOfOrder() {
        PhotoCommendsActivity screen = Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "地铁", "", null, 0, 0, 1, ""))
                .setup().get();
        List<Commends> comments = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Commends comment = new Commends();
            comment.content = "第" + i + "条";
            comments.add(comment);
        }
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.lvPhotoHotCommends);
        CommendsAdapter adapter = new CommendsAdapter(screen, comments, R.layout.commend_list_item, 1, 0, new Handler());
        // a RecyclerView may bind the last row before the first ones
        for (int position : new int[]{2, 0, 1}) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, position);
            assertEquals("第" + (position + 1) + "条", ((TextView) row.itemView.findViewById(R.id.tvCommend)).getText().toString());
        }
    }

    @Test
    public void likingACommentRaisesItsCountOnTheServer() throws Exception {
        final RecyclerView hot = (RecyclerView) Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "地铁", "", null, 0, 0, 1, ""))
                .setup().get().findViewById(R.id.lvPhotoHotCommends);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = hot.getAdapter().createViewHolder(hot, 0);
        hot.getAdapter().bindViewHolder(row, 0);
        assertEquals("3", ((TextView) row.itemView.findViewById(R.id.tvThumb)).getText().toString());
        row.itemView.findViewById(R.id.rly4Thumb).performClick();
        assertEquals("4", ((TextView) row.itemView.findViewById(R.id.tvThumb)).getText().toString());

        final RecyclerView again = (RecyclerView) Robolectric.buildActivity(PhotoCommendsActivity.class,
                PhotoCommendsActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "地铁", "", null, 0, 0, 1, ""))
                .setup().get().findViewById(R.id.lvPhotoHotCommends);
        waitFor(() -> {
            if (again.getAdapter() == null || again.getAdapter().getItemCount() == 0) return false;
            RecyclerView.ViewHolder h = again.getAdapter().createViewHolder(again, 0);
            again.getAdapter().bindViewHolder(h, 0);
            return "4".equals(((TextView) h.itemView.findViewById(R.id.tvThumb)).getText().toString());
        });
    }
}
