/*
 * Checks two channel rules against the test server: a user who owns four channels gets no create
 * button, and the favourites list loads ten at a time and drops a channel that was uncollected in
 * its detail. Each test signs in a fresh user, makes channels through UgcRequests.addUgcItem, and
 * acts on them through collectOrDeleteUgc. At the end each test deletes its channels again, so
 * other tests find the server's channel lists as before. The helpers wait on request callbacks by
 * counting successes.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import newsserver.TestServer;

import static com.solrovia.iimedianewsapp.activity.ReadingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Beside UgcChannelsTest: the limit of four channels, the favourite list's paging and refresh. */
@RunWith(RobolectricTestRunner.class)
public class UgcRulesTest {
    /**
     * An instance field, so each test instance takes the Robolectric application that is current
     * when the instance is created.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    private String signIn() {
        User user = new User();
        // "3" followed by nanoTime modulo ten million, so "3" and 4567890 make 34567890, gives a
        // user id that will most likely differ from one call to the next.
        user.uid = "3" + System.nanoTime() % 10000000;
        ThemeUtils.saveUserId(mApp, user.uid);
        SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().saveUserMini(user, true);
        return user.uid;
    }

    /** Channels of the signed-in user, made through the app's request; their ids. */
    private List<Integer> create(int count, String name) throws Exception {
        final List<Integer> made = new ArrayList<>();
        // Names and descriptions are numbered from 1; a count of 2 with 上限 makes 上限1 and 上限2.
        for (int i = 1; i <= count; i++) {
            UgcRequests.addUgcItem(mApp, name + i, "第" + i + "个", "", "", new UICallbackListener<Integer>() {
                public void onSuccess(Integer id) {
                    // Only successes are added, so a failed request keeps made below count and the
                    // condition below stays false.
                    made.add(id);
                }

                public void onFailure(int code, String msg) {
                }
            });
        }
        waitFor(() -> made.size() == count);
        return made;
    }

    /** do_type 0 collects, 2 deletes the user's own; the other tests see the channels they expect again. */
    private void doOn(List<Integer> ids, int doType) throws Exception {
        final int[] done = new int[1];
        for (int id : ids) {
            UgcRequests.collectOrDeleteUgc(mApp, id, doType, new UICallbackListener<NullObject>() {
                public void onSuccess(NullObject o) {
                    // Counted only on success, so done matches ids.size() only when every request
                    // succeeded.
                    done[0]++;
                }

                public void onFailure(int code, String msg) {
                }
            });
        }
        waitFor(() -> done[0] == ids.size());
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private static void layOut(RecyclerView list) {
        // Spec 0 is MeasureSpec.UNSPECIFIED; laying out in a 1080 by 1920 box makes the list
        // create child views, which getChildAt relies on below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aUserWithFourChannelsIsNotOfferedAFifth() throws Exception {
        signIn();
        List<Integer> made = create(4, "上限");
        final UgcCreateActivity create = Robolectric.buildActivity(UgcCreateActivity.class).setup().get();
        // The hint ends with the limit of four once the user's channel count has loaded; only then
        // is the button's visibility checked.
        waitFor(() -> ((TextView) create.findViewById(R.id.ugc_additional)).getText().toString().endsWith("上限：4"));
        assertEquals(View.INVISIBLE, create.findViewById(R.id.ugc_create).getVisibility());
        // The four channels are deleted with do type 2 while their owner is still signed in.
        doOn(made, 2);
    }

    @Test
    public void favouritesPageByTenAndDropAChannelUncollectedInItsDetail() throws Exception {
        String owner = signIn();
        // The owner makes 11 channels; a second signIn switches to a new user who collects all 11
        // with do type 0, so the favourites list holds exactly eleven.
        List<Integer> made = create(11, "翻页");
        signIn();
        doOn(made, 0);

        Activity favourites = Robolectric.buildActivity(MyCollectionUGCActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) favourites.findViewById(R.id.rvUGC4Channel);
        // The first page shows ten of the eleven.
        waitFor(() -> rows(list) == 10);
        layOut(list);
        // laid out, the first page lies on the screen whole, so the list asks for the next one
        waitFor(() -> rows(list) == 11);

        // Child 0 is the first laid-out row; its click starts the detail for a result.
        list.getChildAt(0).findViewById(R.id.rlyugc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(favourites).getNextStartedActivityForResult();
        final Activity detail = Robolectric.buildActivity(UgcChannelDetailActivity.class, open.intent).setup().get();
        final TextView collect = (TextView) detail.findViewById(R.id.tvUGCcollect);
        // A collected channel first shows the cancel label.
        waitFor(() -> "取消收藏".equals(collect.getText().toString()));
        collect.performClick();
        waitFor(() -> "收藏".equals(collect.getText().toString()));
        detail.finish();
        // the detail answers 2 (uncollected); the list reloads without the channel
        assertEquals(2, shadowOf(detail).getResultCode());
        // The result code 2 for the request's intent is handed to the favourites screen, which
        // reacts by reloading.
        shadowOf(favourites).receiveResult(open.intent, 2, null);
        // Eleven minus the uncollected channel leaves 10 rows, and the row laid out first now
        // reads 翻页2.
        waitFor(() -> rows(list) == 10);
        layOut(list);
        assertEquals("翻页2", ((TextView) list.getChildAt(0).findViewById(R.id.tvUGCname)).getText().toString());

        // The owner is signed back in by id alone, so do type 2 deletes the channels as their
        // owner.
        ThemeUtils.saveUserId(mApp, owner);
        doOn(made, 2);
    }
}
