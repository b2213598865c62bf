/*
 * Builds comment requests for a remote API and turns the JSON replies into model objects. Each
 * method fills a params object for its request and serializes it with Gson into the params field
 * of a ReqSeriesOfTwo envelope, next to action, equip_type and uid. It then flattens that envelope
 * into a map with ObjConvertion and encodes it with map2UrlParams. The three read methods append
 * the query to a RequestCommon URL and fetch it on the calling thread. submitComment instead
 * passes the query to OKhttpHelper.post2 and reports only success or failure.
 */
package com.obrozo.comment.net

import android.content.Context
import com.google.gson.Gson
import com.solrovia.model.Entity.business.DataMD.CommendLev2
import com.solrovia.model.Entity.business.DataMD.Commends
import com.solrovia.model.Entity.business.NetRequest.ReqCommend
import com.solrovia.model.Entity.business.NetRequest.ReqCommendLev1ForList
import com.solrovia.model.Entity.business.NetRequest.ReqCommendLev2
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo
import com.solrovia.model.Entity.business.NetResp.CommendLev2Resp
import com.solrovia.model.Entity.business.NetResp.CommendListResp
import com.solrovia.model.Entity.business.NetResp.CommentIdResp
import com.solrovia.model.utils.ObjConvertion
import com.obrozo.xwmodel.OKhttpHelper
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

class Request(val context: Context,  val gson : Gson = Gson()) {


    /**
     * Returns the data list of the parsed CommendListResp. The page number goes both inside the
     * JSON params and into the envelope's option field.
     */
    fun getCommentList(uid: String, page_number: Int): List<Commends>
    {
        val seriesOfTwo = ReqSeriesOfTwo()
        seriesOfTwo.action = "getUserCommentsList"
        val params = ReqCommendLev1ForList()
        params.user_id = uid
        params.page_number = page_number
        seriesOfTwo.params = gson.toJson(params)
        seriesOfTwo.option = page_number
        seriesOfTwo.equip_type = 0
        seriesOfTwo.uid = uid

        val map =  ObjConvertion.objectToMap(seriesOfTwo)
        val urlpramas = map2UrlParams(map)
        // This is a blocking call: RequestCommon.run reads the whole response body on the calling
        // thread, so callers must invoke it off Android's main thread.
        val result = RequestCommon(RequestCommon.GET_COMMENT_LIST + urlpramas).run()

        val commentListResp   = gson.fromJson(result,CommendListResp::class.java)
        return  commentListResp.data
    }

    /**
     * Builds the same request as getCommentList; only the action name and the base URL differ.
     */
    fun getCommentNew(uid: String, page_number: Int): List<Commends>
    {

        val seriesOfTwo = ReqSeriesOfTwo()
        seriesOfTwo.action = "getNewReply"
        val params = ReqCommendLev1ForList()
        params.user_id = uid
        params.page_number = page_number
        seriesOfTwo.params = gson.toJson(params)
        seriesOfTwo.option = page_number
        seriesOfTwo.equip_type = 0
        seriesOfTwo.uid = uid
        val map =  ObjConvertion.objectToMap(seriesOfTwo)
        val urlParams = map2UrlParams(map)
        val result = RequestCommon(RequestCommon.GET_COMMENT_NEW + urlParams).run()
        val commentListResp   = gson.fromJson(result,CommendListResp::class.java)
        return  commentListResp.data
    }

    /**
     * Unlike the list calls, this leaves option unset, parses the reply as CommendLev2Resp and
     * returns a single CommendLev2.
     */
    fun getCommentDetail(comment_id:Long,uid:String,page_number:Int): CommendLev2
    {

        val seriesOfTwo = ReqSeriesOfTwo()
        seriesOfTwo.action = "getChildComments"
        val params = ReqCommendLev2()
        params.comment_id = comment_id
        params.page_number =page_number
        params.user_id = uid
        val gson = Gson()
        seriesOfTwo.params = gson.toJson(params)
        seriesOfTwo.equip_type = 0
        seriesOfTwo.uid = uid

        val map =  ObjConvertion.objectToMap(seriesOfTwo)
        val urlParams = map2UrlParams(map)

        val result = RequestCommon(RequestCommon.GET_COMMENT_DETAIL + urlParams).run()
        val commentLev2Resp   = gson.fromJson(result,CommendLev2Resp::class.java)

        return  commentLev2Resp.data
    }

    fun submitComment(comment :Commends,uid: String, news_id:Int) :Boolean {

        // Only content and parent_id come from the passed comment; time, news_id and user_id are
        // set here.
        val reqComment = ReqCommend()
        reqComment.content = comment.content
        // Stamps the comment with the local time at submission, formatted with the default locale
        // and time zone.
        reqComment.time  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        reqComment.news_id = news_id
        reqComment.parent_id = comment.parent_id
        reqComment.user_id = uid

        val strCommend = gson.toJson(reqComment)
        val seriesOfTwo = ReqSeriesOfTwo()
        seriesOfTwo.action = "comment"
        seriesOfTwo.params = strCommend
        seriesOfTwo.equip_type = 0
        seriesOfTwo.uid = uid

        val map =  ObjConvertion.objectToMap(seriesOfTwo)
        val urlParams = map2UrlParams(map)


        val result = OKhttpHelper.getInstance().post2(RequestCommon.SUBMIT_COMMENT,urlParams)
        // Success needs a non-null reply whose JSON has code 0. A null reply, a null parse result
        // or any other code gives false, while malformed JSON makes Gson throw.
        if (result != null) {
            val commentIdResp = gson.fromJson(result, CommentIdResp::class.java)
            if (commentIdResp != null && commentIdResp.code == 0)
                return true
        }


        return false
    }

    /**
     * Joins entries as key=value, each followed by "&", in map iteration order. For example, {a=1,
     * b=2} gives "a=1&b=2&" and an empty map gives "". Values are URL-encoded, as the JSON params
     * and the comment text may hold "&", "+" or "%".
     */
    fun map2UrlParams(map :Map<String,String>): String {
        var urlParams = ""
        map.forEach {

            urlParams += it.key + "=" +  URLEncoder.encode(it.value, "UTF-8") + "&"
        }

        return  urlParams
    }




}
