/*
 * Robolectric tests of the personal centre ("我的") and the screens it opens, run against a local
 * TestServer that is started once per class. Each test gets a fresh user id from System.nanoTime,
 * so collections, reads and comments saved by earlier tests never reach its counts. The helpers
 * first seed server state through CoreAction: reads, collections and comments. The tests then
 * build activities, click their views and use the imported waitFor to wait for answers that arrive
 * asynchronously. Started intents are passed on by hand to the next activity built, because
 * Robolectric does not launch them itself.
 */
package com.solrovia.iimedianewsapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrinix.appbase.constants.ActivityActions;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.AppUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrozo.comment.CommentListActivity;
import com.obrozo.xwmodel.presenters.ImageSelectHelper;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.NewsAdapter;
import com.solrovia.iimedianewsapp.service.DownloadService;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.MyRelevantData;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.PhoneUser;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.Entity.business.NetRequest.ReqCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqCommend;
import com.solrovia.model.Entity.business.NetRequest.ReqGetCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.TestServer;

import static com.solrovia.iimedianewsapp.activity.AccountTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** "我的" and the personal screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private Application mApp;
    private CoreAction mCore;
    /**
     * This is unique per test run and is saved as the current user id in setUp, so every server
     * call below acts for this user.
     */
    private String mUser;

    @BeforeClass
    public static void startServer() {
        // ensureStarted also returns the server's base URL, which tests later use to build image
        // and download addresses.
        TestServer.ensureStarted();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // AppUtils has to be initialised before any screen is built, because the test runner does
        // not do this step the way the real start-up does.
        AppUtils.init(mApp);
        mCore = SampleApplicationLike.getInstance().getCoreAction();
        mUser = "mine" + System.nanoTime();
        ThemeUtils.saveUserId(mApp, mUser);
    }

    /**
     * Wraps an action name and its parameters, serialised to JSON with Gson, into the request
     * shape that CoreAction takes. For example, action("collecte", c) gives action "collecte" and
     * params set to c's fields as a JSON object.
     */
    private static ReqSeriesOfTwo action(String action, Object params) {
        ReqSeriesOfTwo req = new ReqSeriesOfTwo();
        req.action = action;
        req.params = new Gson().toJson(params);
        return req;
    }

    /** Runs one data-layer call to its answer. */
    private static <T> T call(java.util.function.Consumer<UICallbackListener> request) throws Exception {
        // The answer goes into a list because the anonymous listener can only capture effectively
        // final locals.
        final List<Object> answer = new ArrayList<>();
        request.accept(new UICallbackListener() {
            public void onSuccess(Object data) {
                answer.add(data == null ? "" : data);
            }

            public void onFailure(int code, String msg) {
                answer.add("failed " + code);
            }
        });
        // This blocks until either callback has added its entry, so the get(0) below always has a
        // value.
        waitFor(() -> !answer.isEmpty());
        return (T) answer.get(0);
    }

    /**
     * Marks newsId as collected by mUser on the server. The answer is awaited but not checked.
     */
    private void collect(int newsId) throws Exception {
        ReqCollections c = new ReqCollections();
        c.user_id = mUser;
        c.news_id = newsId;
        call(l -> mCore.getCollectStatus(action("collecte", c), l));
    }

    /** Opens the article's screen, and the host's web view loads the page it is given, as a device's would. */
    private void read(int newsId) throws Exception {
        Activity article = Robolectric.buildActivity(NewsContectActivity.class, NewsContectActivity.buildIntent(mApp, newsId,
                "", "", null, 0, 0, 1, "", 0, null, 0, null, null, null)).setup().get();
        // The test fetches the URL the WebView was last told to load and reads the whole body
        // itself. That server request is what the readCount check later relies on.
        try (InputStream page = new URL(shadowOf((WebView) article.findViewById(R.id.web4NewsEntity)).getLastLoadedUrl()).openStream()) {
            page.readAllBytes();
        }
    }

    /**
     * Saves a phone-login user in the shared-preferences manager, which the screens that need a
     * signed-in user (the header, history and avatar flows) read.
     */
    private void loggedIn() {
        PhoneUser phone = new PhoneUser();
        phone.phone = "13900000000";
        mCore.getSharedPreferencesFilesMgr().saveUserMini4Phone(phone, true);
    }

    /**
     * Returns the number of data rows behind mzListView, leaving out the header and footer views
     * the ListView wraps around its adapter. It returns -1 while no adapter is set, so a waitFor
     * on a positive count keeps polling.
     */
    private static int rows(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.mzListView);
        if (list.getAdapter() == null) return -1;
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * The started intent is recorded on the activity's shadow or on the application's shadow,
     * depending on which context started it, so both are checked, the activity first.
     */
    private Intent next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next != null ? next : shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void centreCountsThenHistoryListAndMyCommentsEntry() throws Exception {
        // Two reads, one collection and one comment set up the expected counts of 2, 1 and 1.
        read(1);
        read(7);
        collect(8);
        ReqCommend comment = new ReqCommend();
        comment.news_id = 8;
        comment.user_id = mUser;
        comment.content = "我的评论" + mUser;
        call(l -> mCore.getComment(action("comment", comment), l));

        // the counts "我的" asks for (getMyCenterDataCount)
        final MyRelevantData[] counts = new MyRelevantData[1];
        // The whole count request is repeated on each poll until the two reads show as 2, so a
        // count that lags behind the reads does not fail the test. The collect and comment counts
        // are checked only on the last answer.
        waitFor(() -> {
            ReqGetCollections p = new ReqGetCollections();
            p.user_id = mUser;
            counts[0] = call(l -> mCore.getMyRelevantData(action("getMyCenterDataCount", p), l));
            return counts[0].readCount == 2;
        });
        assertEquals(1, counts[0].collectCount);
        assertEquals(1, counts[0].commentCount);

        loggedIn();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.rlyReaded_lev2).performClick();
        // The history entry's intent opens MyMsgActivity, which should list the two articles read
        // above.
        final Activity history = Robolectric.buildActivity(MyMsgActivity.class, next(mine)).setup().get();
        waitFor(() -> rows(history) == 2);

        mine.findViewById(R.id.rlyCommended_lev2).performClick();
        Intent comments = next(mine);
        assertEquals(ActivityActions.ACTION_MY_COMMENT, comments.getAction());
        // The comment entry has no explicit component, so the manifest's resolution of
        // ACTION_MY_COMMENT shows which activity it reaches.
        assertEquals(CommentListActivity.class.getName(),
                mApp.getPackageManager().resolveActivity(comments, 0).activityInfo.name);
    }

    @Test
    public void collectionsListedAndOneRemoved() throws Exception {
        collect(1);
        collect(7);
        // Option 0 opens the collections list. It should show the two items collected for this
        // user.
        final MyMsgActivity a = Robolectric.buildActivity(MyMsgActivity.class, new Intent().putExtra("option", 0)).setup().get();
        waitFor(() -> rows(a) == 2);

        a.findViewById(R.id.tvEditCollect).performClick();
        // Edit mode shows the delete button and a choice mark on each row. Both are waited for
        // before the first row is ticked.
        waitFor(() -> a.findViewById(R.id.tvDelect).getVisibility() == View.VISIBLE && firstChoice(a) != null);
        firstChoice(a).performClick();
        a.findViewById(R.id.tvDelect).performClick();
        waitFor(() -> rows(a) == 1);
        ReqGetCollections p = new ReqGetCollections();
        p.user_id = mUser;
        p.page_number = 1;
        ReqSeriesOfTwo req = action("getCollections", p);
        // The server-side check sends option 1 along with page 1 of the collections. It expects
        // only one item to remain after the delete.
        req.option = 1;
        NewsList left = call(l -> mCore.getCollectionList(req, l));
        assertEquals(1, left.result.size());
    }

    /**
     * ListView only creates its row views during layout, so the list is measured and laid out at
     * 480 by 2000 first. It returns the first row's choice mark only when that mark is visible,
     * and null otherwise, so waitFor keeps polling until edit mode has redrawn the rows.
     */
    private static View firstChoice(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.mzListView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View choice = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.imgVChooseNews);
        return choice != null && choice.getVisibility() == View.VISIBLE ? choice : null;
    }

    @Test
    public void feedbackSubmittedAndListedWithTheAnswer() throws Exception {
        // user 10001 has an answered feedback in the server's store, not read yet: "我的" shows the reply dot
        ThemeUtils.saveUserId(mApp, "10001");
        // The preference is preset before MineActivity is built, so it is already in place when
        // the screen checks for unread replies.
        SharedPreferencesMgr.setInt("feedbacknums", 1);
        final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> mine.findViewById(R.id.imgVmineNotifyFeedback).getVisibility() == View.VISIBLE);

        final FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.lvfeed);
        waitFor(() -> list.getAdapter() != null);
        int before = list.getAdapter().getItemCount();

        ((EditText) a.findViewById(R.id.edUserFeedback)).setText("能加个字号设置吗");
        a.findViewById(R.id.imgVPlane).performClick();
        // Sending clears the input field, so an empty field is taken as the signal that the send
        // finished. The list should then be one longer.
        waitFor(() -> "".equals(((EditText) a.findViewById(R.id.edUserFeedback)).getText().toString()));
        assertEquals(before + 1, list.getAdapter().getItemCount());

        // A second FeedbackActivity reloads the list from the server. This shows that the new
        // entry was stored and not only added locally.
        final FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final RecyclerView listed = (RecyclerView) again.findViewById(R.id.lvfeed);
        waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == before + 1);
        listed.measure(0, 0);
        // The tall 4000-pixel layout makes the RecyclerView create views for every row, so every
        // reply bubble can be checked.
        listed.layout(0, 0, 480, 4000);
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < listed.getChildCount(); i++) {
            View bubble = listed.getChildAt(i).findViewById(R.id.tvScommend);
            // isShown skips bubbles that are hidden or inside hidden parents, so only rows that
            // show a reply add their text.
            if (bubble != null && bubble.isShown()) answers.add(((TextView) bubble).getText().toString());
        }
        assertTrue(answers.toString(), answers.contains("已收到，下个版本调整。"));
    }

    @Test
    public void noImagesSwitchInMineChangesTheFeed() throws Exception {
        News withImage = new News();
        withImage.image_type = "1";
        withImage.image = TestServer.ensureStarted() + "/img/blue.png";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built outside MineActivity with one item that has an image, so it starts
        // with a non-zero view type.
        NewsAdapter feed = new NewsAdapter(host, Arrays.asList(withImage), new Handler(), 0, 0, ImageLoader.getInstance());
        assertNotEquals(0, feed.getItemViewType(0));

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.widget_framePhoto).performClick();
        assertEquals(1, SharedPreferencesMgr.getInt("photo", 0));
        // The last broadcast sent is taken to be the refresh the switch triggered, and it must
        // carry FORCE_REFRESH set to true.
        Intent refresh = shadowOf(mApp).getBroadcastIntents().get(shadowOf(mApp).getBroadcastIntents().size() - 1);
        assertTrue(refresh.getBooleanExtra("FORCE_REFRESH", false));
        // The same adapter instance, which was not rebuilt, now reports type 0. So it reads the
        // no-images setting each time a row's type is asked for.
        assertEquals(0, feed.getItemViewType(0));
    }

    @Test
    public void updateFoundAtStartThenDownloadedFromMine() throws Exception {
        // the start asks the server (recommend) for the version record
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device id is made unique per run by appending nanoTime, so the start-up request is
        // never treated as one already seen.
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86" + System.nanoTime());
        Robolectric.buildActivity(InitialActivity.class).setup();
        waitFor(() -> mCore.getSharedPreferencesFilesMgr().hasNewVersion());

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView version = (TextView) mine.findViewById(R.id.tvNowVersion);
        assertEquals("发现新版本  3.8.0", version.getText().toString());
        version.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog's button before the permission answer is
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // The permission result is handed to the activity directly as granted. Its request code
        // must match the one MineActivity asked with for the download to go ahead.
        mine.onRequestPermissionsResult(17, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(mApp).getNextStartedService();
        // Other services started at launch are skipped until the DownloadService intent is found.
        while (start.getComponent() == null || !start.getComponent().getClassName().equals(DownloadService.class.getName())) {
            start = shadowOf(mApp).getNextStartedService();
        }

        // asked twice before the download completes
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).startCommand(0, 2).get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) mApp.getSystemService(Context.DOWNLOAD_SERVICE));
        // The latest request is the one the service queued. Its URI must be the server's APK path,
        // and the server must actually serve bytes there.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
        Uri apk = request.getUri();
        assertEquals(TestServer.ensureStarted() + "/5/sdkupload/newsapp-3.8.0.apk", apk.toString());
        try (InputStream in = new URL(apk.toString()).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // the download manager reports the file saved: the installer opens it where it was saved
        mApp.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> installs = new ArrayList<>();
        // This drains every activity started so far and keeps only the ACTION_VIEW intents.
        // Exactly one must remain, even though the service was started twice.
        for (Intent started; (started = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) installs.add(started);
        }
        assertEquals(1, installs.size());
        // The saved file name is the package name, an underscore, digits and ".apk". The installer
        // must open that same path.
        assertTrue(request.getDestination().getLastPathSegment().matches("com\\.solrovia\\.iimedianewsapp_\\d+\\.apk"));
        assertEquals(request.getDestination().getPath(), installs.get(0).getData().getPath());
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        // A signed-in user is needed before the header opens the profile screen. The permissions
        // cover the camera, storage and phone state the avatar flow asks for.
        loggedIn();
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.imgVuserHead_buttom_lev2).performClick();
        Activity profile = Robolectric.buildActivity(UploadAvatarActivity.class, next(mine)).setup().get();
        profile.findViewById(R.id.imgVUploadAvatar).performClick();
        final UserHeadActivity head = Robolectric.buildActivity(UserHeadActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        // a photo the camera hands back to the screen goes on to crop
        head.onActivityResult(ImageSelectHelper.CAPTURE_IMAGE_CAMERA, Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(head).getNextStartedActivity().getAction());

        head.findViewById(R.id.tvUserheadGallery).performClick();
        Intent gallery = shadowOf(head).getNextStartedActivity();
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        byte[] image = "a picked image".getBytes("UTF-8");
        // The picked image is a real file in external storage, so the gallery result can point at
        // it by file URI.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(image);
        }
        shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the crop screen writes its output where it is told
        Intent crop = shadowOf(head).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test writes the image to the crop intent's EXTRA_OUTPUT path, standing in for the
        // crop screen. After that, the crop result triggers the upload.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(image);
        }
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(head::isFinishing);

        // Result code 3 carries the uploaded image's URL under "iconUrl". Fetching that URL must
        // return exactly the bytes that were picked.
        assertEquals(3, shadowOf(head).getResultCode());
        String url = shadowOf(head).getResultIntent().getStringExtra("iconUrl");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void newAvatarAndNicknameShowInMinesHeaderForPhoneAndThirdPartyLogins() throws Exception {
        // This runs once as a phone login and once as a third-party QQ login saved through
        // saveUserMini. The header must update in both cases.
        for (boolean thirdParty : new boolean[]{false, true}) {
            if (thirdParty) {
                User user = new User();
                user.nickname = "QQ用户";
                user.platformname = "QQ";
                mCore.getSharedPreferencesFilesMgr().saveUserMini(user, true);
            } else {
                loggedIn();
            }
            ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
            mine.get().findViewById(R.id.imgVuserHead_buttom_lev2).performClick();
            Activity profile = Robolectric.buildActivity(UploadAvatarActivity.class, next(mine.get())).setup().get();
            // the avatar screen hands back the uploaded image
            profile.findViewById(R.id.imgVUploadAvatar).performClick();
            String avatar = TestServer.ensureStarted() + (thirdParty ? "/img/green.png" : "/img/red.png");
            // The avatar screen's answer is given by hand with result code 3 and an "iconUrl", the
            // same shape that UserHeadActivity returns in the test above.
            shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), 3, new Intent().putExtra("iconUrl", avatar));
            // the nickname dialog refuses an empty name, then hands one back
            profile.findViewById(R.id.tvUploadNickname).performClick();
            Intent ask = shadowOf(profile).getNextStartedActivity();
            Activity dialog = Robolectric.buildActivity(EnterDialogActivity.class, ask).setup().get();
            // Pressing the button with the field still empty must only show the toast and leave
            // the dialog open.
            dialog.findViewById(R.id.tvPositive).performClick();
            assertEquals("输入昵称不能为空", ShadowToast.getTextOfLatestToast());
            String nickname = thirdParty ? "新浪网友" : "晨跑者";
            ((EditText) dialog.findViewById(R.id.edUserNickname)).setText(nickname);
            dialog.findViewById(R.id.tvPositive).performClick();
            // The dialog's result code and intent are passed back to the profile screen as its
            // answer.
            shadowOf(profile).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

            // back in 我的, its header shows both (images held back so the header's one is still the one asked for)
            ImageLoader.getInstance().pause();
            // Pausing and resuming MineActivity runs its onResume again, which is where the new
            // avatar and nickname are expected to appear.
            mine.pause().resume();
            String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) mine.get().findViewById(R.id.imgVuserHead_lev2));
            ImageLoader.getInstance().resume();
            // The loading URI the loader holds for the header view is the avatar URL followed by
            // "_" and more. So the URL is matched as a prefix.
            assertTrue(shown, shown.startsWith(avatar + "_"));
            assertEquals(nickname, ((TextView) mine.get().findViewById(R.id.tvUserName_lev2)).getText().toString());
        }
    }
}
