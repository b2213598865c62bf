/*
 * Checks that ThemeUtils' three user id readers agree after each of its three writers, on an
 * application set up through AppUtils.init. Before any write, every reader must give "0". Each
 * write then uses a new id, so a reader still holding an older value fails.
 */
package com.elrinix.appbase.helper;

import android.app.Application;
import android.content.Context;

import com.elrinix.appbase.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsUserIdTest {

    /**
     * Fails unless getUserId, getUid and getRequestParam all return expected.
     */
    private static void assertEveryReaderSees(Context context, String expected) {
        assertEquals(expected, ThemeUtils.getUserId(context));
        assertEquals(expected, ThemeUtils.getUid(context));
        assertEquals(expected, ThemeUtils.getRequestParam(context));
    }

    @Test
    public void everyReaderAnswersWhatAnyWriterSaved() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        assertEveryReaderSees(app, "0");

        ThemeUtils.saveUserId(app, "1001");
        assertEveryReaderSees(app, "1001");
        ThemeUtils.setUserId(app, "1002");
        assertEveryReaderSees(app, "1002");
        ThemeUtils.saveUid(app, "1003");
        assertEveryReaderSees(app, "1003");
    }
}
