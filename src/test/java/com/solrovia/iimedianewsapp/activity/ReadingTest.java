/*
 * Robolectric tests of the reading screens against the local TestServer. They cover an article's
 * page and its related reading, a photo article and its image gallery, a topic's paging, the
 * dislike dialog and the share sheet. Each test builds an activity from the intent its own helper
 * method creates, then checks the URL the WebView was told to load or waits for views and data to
 * fill in. The static waitFor is the shared polling helper: it runs the main looper between short
 * sleeps until a condition holds.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter;
import com.obrozo.commonbiz.DelNewsActivity;
import com.obrozo.commonbiz.NewsImageDetailActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import newsserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * This is the base URL from ensureStarted. The tests compare page, image and share links
     * against it.
     */
    private static String server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.ensureStarted();
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void articleFromTheFeedLoadsItsPageAndRelatedReading() throws Exception {
        Intent intent = NewsContectActivity.buildIntent(app(), 1, "城市地铁新线今日开通运营", "新线全长二十六公里",
                null, 12, 0, 1, "城市|交通", 10001, null, 0, null, null, null);
        final Activity article = Robolectric.buildActivity(NewsContectActivity.class, intent).setup().get();

        String page = shadowOf((WebView) article.findViewById(R.id.web4NewsEntity)).getLastLoadedUrl();
        // Only the prefix up to "news_id=1&" is fixed. Any parameters after the "&" are not
        // checked.
        assertTrue(page, page.startsWith(server + "/24/article.action?news_id=1&"));
        // The related-reading block's first child is the group that fills in. Having more than one
        // child there means items arrived from the server.
        final ViewGroup related = (ViewGroup) ((ViewGroup) article.findViewById(R.id.rlyRecommendReading)).getChildAt(0);
        waitFor(() -> related.getChildCount() > 1);
    }

    @Test
    public void photoArticleAndItsGallery() throws Exception {
        Activity photo = Robolectric.buildActivity(PhotoNewsContentActivity.class, PhotoNewsContentActivity.createIntent(app(), 9,
                "组图：航天发射现场", "火箭成功发射。", null, 0, 0, 2, "航天", 10001, null, null, null)).setup().get();
        String page = shadowOf((WebView) photo.findViewById(R.id.web4PhotoNewsEntity)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server + "/24/article.action?news_id=9&"));

        // the page hands the tapped image to the gallery
        NewsImageDetailActivity.intentTo(photo, 9, "{\"src\":\"" + server + "/img/purple.png\"}", page, "组图", "火箭", null, null);
        // The intent that intentTo started is taken from the photo screen's shadow and used to
        // build the gallery.
        final Activity gallery = Robolectric.buildActivity(NewsImageDetailActivity.class,
                shadowOf(photo).getNextStartedActivity()).setup().get();
        final TextView indicator = (TextView) gallery.findViewById(com.obrozo.commonbiz.R.id.indicator);
        waitFor(() -> "3 / 3".equals(indicator.getText().toString()));
    }

    @Test
    public void topicPageShowsTenItemsThenPages() throws Exception {
        final SpecialActivity topic = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.buildIntentById(app(), "3")).setup().get();
        final RecyclerView list = (RecyclerView) topic.findViewById(R.id.listSpecial);
        // The first page holds exactly 10 news rows.
        waitFor(() -> list.getAdapter() != null && count(list) == 10);
        // the scroll timer's message: the next page
        topic.handler.sendEmptyMessage(2);
        // Message 2 loads one more page, and the topic's total then stands at 12.
        waitFor(() -> count(list) == 12);
    }

    /** The topic's news rows, without the header and footer the list wraps them in. */
    private static int count(RecyclerView list) {
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    @Test
    public void dislikeSendsItsReasonAndTheFeedDropsTheItem() throws Exception {
        final List<News> feed = new ArrayList<>();
        // The first page of channel 1 for user 30001 must have news 2 as its second item, because
        // that item is the one disliked below.
        News news = feed("30001", feed).get(1);
        assertEquals(2, news.news_id);

        Activity dialog = Robolectric.buildActivity(DelNewsActivity.class, new Intent(app(), DelNewsActivity.class)
                .putExtra("NEWS", news).putExtra("UID", "30001")).setup().get();
        ViewGroup reasons = (ViewGroup) dialog.findViewById(com.obrozo.commonbiz.R.id.list_reason);
        // The dialog shows two reasons. The first is chosen before submitting.
        assertEquals(2, reasons.getChildCount());
        reasons.getChildAt(0).performClick();
        dialog.findViewById(com.obrozo.commonbiz.R.id.btn_submit).performClick();
        waitFor(() -> dialog.isFinishing());
        assertEquals(DelNewsActivity.DEL_NEWS_RESULT, shadowOf(dialog).getResultCode());
        // The dialog closes with DEL_NEWS_RESULT and the disliked id under "NEWS_ID".
        assertEquals(2, shadowOf(dialog).getResultIntent().getIntExtra("NEWS_ID", 0));

        // the server's feed for the user no longer holds it
        HttpURLConnection feedPage = (HttpURLConnection) new URL(server + "/1/news/getlist").openConnection();
        // setDoOutput makes the connection send its body as a POST with form-style parameters.
        feedPage.setDoOutput(true);
        feedPage.getOutputStream().write("type_id=1&num=10&uid=30001".getBytes("UTF-8"));
        // The "\\A" delimiter makes Scanner read the whole body as one token.
        String body = new Scanner(feedPage.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The trailing comma keeps "\"news_id\":1," from matching ids such as 10 or 12.
        assertTrue(body, body.contains("\"news_id\":1,") && !body.contains("\"news_id\":2,"));
    }

    /** The first page of channel 1 for the user. */
    private static List<News> feed(String uid, final List<News> out) throws Exception {
        ReqNewsList req = new ReqNewsList();
        req.type_id = 1;
        req.uid = uid;
        SampleApplicationLike.getInstance().getCoreAction().getNewsList(req, new MemoUICallbackListener<NewsList>() {
            @Override
            public void onSuccess(NewsList data) {
                out.addAll(data.result);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onMemoSaveSuccess() {
            }
        });
        waitFor(() -> !out.isEmpty());
        return out;
    }

    @Test
    public void shareSheetHandsTheArticleLinkToTheShareService() throws Exception {
        // The "sn2" argument must come back as sn=sn2 in the shared link.
        Intent intent = NewsContectActivity.buildIntent(app(), 2, "全国多地迎来降温天气", "寒潮蓝色预警", null, 0, 0, 1, "天气", 10001, "sn2", 0, null, null, null);
        Activity article = Robolectric.buildActivity(NewsContectActivity.class, intent).setup().get();
        article.findViewById(R.id.imgVSocialShare).performClick();
        Activity sheet = Robolectric.buildActivity(SocialShareActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.imgVWechar).performClick();
        // Idling lets the share the click posted run before the last share is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShareAction share = UMShareAPI.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The WeChat share carries the share-article URL built from the news id, sn and
        // platform_id 0.
        assertEquals(server + "/24/shareArticle.action?news_id=2&sn=sn2&platform_id=0", share.getMedia().toUrl());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
