/*
 * Holds the endpoint prefixes, each ending in "?" so that an encoded query can be appended, and
 * fetches a full URL as text with a blocking read.
 */
package com.obrozo.comment.net

import com.solrovia.model.Network.RequestURL
import com.solrovia.model.Network.UrlManager
import java.net.URL

class RequestCommon (val url:String){

    fun run(): String {

        val result = URL(url).readText()

        return  result
    }

    companion object {
        val GET_COMMENT_LIST = UrlManager.GET_USER_COMMENT_LIST +  "?"

        val GET_COMMENT_NEW = UrlManager.GET_NEW_REPLY +  "?"

        val GET_COMMENT_DETAIL = RequestURL.base("http://api.example") + "/10/index.action" +  "?"

        val SUBMIT_COMMENT = UrlManager.SUBMIT_COMMENT +  "?"
    }

}
