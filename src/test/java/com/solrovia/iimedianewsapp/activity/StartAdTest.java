/*
 * Follows the start images across two launches of InitialActivity. The first launch starts a
 * service with the download-image action; the test runs ImageDownloadService on that intent and
 * waits until the first ad page file is in the files dir with an end time in the future. A second
 * launch is then checked either for a bitmap on the splash view and a stored image index of 1, or
 * for what a tap on the splash starts. Before each test a fresh user id is saved, and state is
 * read through the application's shared-preferences manager.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.service.ImageDownloadService;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start images: downloaded at one start, shown (and tapped) at the next. */
@RunWith(RobolectricTestRunner.class)
public class StartAdTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    @Before
    public void initApp() {
        // Runs before each test; the user id below gets a nanoTime suffix under one million, so
        // "20" plus 345678 gives 20345678, and separate tests will most likely save different ids.
        AppUtils.init(RuntimeEnvironment.getApplication());
        // a device registered at an earlier start
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), "20" + System.nanoTime() % 1000000);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 750 rounds, each idling the main looper and sleeping 20 ms, bounds the wait at
        // about 15 seconds of wall time.
        for (int i = 0; i < 750 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is evaluated again here, so a wait that ran out fails the test instead of
        // returning quietly.
        assertTrue(condition.call());
    }

    /** A first start asks for the start images; the download service it starts saves them. */
    private File downloadStartImages() throws Exception {
        Robolectric.buildActivity(InitialActivity.class).setup();
        // Advances the main looper's clock by 300 ms so that work the splash posted with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A one-element array lets the lambda record the intent, because locals captured by a
        // lambda must be effectively final.
        final Intent[] download = new Intent[1];
        waitFor(() -> {
            Intent started;
            // Every started service intent is drained on each poll; only the one with the
            // download-image action is kept.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if ("com.solrovia.iimedianewsapp.INTENTFILTER_DOWNLOAD_IMAGE".equals(started.getAction())) download[0] = started;
            }
            return download[0] != null;
        });
        // The service is built from the captured intent and given a single start command with
        // flags 0 and start id 1, which makes the download happen inside the test.
        Robolectric.buildService(ImageDownloadService.class, download[0]).create().startCommand(0, 1);
        final File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_page_0.png");
        final SharedPreferencesTools prefs = SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr();
        // Both conditions are needed: the page file for index 0 must have bytes, and its stored
        // end time must lie after the current time.
        waitFor(() -> page.length() > 0 && prefs.getAdPageEndtime(0) > System.currentTimeMillis());
        return page;
    }

    @Test
    public void startImagesAreDownloadedAndTheNextStartShowsOne() throws Exception {
        downloadStartImages();

        Activity next = Robolectric.buildActivity(InitialActivity.class).setup().get();
        ImageView splash = next.findViewById(R.id.imgVInitial);
        assertTrue(splash.getDrawable() instanceof BitmapDrawable);
        // After the second launch has shown an image, the stored image index must read 1.
        assertEquals(1, SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().getAdImgIndex());
    }

    @Test
    public void aTapOnTheSplashAdOpensTheAdPageOverTheMainScreen() throws Exception {
        downloadStartImages();
        // The link stored for image 0 is read before the tap, for comparison with the ad page's
        // URL extra.
        String link = SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr().getAdPageUrl(0);

        Activity splash = Robolectric.buildActivity(InitialActivity.class).setup().get();
        splash.findViewById(R.id.imgVInitial).performClick();
        // Advancing the looper four seconds lets both posted and delayed work from the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // the main screen is started first and the ad page over it (the newest comes out first)
        final List<String> started = new ArrayList<>();
        final Intent[] ad = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(splash).getNextStartedActivity()) != null) {
                started.add(screen(intent));
                // Only the ad page intent is kept, but every start is listed, so its neighbour in
                // the order can be checked.
                if (AdWebActivity.class.getName().equals(screen(intent))) ad[0] = intent;
            }
            return ad[0] != null;
        });
        assertEquals(link, ad[0].getStringExtra("URL"));
        // For example, started = [AdWebActivity, MainActivity] gives index 0 + 1, which must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(), started.get(started.indexOf(AdWebActivity.class.getName()) + 1));
    }

    private static String screen(Intent intent) {
        // An intent without a component was started by action, so its action string is returned
        // instead of a class name.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
