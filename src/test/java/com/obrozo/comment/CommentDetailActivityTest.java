/*
 * Drives the comment thread screen end to end against the test server. A comment and a reply to it
 * are posted under two user ids, and the reply's row on the first user's "new replies" page opens
 * the thread. The thread lists the comment as its header with the reply below it. The test then
 * sends a blank reply and a real one through the input box. Finally it builds and destroys a
 * second thread screen before its first page can arrive.
 */
package com.obrozo.comment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.obrozo.comment.fragment.FragmentCommentNew;
import com.obrozo.comment.net.Request;
import com.solrovia.model.Entity.business.DataMD.Commends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import newsserver.TestServer;

import static com.obrozo.comment.CommentListActivityTest.list;
import static com.obrozo.comment.CommentListActivityTest.post;
import static com.obrozo.comment.CommentListActivityTest.rows;
import static com.obrozo.comment.CommentListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.ensureStarted();
    }

    /**
     * Measures the list and lays it out at 480 by 1600 so its rows exist as children, then reads
     * the content text of the child at that position. Positions count laid-out children, so row 0
     * is the header.
     */
    private static String text(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.getChildAt(row).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void aNewReplyOpensItsThreadWhereAReplyIsSentAndListed() throws Exception {
        String me = "71011", other = "71012";
        post(me, "kt详情评论", 0);
        // Takes the first comment on page 1 of this user's comments as the one just posted; its id
        // becomes the parent of the other user's reply.
        long mine = new Request(RuntimeEnvironment.getApplication(), new com.google.gson.Gson()).getCommentList(me, 1).get(0).comment_id;
        post(other, "kt详情回复", mine);
        ThemeUtils.saveUserId(RuntimeEnvironment.getApplication(), me);

        // the reply's row in "new replies" opens the thread of the comment it answers
        CommentListActivity lists = CommentListActivityTest.openMyComments(true);
        Fragment replies = CommentListActivityTest.page(lists, FragmentCommentNew.class);
        waitFor(() -> rows(replies) == 1);
        list(replies).measure(0, 0);
        list(replies).layout(0, 0, 480, 800);
        list(replies).getChildAt(0).performClick();
        Intent detail = shadowOf(lists).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());

        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, detail).setup().get();
        RecyclerView thread = activity.findViewById(R.id.commentList);
        waitFor(() -> thread.getAdapter() != null && thread.getAdapter().getItemCount() == 2);  // header + the reply
        assertEquals("kt详情评论", text(thread, 0));
        assertEquals("kt详情回复", text(thread, 1));
        // laying the rows out asked for page 2; a reply is sent only while no page is loading
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        EditText edit = activity.findViewById(R.id.editText);
        // Spaces alone count as empty: the toast asks for content and nothing is added to the
        // thread.
        edit.setText("  ");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("评论不能为空哟", ShadowToast.getTextOfLatestToast());

        edit.setText("同意 a+b");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> thread.getAdapter().getItemCount() == 3);
        assertEquals("同意 a+b", text(thread, 1));
        // A sent reply becomes row 1, right under the header, and the input box is cleared.
        assertEquals("", edit.getText().toString());

        // leaving the thread before its first page arrives
        Robolectric.buildActivity(CommentDetailActivity.class, detail).create().start().resume().pause().stop().destroy();
        // 75 idle rounds of 20 ms each, about 1.5 s, let the late answer be delivered to the
        // destroyed screen while this test is still running.
        for (int i = 0; i < 75; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
