/*
 * Checks the nickname dialog's length rule by typing into its field and pressing the positive
 * button. A 16-character entry leaves the screen open. The two-character "小明" finishes it with
 * result code 4 and hands the name back under "mNickname".
 */
package com.solrovia.iimedianewsapp.activity;

import android.widget.EditText;

import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.iimedianewsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterDialogActivityTest {

    @Test
    public void nicknameOfOneToFifteenCharsIsReturned() {
        // the application class does this before any screen
        AppUtils.init(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, so findViewById can reach
        // its views.
        ActivityController<EnterDialogActivity> controller = Robolectric.buildActivity(EnterDialogActivity.class).setup();
        EnterDialogActivity activity = controller.get();
        EditText edit = activity.findViewById(R.id.edUserNickname);

        // This is sixteen digits, one past the longest accepted length, so the click must not
        // finish the screen.
        edit.setText("1234567890123456");
        activity.findViewById(R.id.tvPositive).performClick();
        assertFalse(activity.isFinishing());

        edit.setText("小明");
        activity.findViewById(R.id.tvPositive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals("小明", shadowOf(activity).getResultIntent().getStringExtra("mNickname"));
    }
}
