/*
 * Checks under Robolectric that actions recorded through UserActionData show up in StatAgent's
 * upload record once putUserActionDataToServer runs. One action is recorded with no value and one
 * with "3", and each is then looked for as a name and value pair.
 */
package com.elrinix.appbase.analysis;

import android.content.Context;

import com.elrinix.analytics.StatAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserActionDataTest {

    /**
     * Scans StatAgent.getUploaded for an event whose first element equals name and whose second
     * equals value. It returns false when nothing matches, including when the record is empty.
     */
    private static boolean uploaded(String name, String value) {
        for (String[] event : StatAgent.getUploaded()) {
            if (event[0].equals(name) && event[1].equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordedActionReachesTheAnalyticsService() {
        Context context = RuntimeEnvironment.getApplication();
        UserActionData.setUserAction(context, UserActionData.NEWS_LIST_REFRESH);
        UserActionData.setUserAction(context, UserActionData.NEWS_SELECT_CHANNEL_SCROLL, "3");
        UserActionData.putUserActionDataToServer(context);

        // The action recorded without a value is expected under the value "1".
        assertTrue(uploaded("NEWS_LIST_REFRESH", "1"));
        assertTrue(uploaded("NEWS_SELECT_CHANNEL_SCROLL", "3"));
    }
}
