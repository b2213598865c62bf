/*
 * Drives the video list, video detail and collection picker screens under Robolectric against the
 * server whose base URL TestServer.ensureStarted returns. initApp gives each test a fresh user id
 * before anything is built. Tests then build activities, click views and poll with waitFor, which
 * advances the main looper between checks so that callbacks posted to it get delivered. count lays
 * a RecyclerView out before reading its adapter size. history reads this user's browse record
 * straight from the server with a raw POST, so a server-side effect can be checked without the
 * app's own request code.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.AppUtils;
import com.obrozo.xwplayer.video.LandLayoutVideo;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video screens against the stand-in server: channel tabs and feed, detail, collecting, behaviour record. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * News id passed to videoIntent by the comment and collection tests; the collection test also
     * reads its stored flag back by this id.
     */
    private static final int ROBOT_VIDEO = 10;  // a video of the 科技 channel
    /**
     * Saved as the app's user by initApp before each test; history queries the server with it, and
     * the posted comment text ends with it.
     */
    private String mUser;

    @BeforeClass
    public static void startServer() {
        // The returned base URL is not kept here; videoIntent and history call ensureStarted again
        // to build their URLs.
        TestServer.ensureStarted();
    }

    @Before
    public void initApp() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        // The id is "30" followed by nanoTime modulo one million, e.g. nanoTime 123456789012 gives
        // 789012 and so "30789012"; a small remainder such as 42 gives the shorter "3042".
        mUser = "30" + System.nanoTime() % 1000000;
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), mUser);
    }

    /**
     * Polls up to 750 rounds, each advancing the main looper clock by 50 ms and sleeping 20 ms of
     * real time so background threads can finish: at most 37.5 s of looper time and 15 s of sleep.
     * If the condition never holds, the final assertTrue fails without a message, and an exception
     * thrown by the condition propagates.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static int count(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED specs, and the layout into a 1080x20000 box then binds
        // rows, so getChildAt and scrollToPosition in the tests have views to act on.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // A list with no adapter yet counts as 0, so waitFor keeps polling instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The video channels as the splash stores them, then the video screen (as the main screen opens it). */
    private Activity openVideoList() throws Exception {
        // The splash is built first because it stores the video channels; the next line waits for
        // four of them in the video store before the list screen opens.
        Robolectric.buildActivity(InitialActivity.class).setup();
        final CoreAction core = SampleApplicationLike.getInstance().getCoreAction();
        waitFor(() -> core.getLiteOrmManage4Vedio().getUserList().size() == 4);
        return Robolectric.buildActivity(VideoListActivity.class, VideoListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static Intent videoIntent(int newsId) {
        return VideoActivity.createIntentWithLikes(RuntimeEnvironment.getApplication(), newsId, TestServer.ensureStarted() + "/media/robot.mp4",
                TestServer.ensureStarted() + "/24/shareArticle.action?news_id=10", "视频：机器人完成快递分拣", "一小时分拣上万件。", "",
                1000, 0, 0, 2, "机器人", 10001, null, 0, "科技视频");
    }

    @Test
    public void videoChannelsAndAFeedPageWithLoadMore() throws Exception {
        Activity videos = openVideoList();
        // The strip's first child holds one view per tab, so the count of 4 matches the channels
        // awaited in openVideoList.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) videos.findViewById(R.id.pstsVedio)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());

        final RecyclerView feed = videos.findViewById(R.id.mListView4Video);
        // a first page of ten (+ the footer), then the older ones as the end of the list shows
        waitFor(() -> count(feed) == 11);
        // Position 10 is the footer after the first ten items; showing it loads the next page, and
        // a count of 12 means one more item arrived ahead of the footer.
        feed.scrollToPosition(10);
        waitFor(() -> count(feed) == 12);
    }

    @Test
    public void anInlinePlayInTheFeedIsRecordedOnTheServer() throws Exception {
        Activity videos = openVideoList();
        final RecyclerView feed = videos.findViewById(R.id.mListView4Video);
        waitFor(() -> count(feed) > 1);
        // the first row is the newest video, 猫咪学会开门
        ((LandLayoutVideo) feed.getChildAt(0).findViewById(R.id.video_item_player)).getStartButton().performClick();
        waitFor(() -> history().contains("\"news_id\":1600000001"));
    }

    /** The user's browse history, as the server answers it. */
    private String history() throws Exception {
        // setDoOutput makes HttpURLConnection send a POST, with a form body holding the action
        // name and a URL-encoded JSON params object that carries the user id as a string.
        HttpURLConnection http = (HttpURLConnection) new URL(TestServer.ensureStarted() + "/3/index.action").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("action=getUserBowersList&params=" + URLEncoder.encode("{\"user_id\":\"" + mUser + "\"}", "UTF-8")).getBytes());
        // The whole body comes back as text; callers only search it for a substring.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void aVideoDetailShowsItsCommentsAndRelatedList() throws Exception {
        Commends commend = new Commends();
        commend.content = "分拣速度惊人" + mUser;
        final CommentId[] posted = new CommentId[1];
        // The comment goes out through the app's own request helper, so the detail screen has at
        // least one comment to load. The array lets the anonymous callback hand back the id. A
        // failure leaves it null, so the wait below fails.
        NetRequests.postComment(RuntimeEnvironment.getApplication(), ROBOT_VIDEO, commend, new UICallbackListener<CommentId>() {
            @Override
            public void onSuccess(CommentId id) {
                posted[0] = id;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> posted[0] != null);

        final Activity detail = Robolectric.buildActivity(VideoActivity.class, videoIntent(ROBOT_VIDEO)).setup().get();
        final RecyclerView comments = detail.findViewById(R.id.rvCommendPanelNew);
        final ViewGroup related = detail.findViewById(R.id.video_reading_list);
        // Both conditions must hold together; the related list is then taken to be the panel's
        // last child and must have rows.
        waitFor(() -> count(comments) > 0 && related.getVisibility() == View.VISIBLE);
        assertTrue(count((RecyclerView) related.getChildAt(related.getChildCount() - 1)) > 0);
    }

    @Test
    public void aVideoIsCollectedIntoAUserChannel() throws Exception {
        // 城市漫步 (10002) owns the channel 周末去哪儿
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), "10002");
        final Activity detail = Robolectric.buildActivity(VideoActivity.class, videoIntent(ROBOT_VIDEO)).setup().get();
        detail.findViewById(R.id.imgVvideoAddCollection).performClick();
        // Robolectric only records the picker intent, so it is replayed into a real
        // UgcFavorActivity to get a clickable channel row.
        Intent picker = shadowOf(detail).getNextStartedActivity();
        final Activity favor = Robolectric.buildActivity(UgcFavorActivity.class, picker).setup().get();
        waitFor(() -> "周末去哪儿".equals(((TextView) favor.findViewById(R.id.ugc_tv_1)).getText().toString()));
        favor.findViewById(R.id.ugc_img_1).performClick();

        final CoreAction core = SampleApplicationLike.getInstance().getCoreAction();
        // After the channel row is clicked, the collection flag for this video must become 1 in
        // shared preferences. The assertion below checks that the detail's collect icon changed
        // too, by the resource its drawable was created from.
        waitFor(() -> core.getSharedPreferencesFilesMgr().getUserCollectionInfo(ROBOT_VIDEO) == 1);
        assertEquals(R.mipmap.text_content_private_press3,
                shadowOf(((android.widget.ImageView) detail.findViewById(R.id.imgVvideoAddCollection)).getDrawable()).getCreatedFromResId());
    }
}
