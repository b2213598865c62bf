/*
 * Declares the central model facade the app works through: accessors for cached data holders
 * (memo, news, match info, label set), storage handles (two LiteOrm databases with their managers,
 * two preference managers), an ad list, an intent broadcast string, and a long run of network
 * calls. Every network call returns void, so its outcome reaches the caller only through the
 * listener argument, whose type parameter is the result model. NullObject is the type parameter on
 * calls that have no result model. Most calls take the generic ReqSeriesOfTwo request, and a few
 * take a dedicated Req type. The interface fixes no call order; init and release are declared, but
 * no other member is tied to them.
 */
package com.solrovia.model.Core;

import com.solrovia.model.Cache.DataBase.LiteOrmManage;
import com.solrovia.model.Cache.DataBase.LiteOrmManage4Vedio;
import com.solrovia.model.Cache.MatchInfoData;
import com.solrovia.model.Cache.NewsInfoData;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.DataMD.CommendLev1;
import com.solrovia.model.Entity.business.DataMD.CommendLev1List;
import com.solrovia.model.Entity.business.DataMD.CommendLev2;
import com.solrovia.model.Entity.business.DataMD.CommendList;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.Count;
import com.solrovia.model.Entity.business.DataMD.FeedBackHistory;
import com.solrovia.model.Entity.business.DataMD.Image;
import com.solrovia.model.Entity.business.DataMD.LabelSet;
import com.solrovia.model.Entity.business.DataMD.MyRelevantData;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.DataMD.RedioList;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.Entity.business.DataMD.UgcDetailInfo;
import com.solrovia.model.Entity.business.DataMD.UserId;
import com.solrovia.model.Entity.business.DataMD.VideoList;
import com.solrovia.model.Entity.business.NetRequest.ReqGetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqGetLabel;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetRequest.ReqSetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqSpecialList;
import com.solrovia.model.Entity.business.NetRequest.ReqUgcCommon;
import com.solrovia.model.Entity.business.NetRequest.ReqUgcDetail;
import com.solrovia.model.Entity.business.NetRequest.ReqVideoList;
import com.solrovia.model.Entity.business.NetResp.AdImagListResp;
import com.solrovia.model.Entity.business.NetResp.MusicListResp;
import com.solrovia.model.FileManager.MemoData;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.litesuits.orm.LiteOrm;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public interface CoreAction {
    void init();

    void release();

    MemoData getMemo();

    NewsInfoData getNewsInfoData();

    MatchInfoData getMatchInfoData();

    /**
     * Takes the same List<NativeADDataRef> type that getAdList returns, so the two form a get/set
     * pair for native ad entries.
     */
    void setAdList(List<NativeADDataRef> adList);

    List<NativeADDataRef> getAdList();//广告列表信息

    LiteOrmManage getLiteOrmManage();

    /**
     * The general database and the 4Vedio one each have their own manager getter and LiteOrm
     * getter, so a caller must use the matching pair.
     */
    LiteOrmManage4Vedio getLiteOrmManage4Vedio();

    /**
     * getLiteOrm and getLiteOrm4Vedio share the LiteOrm return type, so the compiler cannot catch one
     * used where the other is meant.
     */
    LiteOrm getLiteOrm();

    LiteOrm getLiteOrm4Vedio();

    /**
     * Returns a LabelSet directly, the same type that getLabel hands to its listener.
     */
    LabelSet getLabelSet();

    String getIntentBroadcast();

    /**
     * Because every SharedPreferencesMgr method is static, the returned object reads and writes
     * whichever file was opened by the most recent SharedPreferencesMgr constructor, not
     * necessarily the one this facade opened.
     */
    SharedPreferencesMgr getSharedPreferencesSingleFileMgr();

    SharedPreferencesTools getSharedPreferencesFilesMgr();

    //NetAction
    void getPhoneCode(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getPhoneCode2(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getPhoneUserMessage(ReqSeriesOfTwo req, UICallbackListener<PhoneUserMessageLev1> listener);

    void getPhoneUserMessage2(ReqSeriesOfTwo req, UICallbackListener<PhoneUserMessageLev1> listener);

    /**
     * Takes a MemoUICallbackListener, while getNewsListWithThread delivers the same NewsList
     * through a plain UICallbackListener; getVideoList also uses the Memo listener.
     */
    void getNewsList(ReqNewsList reqNewsList, MemoUICallbackListener<NewsList> listener);

    /**
     * Ad and music lists arrive as NetResp response types rather than DataMD models, unlike the
     * other calls here.
     */
    void getAdlist(ReqSeriesOfTwo reqSeriesOfTwo, UICallbackListener<AdImagListResp> listener);

    void getMusiclist(ReqSeriesOfTwo reqSeriesOfTwo, UICallbackListener<MusicListResp> listener);

    void getRedio(ReqSeriesOfTwo reqSeriesOfTwo, UICallbackListener<RedioList> listener);

    void getVideoList(ReqVideoList video, MemoUICallbackListener<VideoList> listener);

    /**
     * 获取新闻列表
     */
    void getNewsListWithThread(ReqNewsList reqNewsList, UICallbackListener<NewsList> listener);

    /**
     * getChannel delivers a ChannelList, while setChannel sends its own ReqSetChannel and reports
     * NullObject.
     */
    void getChannel(ReqGetChannel reqGetChannel, UICallbackListener<ChannelList> listener);

    void setChannel(ReqSetChannel reqSetChannel, UICallbackListener<NullObject> listener);

    void getLabel(ReqGetLabel reqGetLabel, UICallbackListener<LabelSet> listener);

    void getReadList(ReqSeriesOfTwo reqSeriesOfTwo, UICallbackListener<NewsList> listener);

    /**
     * getUgcCommon and getUgcChannelList share the request type ReqUgcCommon and the result
     * List<UgcChannelInfo>, so only the name separates them.
     */
    void getUgcCommon(ReqUgcCommon reqUgcCommon, UICallbackListener<List<UgcChannelInfo>> listener);

    void getUgcDetail(ReqUgcDetail reqUgcDetail, UICallbackListener<UgcDetailInfo> listener);

    void bindClientId(ReqSeriesOfTwo reqSeriesOfTwo, UICallbackListener<NullObject> listener);

    void recordBehavior(ReqSeriesOfTwo reqSeriesOfTwo, UICallbackListener<NullObject> listener);

    void reqInter4DelUnRead(ReqSeriesOfTwo reqSeriesOfTwo, UICallbackListener<NullObject> listener);

    void feedbackPushResult(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    /**
     * The only network call whose inputs are plain values rather than a request object: id, url,
     * type, name, size and target path. Its result arrives as an Image.
     */
    void downloadImage(String id, String url, int type, String name, long size, String path, UICallbackListener<Image> listener);

    void userCollectOrDelUGC(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getCollectionList(ReqSeriesOfTwo req, UICallbackListener<NewsList> listener);

    void addNews2UGC(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getCollectStatus(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getDelCollectStatus(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getRaletiveNewsList(ReqSeriesOfTwo req, UICallbackListener<NewsList> listener);

    void getComment(ReqSeriesOfTwo req, UICallbackListener<CommentId> listener);

    void delNewsOfUGCList(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void updateUGCImg(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    /**
     * Unlike the NullObject calls around it, addUGCItem reports an Integer result.
     */
    void addUGCItem(ReqSeriesOfTwo req, UICallbackListener<Integer> listener);


    void getSearch(ReqSeriesOfTwo req, UICallbackListener<NewsList> listener);

    void getUserId(ReqSeriesOfTwo req, UICallbackListener<UserId> listener);

    void getUnReadNum(ReqSeriesOfTwo req, UICallbackListener<Count> listener);


    void getSpecialList(ReqSpecialList specialList, UICallbackListener<NewsList> listener);

    /**
     * Comment data comes in three shapes: CommendLev1 here, CommendLev1List from
     * getCommendsLev1ForList, and CommendList from getAllCommendList.
     */
    void getCommendsList(ReqSeriesOfTwo req, UICallbackListener<CommendLev1> listener);

    /**
     * getCommendsLev2 and getCommendsLev2Mine both deliver CommendLev2 from a ReqSeriesOfTwo and
     * differ only by name.
     */
    void getCommendsLev2(ReqSeriesOfTwo req, UICallbackListener<CommendLev2> listener);

    void getCommendsLev2Mine(ReqSeriesOfTwo req, UICallbackListener<CommendLev2> listener);
    void getNewPwd(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getFeedBackRemind(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getMyRelevantData(ReqSeriesOfTwo req, UICallbackListener<MyRelevantData> listener);

    /**
     * Delivers a bare List<FeedBackHistory> rather than a wrapper model, while submitFeedBack and
     * getFeedBackRemind report NullObject.
     */
    void getFeedBackHistory(ReqSeriesOfTwo req, UICallbackListener<List<FeedBackHistory>> listener);

    void submitFeedBack(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getBadReview(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getHighPraiseReview(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getHighPraiseOtherCommend(ReqSeriesOfTwo req, UICallbackListener<NullObject> listener);

    void getCommendsLev1ForList(ReqSeriesOfTwo req, UICallbackListener<CommendLev1List> listener);

    void getAllCommendList(ReqSeriesOfTwo req, UICallbackListener<CommendList> listener);

    void getUgcChannelList(ReqUgcCommon req, UICallbackListener<List<UgcChannelInfo>> listener);
    /**
     * The only call that takes a ReqRecommend; it delivers a RecomCount.
     */
    void getRecommendCount(ReqRecommend req,UICallbackListener<RecomCount> listener);
}
