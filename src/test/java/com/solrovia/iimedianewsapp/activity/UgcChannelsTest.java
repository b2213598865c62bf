/*
 * Runs the user channel features end to end against the test server: creating a channel,
 * collecting an article into it and deleting it, collecting another user's channel, and paging the
 * channel grid of ChannelActivity. login writes a user id and a saved mini profile, so the screens
 * and the UgcRequests calls act as that user. names and newsOf read a list's text by creating and
 * binding each row from the inner adapter, so they work whether or not the RecyclerView has been
 * laid out. User 10001 signs in for two tests, so one test's channels can show up in the other's
 * lists; the checks therefore use contains rather than exact lists.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.model.Entity.business.DataMD.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import newsserver.TestServer;

import static com.solrovia.iimedianewsapp.activity.ReadingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UgcChannelsTest {
    /**
     * Base address returned by ensureStarted; channel icon URLs are built by appending a path to
     * it.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.ensureStarted();
    }

    private static void login(String uid) {
        // The id is saved through ThemeUtils, and a User with the same uid and a derived nickname
        // (uid 10001 gives 用户10001) goes to the shared-preferences manager.
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), uid);
        User user = new User();
        user.uid = uid;
        user.nickname = "用户" + uid;
        SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().saveUserMini(user, true);
    }

    /** The names in a channel list screen (my created / my favourite channels). */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvUGC4Channel);
        // A list that is missing or has no adapter yet yields an empty list, so the waits below
        // can poll before data arrives.
        if (list == null || list.getAdapter() == null) return names;
        RecyclerView.Adapter rows = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // A fresh view holder of type 0 is created for each index and bound at once; none is
            // reused.
            RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
            rows.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tvUGCname)).getText().toString());
        }
        return names;
    }

    /** The titles a channel's detail lists. */
    private static List<String> newsOf(UgcChannelDetailActivity detail) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rlvUGCdetail);
        // Unlike names, the list itself is not checked for null, so the detail layout must contain
        // it.
        if (list.getAdapter() == null) return titles;
        RecyclerView.Adapter rows = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        for (int i = 0; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
            rows.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    private static String createChannel(String name) throws Exception {
        ActivityController<UgcCreateActivity> create = Robolectric.buildActivity(UgcCreateActivity.class).setup();
        // The image field starts an activity for result; the test takes that intent and answers it
        // with RESULT_OK and an iconUrl on the test server, so no real picker runs.
        create.get().findViewById(R.id.ugc_image_tv).performClick();
        Intent pick = shadowOf(create.get()).getNextStartedActivityForResult().intent;
        shadowOf(create.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("iconUrl", server + "/img/red.png"));
        ((EditText) create.get().findViewById(R.id.ugc_name)).setText(name);
        ((EditText) create.get().findViewById(R.id.ugc_desc)).setText("夜里的城市");
        create.get().findViewById(R.id.ugc_create).performClick();
        // Creation counts as done once the create screen finishes itself.
        waitFor(() -> create.get().isFinishing());
        return name;
    }

    @Test
    public void createdChannelShowsInMyCreatedList() throws Exception {
        login("10001");
        createChannel("城市夜景");
        final Activity mine = Robolectric.buildActivity(MoreUGCActivity.class).setup().get();
        // The new channel has to appear next to 科技早知道, which the server already lists for user
        // 10001.
        waitFor(() -> names(mine).contains("城市夜景") && names(mine).contains("科技早知道"));
    }

    @Test
    public void collectedArticleShowsInTheChannelAndTheOwnerDeletesIt() throws Exception {
        login("10002");
        createChannel("雪景收藏");
        // the article's collect button opens the picker of my channels
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        UgcFavorActivity.start(article, 23, 0);
        final Activity picker = Robolectric.buildActivity(UgcFavorActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        // The picker's second slot has to show the channel just created before its image is
        // tapped.
        waitFor(() -> "雪景收藏".equals(((TextView) picker.findViewById(R.id.ugc_tv_2)).getText().toString()));
        picker.findViewById(R.id.ugc_img_2).performClick();

        final String[] id = new String[1];
        // The server is asked for the channel list directly; the callback keeps the id found at
        // index 1, and a failure leaves id[0] null.
        UgcRequests.fetchUgcChannelList(article, 0, 0, 0, 0, new com.solrovia.model.utils.ListenerFiles.UICallbackListener<List<com.solrovia.model.Entity.business.DataMD.UgcChannelInfo>>() {
            @Override
            public void onSuccess(List<com.solrovia.model.Entity.business.DataMD.UgcChannelInfo> channels) {
                id[0] = channels.get(1).id;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> id[0] != null);
        final UgcChannelDetailActivity detail = Robolectric.buildActivity(UgcChannelDetailActivity.class,
                UgcChannelDetailActivity.createIntent(article, id[0])).setup().get();
        // The detail has to list the collected article before the delete steps start.
        waitFor(() -> newsOf(detail).contains("冬季赏雪好去处"));

        // the owner selects it in delete mode and deletes it
        detail.findViewById(R.id.ugc_news_del).performClick();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rlvUGCdetail);
        RecyclerView.Adapter rows = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        rows.bindViewHolder(row, 0);
        // Row 0 is bound by hand from the inner adapter, so its choose icon can be tapped without
        // a layout pass.
        row.itemView.findViewById(R.id.imgVChooseNews).performClick();
        detail.findViewById(R.id.tvUGCdel).performClick();
        waitFor(() -> newsOf(detail).isEmpty());
        final UgcChannelDetailActivity again = Robolectric.buildActivity(UgcChannelDetailActivity.class,
                UgcChannelDetailActivity.createIntent(article, id[0])).setup().get();
        // A newly opened detail loads again from the server, so a summary ending in 文章 0 shows
        // that the deletion was stored, not only removed from the first screen's list.
        waitFor(() -> ((TextView) again.findViewById(R.id.ugc_sum)).getText().toString().endsWith("文章 0"));
    }

    @Test
    public void anotherUserCollectsAChannelAndSeesItInFavourites() throws Exception {
        login("10001");
        final UgcChannelDetailActivity detail = Robolectric.buildActivity(UgcChannelDetailActivity.class,
                UgcChannelDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "2")).setup().get();
        final TextView collect = (TextView) detail.findViewById(R.id.tvUGCcollect);
        // The collect label must appear first, which shows that the collect state has loaded;
        // after the click any other label counts as collected.
        waitFor(() -> "收藏".equals(collect.getText().toString()));
        collect.performClick();
        waitFor(() -> !"收藏".equals(collect.getText().toString()));

        final Activity favourites = Robolectric.buildActivity(MyCollectionUGCActivity.class).setup().get();
        waitFor(() -> names(favourites).contains("周末去哪儿"));
    }

    @Test
    public void channelGridOfTheChannelEditorPagesByFour() throws Exception {
        login("30020");
        final int[] made = new int[1];
        // Three channels are added for user 30020 through the request directly; made counts the
        // success callbacks, and the wait needs all three.
        for (String name : new String[]{"早餐地图", "夜跑路线", "旧书摊"}) {
            UgcRequests.addUgcItem(RuntimeEnvironment.getApplication(), name, "城市生活", server + "/img/red.png", "",
                    new com.solrovia.model.utils.ListenerFiles.UICallbackListener<Integer>() {
                        @Override
                        public void onSuccess(Integer id) {
                            made[0]++;
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
        }
        waitFor(() -> made[0] == 3);

        final ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        final ViewPager grid = (ViewPager) editor.findViewById(R.id.ugc_channel_pager);
        // Since the grid pages by four, two pages means the editor lists between five and eight
        // channels.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.setCurrentItem(1);
        // Moving to page 1 and draining the looper lets the pager create that page's fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            // The page is the fragment whose "position" argument is 1 and that has a view; if none
            // matches, page stays null and the lookups below throw.
            if (f.getView() != null && Integer.valueOf(1).equals(f.getArguments().getSerializable("position"))) page = f.getView();
        }
        // the fifth channel heads the second page and opens its detail
        assertTrue(((TextView) page.findViewById(R.id.ugc_channel_tv_1)).getText().length() > 0);
        // At four per page, the first slot of page 1 is index 1 × 4 + 0 = 4, the fifth channel.
        page.findViewById(R.id.ugc_channel_img_1).performClick();
        assertEquals(UgcChannelDetailActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
