/*
 * Shows one comment in detail: a header holding the comment, its parent when it is a reply, and
 * its linked news item, above a paged RecyclerView of its replies. onCreateView reads the
 * "COMMENT" and "CURRENT_ID" arguments once, starts the first fetch, and builds the list and
 * header. Fetches and submits run in anko doAsync blocks and apply their results through uiThread,
 * and each first claims the shared isLoading flag.
 */
package com.obrozo.comment.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elrinix.appbase.helper.ThemeUtils
import com.elrinix.appbase.view.recycleview.HeaderAndFooterRecyclerViewAdapter
import com.elrinix.appbase.view.recycleview.utils.RecyclerViewUtils
import com.solrovia.model.Entity.business.DataMD.CommendLev2
import com.solrovia.model.Entity.business.DataMD.Commends
import com.solrovia.model.Entity.business.DataMD.News
import com.obrozo.comment.R
import com.obrozo.comment.adapter.CommentDetailAdapter
import com.obrozo.comment.extension.hideKeyboard
import com.obrozo.comment.extension.loadImage
import com.obrozo.comment.extension.loadImageCircle
import com.obrozo.comment.extension.postDelayedToUI
import com.obrozo.comment.net.Request
import com.obrozo.comment.router.intentToNewsDetail
import com.obrozo.comment.router.intentToVideoDetail
import com.obrozo.xwmodel.utils.SettleTimeTools

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class FragmentCommentDetail : Fragment(), View.OnClickListener {

    /**
     * Cached so that later onCreateView calls reuse the built view, list and header.
     */
    private var rootView: View? = null
    private var mHeaderView: View? = null
    /**
     * Replies on display: loadComments replaces the contents and loadMore appends to them, both on
     * the UI thread.
     */
    private var mCommentList: ArrayList<Commends> = ArrayList<Commends>()
    private var mNews: News? = null
    /**
     * Written from background threads, the UI thread and doAsync's exception handler; volatile so
     * each thread reads the latest value.
     */
    @Volatile
    private var isLoading: Boolean = false
    /**
     * Next page to fetch: loadComments resets it to 1 and leaves it at 2 after success, and each
     * successful loadMore adds one.
     */
    private var mPageNumber: Int = 1
    /**
     * Reply id to scroll to after the first load; 0 means none.
     */
    private var mCurrentID: Long = 0L
    /**
     * The comment on display; replies are fetched for it, and new comments use it as parent_id.
     */
    private var mCid: Long = 0L
    private var isReplyComment: Boolean = false

    companion object {
        /**
         * The bundle must hold a Commends under "COMMENT"; initData and initView cast it unchecked
         * and throw when it is absent.
         */
        fun getInstance(bundle: Bundle): FragmentCommentDetail {
            val fragmentCommentList = FragmentCommentDetail()
            fragmentCommentList.arguments = bundle
            return fragmentCommentList
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater?, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Only the first call inflates and loads; a reused view is removed from its old parent,
        // since a view that already has a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater?.inflate(R.layout.fragment_comment_detail, container, false)
            initData(arguments!!)
            initView(arguments!!)
        }
//如果父控件不为空，则移除
        val parent = rootView?.parent as? ViewGroup
        parent?.removeView(rootView)
        return rootView
    }

    private fun initData(bundle: Bundle) {
        mCurrentID = bundle.getLong("CURRENT_ID")
        val commend = bundle.getSerializable("COMMENT") as Commends
        // A comment counts as a reply only with both a positive parent_id and a parent_comment;
        // this flag selects the header's reply layout.
        if (commend.parent_id > 0 && commend.parent_comment != null) {
            isReplyComment = true
        }
        if (commend.news != null) {
            mNews = commend.news
        }
        mCid = commend.comment_id
        loadComments(mCid)
    }

    private fun initView(bundle: Bundle) {
        val commend = bundle.getSerializable("COMMENT") as Commends

        rootView?.findViewById<View>(R.id.back)?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.submit)?.setOnClickListener(this)
        val mCommentList = rootView?.findViewById<View>(R.id.commentList) as RecyclerView
        val mLayoutManager = LinearLayoutManager(activity!!)

        mCommentList.layoutManager = mLayoutManager

        mCommentList.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = mLayoutManager.getChildCount()
                val totalItemCount = mLayoutManager.getItemCount()
                val pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition()
                // Fires when the last visible row is within three of the end: with 20 items, 6
                // visible and the first at 11, 6 + 11 = 17 >= 17. Repeated scroll events are
                // dropped by tryStartLoading while a fetch runs.
                if (visibleItemCount + pastVisibleItems >= totalItemCount - 3) {
                    //load more
                    loadMore(mCid, mPageNumber)
                }
            }
        })
        initHeaderView(commend)
    }

    private fun initHeaderView(comment: Commends) {
        // Inflated against the list for its layout params but not attached; loadComments installs
        // it as the header.
        mHeaderView = LayoutInflater.from(activity!!).inflate(R.layout.comment_detail_header, rootView?.findViewById<RecyclerView>(R.id.commentList), false)
        mHeaderView?.findViewById<ImageView>(R.id.userIcon)?.also {
            val imgUrl: String = comment.avatar_url
            it.loadImageCircle(imgUrl)
        }
        mHeaderView?.findViewById<TextView>(R.id.userName)?.also {
            it.text = comment.nickname
        }
        mHeaderView?.findViewById<TextView>(R.id.pubTime)?.also {
            it.text = SettleTimeTools.getMarginTimeOrDate(comment.create_time)
        }
        mHeaderView?.findViewById<TextView>(R.id.favor)?.also {
            it.text = comment.likeCount.toString()
        }
        // A reply gets the parent author's nickname in grey before its text, plus a visible quote
        // of the parent comment.
        if (isReplyComment) {
            mHeaderView?.findViewById<TextView>(R.id.content)?.also {
                it.text = Html.fromHtml("<font color=\'#999999\'>回复 ${comment.parent_comment.nickname}: </font>${comment.content}")
            }
            mHeaderView?.findViewById<LinearLayout>(R.id.parentCommentLayout)?.also {
                it.visibility = View.VISIBLE
            }

            mHeaderView?.findViewById<TextView>(R.id.parentContent)?.also {
                it.text = "${comment.parent_comment.nickname}: ${comment.parent_comment.content}"
            }
        } else {
            mHeaderView?.findViewById<TextView>(R.id.content)?.also {
                it.text = comment.content
            }
        }
        //新闻资讯
        if (comment.news != null) {
            mHeaderView?.findViewById<ImageView>(R.id.newsIcon)?.also {
                val imgUrl: String = comment.news.image
                it.loadImage(imgUrl)
            }
            mHeaderView?.findViewById<TextView>(R.id.news)?.also {
                it.text = comment.news.title
            }
            mHeaderView?.findViewById<TextView>(R.id.news)?.also {
                it.setOnClickListener(this)
            }
            mHeaderView?.findViewById<ImageView>(R.id.newsIcon)?.also {
                it.setOnClickListener(this)
            }
        }

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                activity!!.finish()
            }
            R.id.submit -> {
                // Needs a linked news item because its news_id goes with the post; whitespace-only
                // text gets a toast, and otherwise the untrimmed text is posted with this comment
                // as parent.
                if (mNews != null) {
                    if (!TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.editText).text) && !TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.editText).text.trim())) {
                        val comments = Commends()
                        comments.content = view!!.findViewById<EditText>(R.id.editText).text.toString()
                        comments.parent_id = mCid
                        submitComment(comments, mNews!!.news_id)
                        view!!.findViewById<EditText>(R.id.editText).hideKeyboard(activity!!)
                    } else {
                        activity!!.toast("评论不能为空哟")
                    }
                }
            }
            R.id.news, R.id.newsIcon -> {
                // 跳往资讯详情页面
                if (mNews != null) {
                    val context = this@FragmentCommentDetail.context!!
                    // A skip_way of 1 opens the video detail screen, and any other value opens the
                    // news detail screen.
                    if (mNews!!.skip_way == 1) {
                        context.intentToVideoDetail(mNews!!, 10005)
                    } else {
                        context.intentToNewsDetail(mNews!!, 10005)
                    }
                }
            }
        }
    }


    /**
     * Fetches page 1, replaces the list, installs a new header-wrapped adapter, attaches the
     * header and, one second later, scrolls to mCurrentID. The doAsync exception handler clears
     * isLoading if the fetch throws, so later loads are not blocked.
     */
    private fun loadComments(id: Long) = doAsync({ isLoading = false }) {
        if (tryStartLoading()) {
            mPageNumber = 1
            val result: CommendLev2 =
                    Request(activity!!).getCommentDetail(id, ThemeUtils.getUserId(context), mPageNumber)
            uiThread {
                mCommentList.clear()
                mCommentList.addAll(result.new_comment)
                val adapter = CommentDetailAdapter(mCommentList, {})
                view?.findViewById<RecyclerView>(R.id.commentList)?.also {
                    it.adapter = HeaderAndFooterRecyclerViewAdapter(adapter)
                }
                if (mHeaderView != null && view?.findViewById<RecyclerView>(R.id.commentList) != null) {
                    RecyclerViewUtils.setHeaderView(view!!.findViewById<RecyclerView>(R.id.commentList), mHeaderView!!)
                }
                mPageNumber++
                postDelayedToUI({
                    jumpToCurrentComment(mCommentList)
                }, 1000)
                isLoading = false
            }
        }
    }

    /**
     * Adds one to the matching index when a header exists, since the header holds adapter position
     * 0: index 4 scrolls to position 5. With no match, nothing scrolls. Clearing mCurrentID stops
     * reloads after a submit from jumping again.
     */
    private fun jumpToCurrentComment(list: ArrayList<Commends>) {
        if (mCurrentID != 0L) {
            for ((index, comment) in list.withIndex()) {
                if (comment.comment_id == mCurrentID) {
                    var position = index
                    position = if (mHeaderView != null) {
                        position + 1
                    } else {
                        position
                    }
                    view?.findViewById<RecyclerView>(R.id.commentList)?.also {
                        it.smoothScrollToPosition(position)
                    }
                    break
                }
            }
            //重置评论ID
            mCurrentID = 0L
        }
    }

    /**
     * The check and the set happen under one lock, so two threads cannot both see false; whichever
     * caller gets true must clear the flag.
     */
    private fun tryStartLoading(): Boolean = synchronized(this) {
        if (isLoading) {
            false
        } else {
            isLoading = true
            true
        }
    }

    /**
     * Appends the page and notifies the adapter that loadComments installed; pageNumber is
     * mPageNumber as read when the scroll listener fired.
     */
    private fun loadMore(id: Long, pageNumber: Int) = doAsync({ isLoading = false }) {
        if (tryStartLoading()) {
            val result: CommendLev2 =
                    Request(activity!!).getCommentDetail(id, ThemeUtils.getUserId(context), pageNumber)
            uiThread {
                mCommentList.addAll(result.new_comment)
                view?.findViewById<RecyclerView>(R.id.commentList)?.also {
                    it.adapter?.also {
                        it.notifyDataSetChanged()
                    }
                }
                mPageNumber++
                isLoading = false
            }
        }
    }

    /**
     * If another request holds the flag, the submission is skipped without notice.
     */
    private fun submitComment(commend: Commends, nodeId: Int) = doAsync {
        if (tryStartLoading()) {
            val result: Boolean = Request(activity!!).submitComment(commend, ThemeUtils.getUserId(context), nodeId)
            // Cleared before uiThread so the loadComments call below can claim the flag.
            isLoading = false
            if (result) {
                uiThread {
                    // Reloads from page 1 so the list includes the new reply, then empties the
                    // input.
                    loadComments(mCid)
                    view?.findViewById<EditText>(R.id.editText)?.text?.clear()
                }
            } else if (!result) {
                uiThread {
                    activity!!.toast("网络异常，请重试")
                }
            }
        }
    }
}
