/*
 * Runs the app's start under Robolectric against TestServer and checks what each screen shows.
 * startFromLauncher sets up the launcher activity with the phone permission and a device id,
 * answers its permission request and captures the intent it starts MainActivity with. startMain
 * builds MainActivity from that intent and waits for the visible channel's feed. The lookups tabs,
 * visible and feed read a set-up activity's views, so they come after startMain. Anything answered
 * over the network is polled through waitUntil, and expected values come from
 * stubs/newsserver/seed.json or from a fresh request to the server.
 */
package com.solrovia.iimedianewsapp;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrovia.iimedianewsapp.activity.ChannelActivity;
import com.solrovia.iimedianewsapp.activity.InitialActivity;
import com.solrovia.iimedianewsapp.activity.JiJianActivity;
import com.solrovia.iimedianewsapp.activity.SpecialActivity;
import com.solrovia.iimedianewsapp.adapter.DragGridAdapter;
import com.solrovia.iimedianewsapp.adapter.OtherChannelAdapter;
import com.solrovia.iimedianewsapp.news.NewsListFragment;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.NetRequest.ReqGetChannel;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash, registration, main screen and feed, channel editor, 精简, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.ensureStarted();
    }

    /** Runs the main looper (its clock too) until done holds, 30 s at most. */
    static void waitUntil(BooleanSupplier done) {
        // Each round advances the looper clock by 100 ms, so posted and delayed tasks run, then
        // sleeps 20 ms of real time so background threads can deliver replies; 300 rounds give 30
        // s of looper time and at least 6 s of real time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // BooleanSupplier callers declare no checked exceptions, so an interruption is
                // turned into a test failure here.
                throw new AssertionError(e);
            }
        }
        // Checking once more after the loop fails the test on a timeout; a condition that turns
        // true on the last round still passes.
        assertTrue(done.getAsBoolean());
    }

    /**
     * The launcher activity on a first start: the device grants the phone permission and has an
     * id; returns the intent it starts the main screen with.
     */
    static Intent startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the device id from nanoTime gives each call a different device id, so repeated
        // starts in one run are not the same device.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86" + System.nanoTime());
        InitialActivity splash = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // setup() runs create, start and resume; idling then runs the posted work, so the splash
        // has made its permission request before it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        // The answer grants exactly the permissions the splash asked for, so it matches whatever
        // list the splash requests.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        // Robolectric does not answer permission requests by itself, so the result is delivered by
        // calling the callback directly.
        splash.onRequestPermissionsResult(17, asked, granted);
        final Intent[] main = new Intent[1];
        waitUntil(() -> {
            // the splash's own permission prompt is started as an activity too
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each round takes one intent off the application's started queue; any that is not
            // MainActivity is dropped, and the loop ends once MainActivity's intent is held.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main[0] = next;
            }
            return main[0] != null;
        });
        return main[0];
    }

    /**
     * The returned controller lets callers pause and resume the main screen. The wait needs more
     * than two items in the feed's adapter; feed throws when no channel page is visible, which
     * ends the wait at once instead of being retried.
     */
    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, startFromLauncher()).setup();
        MainActivity main = controller.get();
        waitUntil(() -> feed(main).getAdapter() != null && feed(main).getAdapter().getItemCount() > 2);
        return controller;
    }

    /** The next activity started from the app's context, or from activity. */
    static Intent nextStarted(android.app.Activity activity) {
        // Each call takes one intent off the activity's queue if it has one, else off the
        // application's, so a second call returns the next intent rather than the same one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<String> tabs(android.app.Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        List<String> titles = new ArrayList<>();
        // Titles come from the pager adapter for every page, whether or not its fragment exists
        // yet; a null title is listed as the string null.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** The visible channel's page. */
    static NewsListFragment visible(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A ViewPager keeps neighbouring pages alive, so the user-visible hint, not presence
            // in the fragment manager, picks the current page; pages without a view yet are
            // skipped.
            if (f instanceof NewsListFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (NewsListFragment) f;
            }
        }
        throw new AssertionError("no visible channel");
    }

    static RecyclerView feed(MainActivity main) {
        return (RecyclerView) visible(main).getView().findViewById(R.id.mListViewR);
    }

    static List<String> seedChannels(boolean defaults) throws Exception {
        // The path is relative to the working directory, so the test must run from the directory
        // that holds stubs.
        JsonObject seed = new Gson().fromJson(new FileReader("stubs/newsserver/seed.json"), JsonObject.class);
        List<String> names = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("channels")) {
            JsonObject channel = c.getAsJsonObject();
            // Only news_type 0 channels count, and only the presence of a default key is compared
            // with the flag, not its value; file order is kept.
            if (channel.get("news_type").getAsInt() == 0 && channel.has("default") == defaults) {
                names.add(channel.get("name").getAsString());
            }
        }
        return names;
    }

    @Test
    public void firstStartRegistersTheDeviceAndReachesMainWithTheServersChannels() throws Exception {
        Intent mainIntent = startFromLauncher();
        assertNotEquals("0", ThemeUtils.getUserId(RuntimeEnvironment.getApplication()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The expected tabs are the fixed first tab followed by the seed's default channels in
        // seed order.
        List<String> expected = new ArrayList<>();
        expected.add("推荐");
        expected.addAll(seedChannels(true));
        assertEquals(expected, tabs(main));
        assertTrue(SampleApplicationLike.getMainActivityContext() == main);
    }

    @Test
    public void feedRefreshesAndLoadsMore() {
        MainActivity main = startMain().get();
        RecyclerView list = feed(main);
        // shown is read before refreshing and asserted only at the end, so the first load must
        // have had more than two items.
        int shown = list.getAdapter().getItemCount();

        // pull to refresh: the list is asked again and rebuilt
        visible(main).onRefresh();
        // The refresh is detected by the adapter object being replaced; an update of the same
        // adapter in place would keep this wait going until it times out.
        RecyclerView.Adapter before = list.getAdapter();
        waitUntil(() -> list.getAdapter() != before);

        // scrolled near its end, the list loads older news below
        int loaded = list.getAdapter().getItemCount();
        list.scrollToPosition(loaded - 1);
        // Scrolling to the last position and then 10 px further triggers the list's scroll
        // handling; the wait needs the item count to grow past the count before the scroll.
        list.scrollBy(0, 10);
        waitUntil(() -> list.getAdapter().getItemCount() > loaded);
        assertTrue(shown > 2);
    }

    @Test
    public void openingAFeedItemStartsItsScreenBySkipWay() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Expected screen per skip_way; a news item without skip_way counts as 0, and the loop
        // below opens the first eligible row of each kind.
        Map<Integer, String> screens = new HashMap<>();
        screens.put(0, "NewsContectActivity");
        screens.put(1, "VideoActivity");
        screens.put(2, "PhotoNewsContentActivity");
        screens.put(3, "SpecialActivity");
        screens.put(9, "WebDetailActivity");
        Map<Integer, JsonObject> seedNews = new HashMap<>();
        JsonObject seed = new Gson().fromJson(new FileReader("stubs/newsserver/seed.json"), JsonObject.class);
        for (JsonElement n : seed.getAsJsonArray("news")) {
            // The seed's news are keyed by news_id, because each row's item id in the inner
            // adapter is looked up here as its news id.
            seedNews.put(n.getAsJsonObject().get("news_id").getAsInt(), n.getAsJsonObject());
        }

        RecyclerView list = feed(main);
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        // The wrapper adds header rows, while the inner adapter indexes the news rows alone, so
        // inner index i is list position i plus the header count.
        RecyclerView.Adapter rows = wrapper.getInnerAdapter();
        Map<Integer, String> opened = new HashMap<>();
        Intent topic = null;
        for (int i = 0; i < rows.getItemCount(); i++) {
            JsonObject news = seedNews.get((int) rows.getItemId(i));
            int skipWay = news.has("skip_way") ? news.get("skip_way").getAsInt() : 0;
            // A row is skipped when its skip_way has no expected screen, when that skip_way has
            // already been opened, or when its image_type is 5.
            if (!screens.containsKey(skipWay) || opened.containsKey(skipWay) || news.get("image_type").getAsString().equals("5")) {
                continue;
            }
            int position = i + wrapper.getHeaderViewsCount();
            // Scrolling and idling make a view holder exist for the position before its
            // article_layout is clicked; a row not laid out would have no holder.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.article_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = nextStarted(main);
            // getShortClassName gives the class relative to the package, such as
            // .activity.VideoActivity, and removing .activity. leaves VideoActivity to compare
            // with the map.
            opened.put(skipWay, started.getComponent().getShortClassName().replace(".activity.", ""));
            topic = skipWay == 3 ? started : topic;
            // back on the main screen, the next item may open
            controller.pause().resume();
        }
        // Every skip_way in the map must have been opened, each to its expected screen.
        assertEquals(screens, opened);

        // the topic row opens its topic (seed topic 1: four news)
        RecyclerView topicList = Robolectric.buildActivity(SpecialActivity.class, topic).setup().get().findViewById(R.id.listSpecial);
        waitUntil(() -> topicList.getAdapter() != null && ((HeaderAndFooterRecyclerViewAdapter) topicList.getAdapter()).getInnerAdapter().getItemCount() == 4);
    }

    @Test
    public void channelEditorSavesANewOrderToTheServer() {
        MainActivity main = startMain().get();
        main.findViewById(R.id.imgVchannel).performClick();
        // Clicking imgVchannel starts the editor for a result; its intent is reused below to hand
        // that result back to the main screen.
        Intent editorIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class, editorIntent).setup().get();
        DragGridAdapter mine = (DragGridAdapter) ((GridView) editor.findViewById(R.id.userGridView)).getAdapter();
        // the second and third channels change places, 足球 comes over from the other channels, and the editor is left
        mine.exchange(1, 2);
        OtherChannelAdapter others = (OtherChannelAdapter) ((GridView) editor.findViewById(R.id.otherGridView)).getAdapter();
        for (int i = 0; i < others.getCount(); i++) {
            // Channel 21 moves from the other grid to the user's grid: added there, then its
            // position marked and removed from the other adapter.
            if (others.getChannel(i).getId() == 21) {
                mine.addChannel(others.getChannel(i));
                others.setRemovePosition(i);
                others.remove();
            }
        }
        // The expected order is the user's grid after the edits, leaving out entries with id 0.
        List<Integer> order = new ArrayList<>();
        for (ChannelItemModel channel : mine.getChannelList()) {
            if (channel.getId() != 0) {
                order.add(channel.getId());
            }
        }
        editor.onBackPressed();
        // Leaving the editor by back sets result code 10, the code passed back to the main screen
        // below.
        assertEquals(10, shadowOf(editor).getResultCode());

        // the order goes out in the background: ask the server until it answers with it
        List<Integer> onServer = new ArrayList<>();
        waitUntil(() -> {
            // Each round asks the server afresh and clears the previous answer first, so the whole
            // list is compared rather than an accumulation.
            onServer.clear();
            onServer.addAll(serverChannels(ThemeUtils.getUserId(editor)));
            return order.equals(onServer);
        });

        // back on the main screen, 足球's feed has the strip of match scores over it
        shadowOf(main).receiveResult(editorIntent, 10, null);
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(tabs(main).indexOf("足球"));
        // The wait needs the selected page to be channel 21 with exactly one header view in its
        // wrapper adapter.
        waitUntil(() -> visible(main).getChannelItem().getId() == 21 && feed(main).getAdapter() != null
                && ((HeaderAndFooterRecyclerViewAdapter) feed(main).getAdapter()).getHeaderViewsCount() == 1);
        // Measuring and laying out at fixed sizes, 1080 by 2000 for the feed and 1080 by 200 for
        // the strip, makes the RecyclerViews create child views, so getChildAt(0) has a row to
        // read.
        feed(main).measure(0, 0);
        feed(main).layout(0, 0, 1080, 2000);
        RecyclerView strip = feed(main).findViewById(R.id.match_list);
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 200);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("城市队 2:1 海港队", ((TextView) strip.getChildAt(0).findViewById(R.id.tvMatch)).getText().toString());
    }

    /** The user's channel ids as the server lists them. */
    static List<Integer> serverChannels(String uid) {
        // Asks for the news_type 0 channels of uid and allows up to 100 rounds of 50 ms looper
        // time for the reply; onFailure records nothing, so after a failure or no reply reply[0]
        // stays null and the parse below throws.
        ReqGetChannel req = new ReqGetChannel();
        req.uid = uid;
        req.news_type = 0;
        final ChannelList[] reply = new ChannelList[1];
        SampleApplicationLike.getInstance().getCoreAction().getChannel(req, new UICallbackListener<ChannelList>() {
            public void onSuccess(ChannelList list) {
                reply[0] = list;
            }

            public void onFailure(int code, String msg) {
            }
        });
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        List<Integer> ids = new ArrayList<>();
        // channel_list is turned into a string and parsed as a JSON array; the ids are returned in
        // the server's order.
        for (JsonElement channel : new Gson().fromJson(String.valueOf(reply[0].channel_list), com.google.gson.JsonArray.class)) {
            ids.add(channel.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    @Test
    public void jiJianShowsItsChannels() {
        MainActivity main = startMain().get();
        main.findViewById(R.id.tvJiJian).performClick();
        JiJianActivity jiJian = Robolectric.buildActivity(JiJianActivity.class, nextStarted(main)).setup().get();
        assertEquals(java.util.Arrays.asList("悦读", "百科", "城事", "时讯", "科创", "商业", "趣玩"), tabs(jiJian));
        RecyclerView list = (RecyclerView) jiJian.findViewById(R.id.mListViewR);
        // The list must get an adapter holding more than one item.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
    }
}
