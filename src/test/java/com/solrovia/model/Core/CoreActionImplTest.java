/*
 * Runs CoreActionImpl's data jobs end to end against the test news server that TestServer starts
 * or reuses, with a new CoreActionImpl built and initialised for each test. Each call gets a
 * Result listener, and await() keeps idling the main looper until onSuccess or onFailure has run.
 * Most requests are ReqSeriesOfTwo built by action(), which carries an action name plus its params
 * as a Gson JSON string. The server's state outlives each test, so tests write under a user id
 * made from nanoTime (mUser) or a fresh phone number, and may read back only what they wrote
 * themselves.
 */
package com.solrovia.model.Core;

import android.app.Application;
import android.os.Looper;

import com.elrinix.appbase.utils.AppUtils;
import com.google.gson.Gson;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.DataMD.CommendLev1;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.FeedBackHistory;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.Entity.business.NetRequest.ReqCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqCommend;
import com.solrovia.model.Entity.business.NetRequest.ReqCommendList;
import com.solrovia.model.Entity.business.NetRequest.ReqDelCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqFeedback;
import com.solrovia.model.Entity.business.NetRequest.ReqFeedbackHistory;
import com.solrovia.model.Entity.business.NetRequest.ReqGetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqGetCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneCode;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneLogin;
import com.solrovia.model.Entity.business.NetRequest.ReqPhoneResign;
import com.solrovia.model.Entity.business.NetRequest.ReqSearch;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetRequest.ReqSetChannel;
import com.solrovia.model.utils.EncryptUtil;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data-layer jobs through CoreActionImpl, built as the app builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoreActionImplTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own id, and
     * comments, channels, collections and feedback written to the shared server do not mix;
     * collectionIsKeptListedAndRemoved relies on this to expect exactly one collection.
     */
    private final String mUser = "test" + System.nanoTime();
    private CoreActionImpl mCore;

    @Before
    public void setUp() {
        // Runs before CoreActionImpl is built, because the server's url reaches the app through
        // the system property that ensureStarted sets.
        TestServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        mCore = new CoreActionImpl(app);
        mCore.init();
    }

    /** What reaches a UI listener; await() runs the main looper until it comes (10 s at most). */
    static class Result<T> implements UICallbackListener<T>, MemoUICallbackListener<T> {
        /**
         * Volatile because await reads it in a loop; data and code are written before done, so
         * once await sees true it also sees them.
         */
        volatile boolean done;
        T data;
        /**
         * Stays null unless onFailure ran; get() treats null as success.
         */
        Integer code;

        public void onSuccess(T output) {
            data = output;
            done = true;
        }

        public void onFailure(int errorCode, String errorMsg) {
            code = errorCode;
            done = true;
        }

        /**
         * Memo saves are ignored here; only onSuccess and onFailure end await.
         */
        public void onMemoSaveSuccess() {
        }

        /**
         * Polls every 5 ms with a deadline 10 s after the call, failing with "no answer" if no
         * callback arrived; it returns this so callers can read code or data straight away.
         */
        Result<T> await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                // Runs the tasks already posted to the main looper, which is where the listener
                // callbacks run.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no answer", done);
            return this;
        }

        T get() {
            // A failure fails the test and puts its error code in the message; on success data is
            // returned as delivered.
            assertNull("failed with " + code, await().code);
            return data;
        }
    }

    /**
     * For example, action("sendCode", codeReq) gives action "sendCode" and params set to codeReq's
     * fields as a JSON object string.
     */
    private static ReqSeriesOfTwo action(String action, Object params) {
        ReqSeriesOfTwo req = new ReqSeriesOfTwo();
        req.action = action;
        req.params = new Gson().toJson(params);
        return req;
    }

    /**
     * In these tests, start 0 with updown 0 refreshes the list, and start 10 with updown 1 loads
     * the items after the first ten.
     */
    private static ReqNewsList page(int start, int updown) {
        ReqNewsList req = new ReqNewsList();
        req.type_id = 0;
        req.start = start;
        req.updown = updown;
        return req;
    }

    @Test
    public void newsListRefreshThenLoadMoreAppends() {
        Result<NewsList> refresh = new Result<NewsList>();
        mCore.getNewsList(page(0, 0), refresh);
        List<News> first = refresh.get().result;
        assertEquals(10, first.size());
        // The refresh reports its ten new items as resultUpNumber.
        assertEquals(10, refresh.data.resultUpNumber);
        long headId = first.get(0).news_id;

        Result<NewsList> more = new Result<NewsList>();
        mCore.getNewsList(page(10, 1), more);
        NewsList all = more.get();
        // The load-more answer is the merged list: 10 reported as new, 20 in all, with the first
        // item of the refresh still at the head.
        assertEquals(10, all.resultDownNumber);
        assertEquals(20, all.result.size());
        assertEquals(headId, all.result.get(0).news_id);
        // CoreActionImpl's memo must hold the same merged list under NewsList.class and 0.
        assertEquals(all.result, mCore.getMemo().get(NewsList.class, 0).result);
    }

    @Test
    public void channelsAreGotAndSetPerUser() {
        ReqSetChannel set = new ReqSetChannel();
        set.uid = mUser;
        // A pipe-separated channel list; the assertion below expects the order set here to come
        // back.
        set.channel_list = "3|1";
        Result<NullObject> saved = new Result<NullObject>();
        mCore.setChannel(set, saved);
        saved.get();

        ReqGetChannel get = new ReqGetChannel();
        get.uid = mUser;
        Result<ChannelList> channels = new Result<ChannelList>();
        mCore.getChannel(get, channels);
        String mine = (String) channels.get().channel_list;
        assertTrue(mine, mine.indexOf("财经") < mine.indexOf("要闻"));
    }

    @Test
    public void phoneCodeRegisterAndLogin() {
        // "139" plus the first 8 digits of nanoTime gives an 11-digit number; for example,
        // 123456789012345 gives 13912345678.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        ReqPhoneCode codeReq = new ReqPhoneCode();
        codeReq.phone = phone;
        codeReq.purpose = 1;
        // The verification code does not come back through the API, so sentCode reads it from the
        // server's output.
        String code = sentCode(phone, action("sendCode", codeReq));

        ReqPhoneResign register = new ReqPhoneResign();
        register.phone = phone;
        register.code = code;
        // Register and login both send the MD5 of the same password, so the stored and the offered
        // values match.
        register.password = EncryptUtil.makeMD5("secret");
        Result<PhoneUserMessageLev1> registered = new Result<PhoneUserMessageLev1>();
        mCore.getPhoneUserMessage(action("phoneRegister", register), registered);
        String userId = registered.get().user.user_id;

        ReqPhoneLogin login = new ReqPhoneLogin();
        login.phone = phone;
        login.password = EncryptUtil.makeMD5("secret");
        Result<PhoneUserMessageLev1> loggedIn = new Result<PhoneUserMessageLev1>();
        mCore.getPhoneUserMessage2(action("phoneLogin", login), loggedIn);
        // Logging in must resolve to the same user id that registration returned.
        assertEquals(userId, loggedIn.get().user.user_id);
    }

    /** The code the server sends by SMS, read from its log. */
    private String sentCode(String phone, ReqSeriesOfTwo req) {
        // System.out is swapped for a buffer for the whole request, wait included, and the finally
        // block puts it back even when get() fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            Result<NullObject> sent = new Result<NullObject>();
            mCore.getPhoneCode(req, sent);
            sent.get();
        } finally {
            System.setOut(out);
        }
        // The server prints "phone=<phone> code=<digits>"; group 1 is the code, and when nothing
        // matches the whole log becomes the failure message.
        Matcher m = Pattern.compile("phone=" + phone + " code=(\\d+)").matcher(log.toString());
        assertTrue(log.toString(), m.find());
        return m.group(1);
    }

    @Test
    public void postedCommentIsListed() {
        ReqCommend comment = new ReqCommend();
        comment.news_id = 8;
        comment.user_id = mUser;
        // Appending mUser makes the content unique, so the content assertion below cannot match
        // another test's comment.
        comment.content = "写得好" + mUser;
        comment.time = "2026-01-01 08:00:00";
        Result<CommentId> posted = new Result<CommentId>();
        mCore.getComment(action("comment", comment), posted);
        String id = posted.get().comment_id;

        ReqCommendList list = new ReqCommendList();
        list.news_id = 8;
        list.page_number = 1;
        Result<CommendLev1> comments = new Result<CommendLev1>();
        mCore.getCommendsList(action("getNewsComments", list), comments);
        // The first entry of page 1 is expected to be the newest, so it must be the comment just
        // posted.
        Commends newest = comments.get().new_comment.get(0);
        // The two ids are compared as text, because getComment gives comment_id back as a String.
        assertEquals(id, String.valueOf(newest.comment_id));
        assertEquals(comment.content, newest.content);
    }

    @Test
    public void collectionIsKeptListedAndRemoved() {
        ReqCollections collect = new ReqCollections();
        collect.user_id = mUser;
        collect.news_id = 12;
        Result<NullObject> collected = new Result<NullObject>();
        mCore.getCollectStatus(action("collecte", collect), collected);
        collected.get();
        // Each collections() call sends a full getCollections request, so the list is reread from
        // the server every time.
        assertEquals(1, collections().size());
        assertEquals(12, collections().get(0).news_id);

        ReqDelCollections remove = new ReqDelCollections();
        remove.user_id = mUser;
        // news_ids is a string; here it holds one id.
        remove.news_ids = "12";
        Result<NullObject> removed = new Result<NullObject>();
        mCore.getDelCollectStatus(action("removeCollecte", remove), removed);
        removed.get();
        assertTrue(collections().isEmpty());
    }

    private List<News> collections() {
        ReqGetCollections get = new ReqGetCollections();
        get.user_id = mUser;
        get.page_number = 1;
        ReqSeriesOfTwo req = action("getCollections", get);
        // option is set to 1 here, as it is for searchTitle, but not for the other actions.
        req.option = 1;
        Result<NewsList> list = new Result<NewsList>();
        mCore.getCollectionList(req, list);
        return list.get().result;
    }

    @Test
    public void submittedFeedbackIsListed() {
        ReqFeedback feedback = new ReqFeedback();
        feedback.user_id = mUser;
        feedback.content = "字体太小";
        Result<NullObject> submitted = new Result<NullObject>();
        mCore.submitFeedBack(action("feedback", feedback), submitted);
        submitted.get();

        ReqFeedbackHistory history = new ReqFeedbackHistory();
        history.user_id = mUser;
        history.page_number = 1;
        Result<List<FeedBackHistory>> listed = new Result<List<FeedBackHistory>>();
        mCore.getFeedBackHistory(action("getFeedback", history), listed);
        // This user has submitted only this one item, so the first history entry must be it.
        assertEquals("字体太小", listed.get().get(0).content);
    }

    @Test
    public void searchFindsTitles() {
        ReqSearch search = new ReqSearch();
        search.search = "冬季";
        search.pagenum = 1;
        ReqSeriesOfTwo req = action("searchTitle", search);
        req.option = 1;
        Result<NewsList> found = new Result<NewsList>();
        mCore.getSearch(req, found);
        List<News> news = found.get().result;
        assertFalse(news.isEmpty());
        for (News n : news) {
            // Every returned title must contain the search term, not just the first one.
            assertTrue(n.title, n.title.contains("冬季"));
        }
    }

    @Test
    public void nonZeroCodeAndEmptyDataReachOnFailure() {
        ReqPhoneLogin login = new ReqPhoneLogin();
        login.phone = "13700000000";
        login.password = EncryptUtil.makeMD5("wrong");
        Result<PhoneUserMessageLev1> refused = new Result<PhoneUserMessageLev1>();
        mCore.getPhoneUserMessage2(action("phoneLogin", login), refused);
        // await() is used instead of get() because a failure is expected; the wrong password must
        // reach onFailure with code 10.
        assertEquals(Integer.valueOf(10), refused.await().code);

        ReqSearch search = new ReqSearch();
        search.search = "没有这样的标题";
        search.pagenum = 1;
        ReqSeriesOfTwo req = action("searchTitle", search);
        req.option = 1;
        Result<NewsList> empty = new Result<NewsList>();
        mCore.getSearch(req, empty);
        // A search that matches nothing does not call onSuccess with an empty list; it reaches
        // onFailure with code 2005.
        assertEquals(Integer.valueOf(2005), empty.await().code);
    }
}
