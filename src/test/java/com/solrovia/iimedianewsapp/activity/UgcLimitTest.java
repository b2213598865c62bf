package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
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

import java.util.ArrayList;
import java.util.List;

import newsserver.TestServer;

import static com.solrovia.iimedianewsapp.activity.ReadingTest.waitFor;
import static org.junit.Assert.assertEquals;

/** Issue 13, beside UgcChannelsTest: the create screen reads the limit of four from the server's count. */
@RunWith(RobolectricTestRunner.class)
public class UgcLimitTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    @Test
    public void aUserWithFourChannelsIsNotOfferedAFifth() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.uid = "3" + System.nanoTime() % 10000000;
        ThemeUtils.saveUserId(app, user.uid);
        SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().saveUserMini(user, true);
        final List<Integer> made = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            UgcRequests.addUgcItem(app, "上限" + i, "第" + i + "个", "", "", new UICallbackListener<Integer>() {
                public void onSuccess(Integer id) {
                    made.add(id);
                }

                public void onFailure(int code, String msg) {
                }
            });
        }
        waitFor(() -> made.size() == 4);

        final UgcCreateActivity create = Robolectric.buildActivity(UgcCreateActivity.class).setup().get();
        waitFor(() -> ((TextView) create.findViewById(R.id.ugc_additional)).getText().toString().endsWith("上限：4"));
        assertEquals(View.INVISIBLE, create.findViewById(R.id.ugc_create).getVisibility());

        // the owner deletes them again, so the other tests' channel grid keeps its pages
        final int[] deleted = new int[1];
        for (int id : made) {
            UgcRequests.collectOrDeleteUgc(app, id, 2, new UICallbackListener<NullObject>() {
                public void onSuccess(NullObject o) {
                    deleted[0]++;
                }

                public void onFailure(int code, String msg) {
                }
            });
        }
        waitFor(() -> deleted[0] == 4);
    }
}
