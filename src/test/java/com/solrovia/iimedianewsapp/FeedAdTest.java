/*
 * Checks that a native ad served through NativeAD fills an ad slot in the main feed and records an
 * exposure. It also checks that a news page holding that ad is still written to the memo file,
 * without the ad object. The test stores channel 7 as the reader's only own channel, opens
 * MainActivity and lays out its list until the ad's exposure count rises. It then asks CoreAction
 * for that channel's page and reads the page back through MemoData.
 */
package com.solrovia.iimedianewsapp;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.elrinix.appbase.init.AppInitializer;
import com.elrinix.appbase.utils.AppUtils;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.FileManager.MemoData;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import newsserver.TestServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native ads that the stand-in ad SDK serves fill the feed's ad slots. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    /**
     * Base URL returned by the test server, used to build the ad's image address.
     */
    private static String sBase;

    @BeforeClass
    public static void startServer() {
        sBase = TestServer.ensureStarted();
    }

    @After
    public void serveNoMoreAds() {
        // Serving an empty list after each test keeps later tests from receiving this test's ad.
        NativeAD.serve(Collections.<NativeADDataRef>emptyList());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances 100 ms of looper time and sleeps 20 ms, for up to 750 rounds, then
        // asserts once more.
        for (int i = 0; i < 750 && !condition.call(); i++) {
            // the feed loads after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void anAdFillsTheFeedAdSlotReportsItsShowAndTheFeedStillSavesToTheMemo() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        final NativeADDataRef ad = new NativeADDataRef("冬季滑雪", "雪场套票八折", sBase + "/img/blue.png");
        NativeAD.serve(Collections.singletonList(ad));
        // the splash's start-up work loads the first ads
        AppInitializer.initialize();

        // the reader's one channel (旅游) has an ad slot
        CoreAction core = SampleApplicationLike.getInstance().getCoreAction();
        ArrayList<ChannelItemModel> mine = new ArrayList<>();
        mine.add(new ChannelItemModel(7, "旅游", 1, 1));
        // Writes channel 7 as the reader's list together with an empty second list, then calls
        // updateLists, so the feed opens on that channel.
        core.getLiteOrmManage().writerData(mine, new ArrayList<ChannelItemModel>());
        core.getLiteOrmManage().updateLists();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.mListViewR);
        waitFor(() -> {
            // Laying out the list on every round lets rows for newly loaded items appear. The wait
            // ends once the ad reports an exposure.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return ad.getExposureCount() > 0;
        });

        // a News holding an ad still goes into the memo file, without the SDK's object
        // (the feed screen keeps the first application's data layer in a static field: the page is asked again here)
        final boolean[] saved = new boolean[1];
        ReqNewsList req = new ReqNewsList();
        req.type_id = 7;
        req.num = 10;
        // Only onMemoSaveSuccess matters here; the wait below ends once the page has been saved.
        core.getNewsList(req, new MemoUICallbackListener<NewsList>() {
            @Override
            public void onSuccess(NewsList list) {
            }

            @Override
            public void onMemoSaveSuccess() {
                saved[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> saved[0]);
        // The data layer is released before the memo file is read back.
        core.release();
        boolean found = false;
        for (News news : new MemoData(RuntimeEnvironment.getApplication()).get(NewsList.class, 7).result) {
            if ("雪场套票八折".equals(news.title)) {
                found = true;
                // The ad's News must be found by its title, and its adRef must be null in the
                // saved copy.
                assertNull(news.adRef);
            }
        }
        assertTrue(found);
    }
}
