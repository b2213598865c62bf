/*
 * Exercises the live text room screens and their network helpers against the test server. Host
 * room 1002 shows two entries; one is deleted through a long press and the list dialog, and a
 * reopened screen shows one. Viewer room 1001 receives an entry posted through OKhttpHelper, and
 * the main looper's clock runs until a poll shows the entry and the room's own video plays. A
 * small cover file is uploaded and read back from the returned URL. In room 1003, a comment with a
 * cropped photo and one whose photo was removed are posted and then checked in the room detail.
 */
package com.obrozo.xwplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrinix.appbase.utils.AppUtils;
import com.obrozo.commonbiz.CommentDialogActivity;
import com.obrozo.commonbiz.ListStringDialogActivity;
import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;
import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwmodel.model.RoomInfo;
import com.obrozo.xwmodel.model.net.RespRoomDetail;
import com.obrozo.xwmodel.presenters.UploadImageHelper;
import com.obrozo.xwmodel.presenters.viewinface.UploadView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RichtextLiveTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (the requests answer on OkHttp threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Idles the main looper on each round so results posted back from those threads get
        // handled. It gives up after 750 rounds, about 15 s of sleep, and asserts the condition
        // once more.
        for (int i = 0; i < 750 && !condition.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Before
    public void initApp() {
        // what the application class does at start
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a RoomInfo holding only the room id. The tests use 1001 for the viewer room, 1002 for
     * the host room and 1003 for photo comments.
     */
    private static RoomInfo room(String id) {
        RoomInfo room = new RoomInfo();
        room.setRoomId(id);
        return room;
    }

    private static int rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.live_contents);
        // Zero until the list view and its adapter exist.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void hostRoomShowsItsEntriesAndALongPressDeletesOne() throws Exception {
        RoomInfo room = room("1002");
        final Activity host = Robolectric.buildActivity(RichtextLiveActivity.class,
                RichtextLiveActivity.newIntent(RuntimeEnvironment.getApplication(), room)).setup().get();
        // Room 1002 starts with two entries on the server; the delete below leaves one.
        waitFor(() -> rows(host) == 2);

        RecyclerView list = (RecyclerView) host.findViewById(R.id.live_contents);
        // Measures the list and lays it out at 1080 by 1920 so row 0 exists as a child that can be
        // long-pressed.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A long press on the entry's content starts ListStringDialogActivity rather than deleting
        // the entry at once.
        list.getChildAt(0).findViewById(R.id.layout_content).performLongClick();
        Intent delete = shadowOf(host).getNextStartedActivity();
        assertEquals(ListStringDialogActivity.class.getName(), delete.getComponent().getClassName());

        final Activity dialogHost = Robolectric.buildActivity(ListStringDialogActivity.class, delete).setup().get();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_string_dialog_list);
        // Item 0 of the dialog's list is the delete choice, and the activity finishing marks the
        // request as handled.
        shadowOf(items).performItemClick(0);
        waitFor(() -> dialogHost.isFinishing());

        // A fresh host screen loads the room again, so one row shows that the delete reached the
        // server and not just the old list.
        final Activity again = Robolectric.buildActivity(RichtextLiveActivity.class,
                RichtextLiveActivity.newIntent(RuntimeEnvironment.getApplication(), room)).setup().get();
        waitFor(() -> rows(again) == 1);
    }

    @Test
    public void viewerRoomPollsAndShowsANewEntry() throws Exception {
        final Activity viewer = Robolectric.buildActivity(RichtextLiveUserActivity.class,
                RichtextLiveUserActivity.newIntent(RuntimeEnvironment.getApplication(), room("1001"))).setup().get();
        waitFor(() -> viewer.findViewById(R.id.live_contents) != null);
        // Rows already shown are the baseline, so the check does not depend on how many entries
        // the room already holds.
        final int before = rows(viewer);
        // another app's broadcast of a room with its own address is not played
        RoomInfo outside = room("1001");
        outside.setVideoUrl("http://elsewhere.example/other.mp4");
        // The broadcast carries the same room id but a different video URL. The last assertion
        // checks that the room held afterwards still ends with its own address.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(RichtextLiveUserActivity.INTENTFILTER_ROOM_INFO_REFRESH).putExtra("RoomInfo", outside));

        // the host posts an entry, as its comment dialog does
        final String[] posted = new String[1];
        // Posts with an empty fourth argument and the current time in milliseconds. Success stores
        // the answer so the wait below can end; failure is ignored, so the wait then times out.
        OKhttpHelper.getInstance().submitRichtext(Constants.APP_ID, "1001", "首班车已发车", "", System.currentTimeMillis(),
                new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String data) {
                        posted[0] = data;
                    }

                    @Override
                    public void failed(int errorCode, String message) {
                    }
                }));
        waitFor(() -> posted[0] != null);

        // the room's clock runs on, poll after poll, until an answer shows the new entry
        for (int i = 0; i < 250 && rows(viewer) != before + 1; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(before + 1, rows(viewer));
        // the polled room's own address is played
        for (int i = 0; i < 250 && ReflectionHelpers.getField(viewer, "mPlayerHelper") == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertTrue(ReflectionHelpers.getField(viewer, "mPlayerHelper") != null);
        assertTrue(((RoomInfo) ReflectionHelpers.getField(viewer, "mRoomInfo")).getVideoUrl().endsWith("/media/live1001.mp4"));
    }

    @Test
    public void imageUploadReturnsItsUrl() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        // Five bytes are enough, since the check only compares the length read back.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        final String[] result = new String[2];
        new UploadImageHelper(RuntimeEnvironment.getApplication(), new UploadView() {
            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadProcess(int current) {
            }

            @Override
            public void onUploadResult(int state, String url) {
                // State 0 is expected on success, and the URL is fetched afterwards.
                result[0] = String.valueOf(state);
                result[1] = url;
            }
        }).uploadCover(picture.getPath());
        waitFor(() -> result[0] != null);

        assertEquals("0", result[0]);
        // Reading the URL back shows that all five bytes were stored.
        try (InputStream in = new URL(result[1]).openStream()) {
            assertEquals(5, in.readAllBytes().length);
        }
    }

    @Test
    @Config(shadows = RichtextLiveTest.FileImageView.class)
    public void aLiveCommentWithAPhotoIsPosted() throws Exception {
        // Grants storage, camera and phone-state permissions up front so the photo flow is not
        // stopped by missing permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        final Activity dialog = Robolectric.buildActivity(CommentDialogActivity.class,
                CommentDialogActivity.newIntent(RuntimeEnvironment.getApplication(), room("1003"))).setup().get();

        // the photo comes from the gallery, then from the crop screen
        dialog.findViewById(R.id.cd_image_default).performClick();
        // The pic_lib button of the chooser dialog starts the gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib).performClick();
        // FileProvider keeps the storage roots of the first test that used it: this test's are read again
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{9, 8, 7});
        Intent gallery = shadowOf(dialog).getNextStartedActivity();
        // The gallery answers with a file URI for picked.jpg, and the dialog then starts the crop
        // screen with an output URI.
        shadowOf(dialog).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(dialog).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File croppedFile = new File(cropped.getPath());
        // Writes a real 50 by 31 JPEG where the crop screen was told to save, because the dialog
        // shows and uploads that file.
        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            Bitmap.createBitmap(50, 31, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null data intent is enough here, because the result is the file named in EXTRA_OUTPUT.
        shadowOf(dialog).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload success toast means the photo's URL is ready before submit.
        waitFor(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) dialog.findViewById(R.id.et_content)).setText("现场照片");
        dialog.findViewById(R.id.cd_submit).performClick();
        waitFor(() -> dialog.isFinishing());

        // a photo attached and deleted again is not sent with the text
        final Activity second = Robolectric.buildActivity(CommentDialogActivity.class,
                CommentDialogActivity.newIntent(RuntimeEnvironment.getApplication(), room("1003"))).setup().get();
        second.findViewById(R.id.cd_image_default).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib).performClick();
        // The second dialog reuses picked.jpg and rewrites the same crop file for its own crop
        // result.
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent secondCrop = shadowOf(second).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            Bitmap.createBitmap(50, 31, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Resets toasts so the wait below sees this upload's toast and not the first one.
        ShadowToast.reset();
        shadowOf(second).receiveResult(secondCrop, Activity.RESULT_OK, null);
        waitFor(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        // cd_image_del drops the uploaded photo before submit.
        second.findViewById(R.id.cd_image_del).performClick();
        ((EditText) second.findViewById(R.id.et_content)).setText("照片不要了");
        second.findViewById(R.id.cd_submit).performClick();
        waitFor(() -> second.isFinishing());

        final RespRoomDetail[] detail = new RespRoomDetail[1];
        // Reads room 1003 back from the server to find both entries by their content.
        OKhttpHelper.getInstance().getRoomDetail(Constants.APP_ID, "1003", new XWCallback<>(new ICallback<RespRoomDetail>() {
            @Override
            public void success(RespRoomDetail data) {
                detail[0] = data;
            }

            @Override
            public void failed(int errorCode, String message) {
            }
        }));
        waitFor(() -> detail[0] != null);
        RoomDetail posted = null, textOnly = null;
        for (RoomDetail entry : detail[0].data) {
            if ("现场照片".equals(entry.getContent())) posted = entry;
            if ("照片不要了".equals(entry.getContent())) textOnly = entry;
        }
        // The text-only entry has an empty picture URL. The photo entry's URL serves exactly as
        // many bytes as the cropped file holds.
        assertEquals("", textOnly.getPicUrl());
        try (InputStream in = new URL(posted.getPicUrl()).openStream()) {
            assertEquals(croppedFile.length(), in.readAllBytes().length);
        }
    }

    /** The host decodes no file descriptor (ImageView.setImageURI of a file): the file is read as a bitmap instead. */
    @Implements(ImageView.class)
    public static class FileImageView extends org.robolectric.shadows.ShadowView {
        /**
         * The ImageView this shadow is attached to.
         */
        @RealObject
        private ImageView mReal;

        @Implementation
        protected void setImageURI(Uri uri) {
            // Decodes the file at the URI's path into a bitmap, and clears the image when the URI
            // is null.
            mReal.setImageBitmap(uri == null ? null : BitmapFactory.decodeFile(uri.getPath()));
        }
    }
}
