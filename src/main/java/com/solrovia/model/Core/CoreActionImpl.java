/*
 * Implements CoreAction as a thin facade over one DataEngine, which it builds in init from the
 * Context given to the constructor. The cache, database, preference, memo and ad-list accessors
 * forward to the engine method of the same name and return its result unchanged. Most request
 * methods wrap the caller's listener in a new adapter built with the same Context, then pass the
 * request object and that adapter to the matching engine method. getNewsList and getVideoList use
 * the memo adapter, downloadImage passes its listener through unwrapped, and the rest use
 * ActionCallBackListenerImpl. Call init before any engine-backed method, and release when the
 * engine is no longer needed.
 */
package com.solrovia.model.Core;

import android.content.Context;

import com.solrovia.model.Cache.DataBase.LiteOrmManage;
import com.solrovia.model.Cache.DataBase.LiteOrmManage4Vedio;
import com.solrovia.model.Cache.MatchInfoData;
import com.solrovia.model.Cache.NewsInfoData;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;
import com.solrovia.model.DataEngine;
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
import com.solrovia.model.utils.ListenerFiles.ActionCallBackListenerImpl;
import com.solrovia.model.utils.ListenerFiles.MemoActionCallBackListenerImpl;
import com.solrovia.model.utils.ListenerFiles.MemoUICallbackListener;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.litesuits.orm.LiteOrm;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/**
 * Holds only the Context and the engine. Each request builds its own callback adapter, so nothing
 * in this class is shared between requests apart from these two non-final, unsynchronized fields.
 */
public class CoreActionImpl implements CoreAction {

    /**
     * Kept for the life of this object. It is passed to DataEngine in init and to every callback
     * adapter, so the adapters and the engine all see the same Context the caller supplied.
     */
    private Context mContext = null;
    /**
     * Stays null until init runs, so any accessor or request called earlier throws
     * NullPointerException here. release does not set it back to null.
     */
    private DataEngine mDataEngine = null;


    public CoreActionImpl(Context context) {
        // Only stores the Context; no engine exists yet, so init has to follow before any method
        // that reaches mDataEngine.
        this.mContext = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // Each call builds a new DataEngine and overwrites the field without calling release on
        // the previous one, so one init should be paired with one release.
        mDataEngine = new DataEngine(this.mContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Throws NullPointerException if init was never called. The field still points at the
        // released engine afterwards, so later calls on this facade reach that same engine object.
        mDataEngine.release();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MemoData getMemo() {
        // Nothing is cached in this class; every call asks the engine again.
        return mDataEngine.getMemo();
    }

    @Override
    public SharedPreferencesMgr getSharedPreferencesSingleFileMgr() {
        // This and getSharedPreferencesFilesMgr expose two distinct preference helper types, each
        // forwarded to the engine method with the same name.
        return mDataEngine.getSharedPreferencesSingleFileMgr();
    }

    @Override
    public SharedPreferencesTools getSharedPreferencesFilesMgr() {
        return mDataEngine.getSharedPreferencesFilesMgr();
    }

    // 广播 : 用于修改频道并刷新的 Action.
    @Override
    public String getIntentBroadcast() {
        // The action is a constant that never touches mDataEngine. Together with the constructor
        // and init, it is the only method that works before init. Senders and IntentFilters must
        // use this exact string for a broadcast to match.
        return "com.solrovia.model.INTENTFILTER_MAIN_MODIFY_CHANNEL_AND_REFRESH";
    }

    // DB缓存管理类接口
    @Override
    public LiteOrmManage getLiteOrmManage() {
        // Returns the engine's management helper; getLiteOrmManage4Vedio below is the separate
        // helper of type LiteOrmManage4Vedio.
        return mDataEngine.getLiteOrmManage();
    }

    @Override
    public LiteOrmManage4Vedio getLiteOrmManage4Vedio() {
        return mDataEngine.getLiteOrmManage4Vedio();
    }

    // DB接口
    @Override
    public LiteOrm getLiteOrm() {
        // Gives callers the raw LiteOrm handle, bypassing the LiteOrmManage helper above;
        // getLiteOrm4Vedio returns the second handle the engine exposes.
        return mDataEngine.getLiteOrm();
    }

    @Override
    public LiteOrm getLiteOrm4Vedio() {
        return mDataEngine.getLiteOrm4Vedio();
    }

    // 新闻缓存数据接口
    @Override
    public NewsInfoData getNewsInfoData() {
        // Forwarded to the engine; this class keeps no copy of the news cache.
        return mDataEngine.getNewsInfoData();
    }

    // 球赛信息缓存数据接口
    @Override
    public MatchInfoData getMatchInfoData() {
        // Forwarded like getNewsInfoData, with no state held here.
        return mDataEngine.getMatchInfoData();
    }

    // 标签选取页 数据汇总缓存
    @Override
    public LabelSet getLabelSet() {
        // Reads the label data straight from the engine. It is unrelated to the getLabel request
        // below except through whatever the engine itself does.
        return mDataEngine.getLabelSet();
    }

    //[ 广告-图片加载 相关
    @Override
    public void setAdList(List<NativeADDataRef> adList) {
        // The list reference is passed on as given, with no copy, filtering or null check in this
        // method.
        mDataEngine.setAdList(adList);
    }

    @Override
    public List<NativeADDataRef> getAdList() {
        // Returns whatever the engine holds for the ad list; it is not a value stored by this
        // class.
        return mDataEngine.getAdList();
    }
    //] 广告-图片加载 相关


    //[ 图片加载 相关
    @Override
    public void downloadImage(final String imageTaskId, String path,
                              int resType, String type, long time, String compressPath,
                              final UICallbackListener<Image> listener) {

        // Unlike the request methods below, the listener goes to the engine without an adapter or
        // the Context. The final modifiers have no effect here, because no inner class captures
        // these parameters.
        mDataEngine.downloadImage(imageTaskId, path, resType, type, time, compressPath, listener);
    }
    //] 图片加载 相关

    //[ 新闻列表 相关
    @Override
    public void getNewsList(ReqNewsList reqNewsList, final MemoUICallbackListener<NewsList> listener) {
        // The memo adapter pairs with MemoUICallbackListener, and only this method and
        // getVideoList use it. Handing a MemoUICallbackListener to the plain adapter is not
        // possible through these signatures.
        MemoActionCallBackListenerImpl callback = new MemoActionCallBackListenerImpl(mContext, listener);
        mDataEngine.getNewsList(reqNewsList, callback);
    }
    //] 新闻列表 相关

    @Override
    public void getNewsListWithThread(ReqNewsList reqNewsList, final UICallbackListener<NewsList> listener) {
        // Same request type as getNewsList, but it takes a plain UICallbackListener, so it uses
        // the ordinary adapter and the engine's getNewsListWithThread entry point.
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        mDataEngine.getNewsListWithThread(reqNewsList, callback);
    }
    
    @Override
    public void getUserId(ReqSeriesOfTwo reqUserId, final UICallbackListener<UserId> listener) {
        // Pattern shared by every request from here to the end: a new adapter per call, holding
        // mContext and this listener. Two overlapping requests therefore never share a callback
        // object.
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        mDataEngine.getUserId(reqUserId, callback);
    }

    @Override
    public void getRecommendCount(ReqRecommend reqRecommend, final UICallbackListener<RecomCount> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        mDataEngine.getRecommendCount(reqRecommend, callback);
    }

    @Override
    public void getHighPraiseReview(ReqSeriesOfTwo reqHighPraise, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwards to the engine method of the same name; getBadReview below has the identical
        // shape with a NullObject-typed listener.
        mDataEngine.getHighPraiseReview(reqHighPraise, callback);
    }

    @Override
    public void getBadReview(ReqSeriesOfTwo reqBad, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        mDataEngine.getBadReview(reqBad, callback);
    }

    
    @Override
    public void getCollectStatus(ReqSeriesOfTwo reqCollect, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwards to getCollectStatus; its counterpart getDelCollectStatus further down takes the
        // same request type and NullObject listener.
        mDataEngine.getCollectStatus(reqCollect, callback);
    }
    
    @Override
    public void getComment(ReqSeriesOfTwo Comment, final UICallbackListener<CommentId> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The parameter named Comment is the request object; the listener is typed on CommentId.
        mDataEngine.getComment(Comment, callback);
    }

    
    @Override
    public void getCollectionList(ReqSeriesOfTwo reqCollectionList, final UICallbackListener<NewsList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The result type NewsList is shared with getReadList, getRaletiveNewsList, getSearch and
        // getSpecialList.
        mDataEngine.getCollectionList(reqCollectionList, callback);
    }

    @Override
    public void getCommendsList(ReqSeriesOfTwo reqCommends, final UICallbackListener<CommendLev1> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Delivers a single CommendLev1; getCommendsLev1ForList below delivers a CommendLev1List
        // instead.
        mDataEngine.getCommendsList(reqCommends, callback);
    }

    @Override
    public void getHighPraiseOtherCommend(ReqSeriesOfTwo reqHighPraiseOther, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded unchanged with a NullObject-typed listener, like the other review calls.
        mDataEngine.getHighPraiseOtherCommend(reqHighPraiseOther, callback);
    }

    @Override
    public void getMyRelevantData(ReqSeriesOfTwo reqMyRelevantData, final UICallbackListener<MyRelevantData> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Listener receives MyRelevantData from the engine's method of the same name.
        mDataEngine.getMyRelevantData(reqMyRelevantData, callback);
    }

    
    @Override
    public void getReadList(ReqSeriesOfTwo reqReadList, final UICallbackListener<NewsList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Same adapter and NewsList result as getCollectionList, sent to the engine's getReadList.
        mDataEngine.getReadList(reqReadList, callback);
    }

    
    @Override
    public void getUgcDetail(ReqUgcDetail reqUgcDetail, final UICallbackListener<UgcDetailInfo> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Takes ReqUgcDetail rather than ReqSeriesOfTwo; the listener is typed on UgcDetailInfo.
        mDataEngine.getUgcDetail(reqUgcDetail, callback);
    }
    
    @Override
    public void getUgcCommon(ReqUgcCommon reqUgcCommon, final UICallbackListener<List<UgcChannelInfo>> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // This and getUgcChannelList both take ReqUgcCommon and report a List of UgcChannelInfo,
        // but they call different engine methods.
        mDataEngine.getUgcCommon(reqUgcCommon, callback);
    }
    
    
    @Override
    public void getUgcChannelList(ReqUgcCommon reqUgcChannelList,
            final UICallbackListener<List<UgcChannelInfo>> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Same request and result types as getUgcCommon, routed to the engine's getUgcChannelList.
        mDataEngine.getUgcChannelList(reqUgcChannelList, callback);
    }

    //[ 视频列表 相关
    @Override
    public void getVideoList(ReqVideoList reqVideoList, final MemoUICallbackListener<VideoList> listener) {
        MemoActionCallBackListenerImpl callback = new MemoActionCallBackListenerImpl(mContext, listener);
        // Second and last use of the memo adapter, here with VideoList results.
        mDataEngine.getVideoList(reqVideoList, callback);

    }
    //] 视频列表 相关
    
    @Override
    public void getDelCollectStatus(ReqSeriesOfTwo reqDelCollect, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Same request and listener types as getCollectStatus, sent to the engine's
        // getDelCollectStatus.
        mDataEngine.getDelCollectStatus(reqDelCollect, callback);
    }
    
    @Override
    public void getCommendsLev2(ReqSeriesOfTwo reqCommendsLev2,
            final UICallbackListener<CommendLev2> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // This and getCommendsLev2Mine share request and result types but call separate engine
        // methods.
        mDataEngine.getCommendsLev2(reqCommendsLev2, callback);
    }
    
    @Override
    public void getCommendsLev2Mine(ReqSeriesOfTwo reqCommendsLev2Mine, final UICallbackListener<CommendLev2> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to getCommendsLev2Mine, with CommendLev2 results as above.
        mDataEngine.getCommendsLev2Mine(reqCommendsLev2Mine, callback);
    }

    
    @Override
    public void getCommendsLev1ForList(ReqSeriesOfTwo reqCommendsLev1ForList,
            final UICallbackListener<CommendLev1List> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Listener is typed on CommendLev1List.
        mDataEngine.getCommendsLev1ForList(reqCommendsLev1ForList, callback);
    }

    @Override
    public void getRaletiveNewsList(ReqSeriesOfTwo reqRaletive, final UICallbackListener<NewsList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwards to the engine method of the same name, with NewsList results.
        mDataEngine.getRaletiveNewsList(reqRaletive, callback);
    }


    @Override
    public void getPhoneCode(ReqSeriesOfTwo reqPhoneCode, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // getPhoneCode and getPhoneCode2 have identical signatures and differ only in which engine
        // method they call.
        mDataEngine.getPhoneCode(reqPhoneCode, callback);
    }

    @Override
    public void getPhoneCode2(ReqSeriesOfTwo reqPhoneCode2, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        mDataEngine.getPhoneCode2(reqPhoneCode2, callback);
    }

    @Override
    public void getPhoneUserMessage(ReqSeriesOfTwo reqUserMessage, final UICallbackListener<PhoneUserMessageLev1> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Likewise paired with getPhoneUserMessage2; both report PhoneUserMessageLev1.
        mDataEngine.getPhoneUserMessage(reqUserMessage, callback);
    }

    @Override
    public void getPhoneUserMessage2(ReqSeriesOfTwo reqUserMessage2, final UICallbackListener<PhoneUserMessageLev1> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to getPhoneUserMessage2 on the engine.
        mDataEngine.getPhoneUserMessage2(reqUserMessage2, callback);
    }
    
    @Override
    public void getNewPwd(ReqSeriesOfTwo reqNewPwd, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // This method calls the engine's getUserRequest, not an engine method named after
        // getNewPwd.
        mDataEngine.getUserRequest(reqNewPwd, callback);
    }

    @Override
    public void submitFeedBack(ReqSeriesOfTwo reqFeedBack, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Sends the feedback request; the listener is typed on NullObject.
        mDataEngine.submitFeedBack(reqFeedBack, callback);
    }

    @Override
    public void getFeedBackHistory(ReqSeriesOfTwo reqFeedBackHistory, final UICallbackListener<List<FeedBackHistory>> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The listener receives a List of FeedBackHistory.
        mDataEngine.getFeedBackHistory(reqFeedBackHistory, callback);
    }

    @Override
    public void getFeedBackRemind(ReqSeriesOfTwo reqFeedBackRemind, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to getFeedBackRemind with a NullObject-typed listener.
        mDataEngine.getFeedBackRemind(reqFeedBackRemind, callback);
    }

    @Override
    public void reqInter4DelUnRead(ReqSeriesOfTwo reqDelUnread, final UICallbackListener<NullObject> listener) {

        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to reqInter4DelUnRead with a NullObject-typed listener.
        mDataEngine.reqInter4DelUnRead(reqDelUnread, callback);
    }

    @Override
    public void recordBehavior(ReqSeriesOfTwo reqRecordBehavior, final UICallbackListener<NullObject> listener) {

        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Same shape as reqInter4DelUnRead, routed to recordBehavior on the engine.
        mDataEngine.recordBehavior(reqRecordBehavior, callback);
    }

    @Override
    public void getUnReadNum(ReqSeriesOfTwo reqUnreadNum, final UICallbackListener<Count> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The listener receives a Count object.
        mDataEngine.getUnReadNum(reqUnreadNum, callback);
    }

    @Override
    public void getAllCommendList(ReqSeriesOfTwo reqAllCommend, final UICallbackListener<CommendList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The listener receives a CommendList.
        mDataEngine.getAllCommendList(reqAllCommend, callback);
    }

    @Override
    public void setChannel(ReqSetChannel reqSetChannel, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // setChannel and getChannel use dedicated request types, ReqSetChannel and ReqGetChannel,
        // rather than ReqSeriesOfTwo.
        mDataEngine.setChannel(reqSetChannel, callback);
    }

    @Override
    public void getChannel(ReqGetChannel reqGetChannel, final UICallbackListener<ChannelList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The listener receives a ChannelList.
        mDataEngine.getChannel(reqGetChannel, callback);
    }

    @Override
    public void getLabel(ReqGetLabel reqGetLabel, final UICallbackListener<LabelSet> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The listener is typed on LabelSet, the same type getLabelSet returns from the engine.
        mDataEngine.getLabel(reqGetLabel, callback);
    }

    @Override
    public void getSearch(ReqSeriesOfTwo reqSearch, final UICallbackListener<NewsList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The listener receives a NewsList.
        mDataEngine.getSearch(reqSearch, callback);
    }

    @Override
    public void getAdlist(ReqSeriesOfTwo reqAd, final UICallbackListener<AdImagListResp> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // A network request with AdImagListResp results; it is separate from setAdList and
        // getAdList, which exchange NativeADDataRef lists with the engine.
        mDataEngine.getAdlist(reqAd, callback);
    }

    @Override
    public void getRedio(ReqSeriesOfTwo reqRedio, final UICallbackListener<RedioList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The listener receives a RedioList.
        mDataEngine.getRedio(reqRedio, callback);
    }

    @Override
    public void getSpecialList(ReqSpecialList reqSpecialList, final UICallbackListener<NewsList> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Takes ReqSpecialList; the listener receives a NewsList.
        mDataEngine.getSpecialList(reqSpecialList, callback);
    }

    @Override
    public void bindClientId(ReqSeriesOfTwo reqBind, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to bindClientId with a NullObject-typed listener.
        mDataEngine.bindClientId(reqBind, callback);
    }

    @Override
    public void feedbackPushResult(ReqSeriesOfTwo reqPushResult, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to feedbackPushResult with a NullObject-typed listener.
        mDataEngine.feedbackPushResult(reqPushResult, callback);
    }
    // 用户自定义UGC类型[主题]的请求处理逻辑
    //    用户"创建/编辑"自有主题
    @Override
    public void addUGCItem(ReqSeriesOfTwo reqAddUGC, final UICallbackListener<Integer> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The only request whose listener is typed on Integer.
        mDataEngine.addUGCItem(reqAddUGC, callback);
    }
    //    用户 添加"新闻"到"自有主题"中
    @Override
    public void addNews2UGC(ReqSeriesOfTwo req, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // This and the next three UGC methods share one shape: a ReqSeriesOfTwo request and a
        // NullObject-typed listener.
        mDataEngine.addNews2UGC(req, callback);
    }
    //    用户 删除"自有主题"中的指定新闻条目
    @Override
    public void delNewsOfUGCList(ReqSeriesOfTwo req, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to delNewsOfUGCList.
        mDataEngine.delNewsOfUGCList(req, callback);
    }
    //    用户 收藏/删除"自有主题"
    @Override
    public void userCollectOrDelUGC(ReqSeriesOfTwo req, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // A single entry point covers both collecting and deleting; any distinction between the
        // two is carried inside the request object.
        mDataEngine.userCollectOrDelUGC(req, callback);
    }
    //    用户 更新"自有主题"图片
    @Override
    public void updateUGCImg(ReqSeriesOfTwo req, final UICallbackListener<NullObject> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // Forwarded to updateUGCImg.
        mDataEngine.updateUGCImg(req, callback);
    }
    // 用户音乐相关接口
    @Override
    public void getMusiclist(ReqSeriesOfTwo reqBind, final UICallbackListener<MusicListResp> listener) {
        ActionCallBackListenerImpl callback = new ActionCallBackListenerImpl(mContext, listener);
        // The parameter is named reqBind, like bindClientId's, but here it is forwarded to
        // getMusiclist, and results arrive as MusicListResp.
        mDataEngine.getMusiclist(reqBind, callback);
    }

}
