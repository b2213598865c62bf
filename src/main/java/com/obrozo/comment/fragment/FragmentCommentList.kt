/*
 * Shows a paged comment list with pull-to-refresh and scroll-triggered paging, fetching on Anko
 * background threads and applying results on the UI thread. loadComments replaces the list with
 * page 1 and builds a new adapter. loadMore appends the next page to that same list and only
 * notifies the existing adapter. Both share the isLoading flag, so only one fetch runs at a time.
 */
package com.obrozo.comment.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrinix.appbase.helper.ThemeUtils
import com.solrovia.model.Entity.business.DataMD.Commends
import com.obrozo.comment.R
import com.obrozo.comment.adapter.CommentListAdapter
import com.obrozo.comment.net.Request
import com.obrozo.comment.router.intentToCommentDetail
import com.obrozo.comment.router.intentToNewsDetail
import com.obrozo.comment.router.intentToVideoDetail
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FragmentCommentList : Fragment(),
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * Set under the fragment's lock by whichever fetch starts first, and cleared on the UI thread
     * once its results are applied or by an exception handler; a fetch that finds it set returns
     * without requesting.
     */
    @Volatile private var isLoading: Boolean = false
    /**
     * Kept across view recreation, so inflation and the first load happen only while it is null.
     */
    private var rootView: View? = null
    private var mCommentList = ArrayList<Commends>()
    /**
     * Next page to request: reset to 1 by a refresh, then one past the last page applied.
     */
    private var mPageNumber: Int = 1

    companion object {
        fun getInstance(): FragmentCommentList = FragmentCommentList()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater?.inflate(R.layout.fragment_comment_list, container, false)
            initData()
            initView()
        }
        ((rootView?.parent) as? ViewGroup)?.removeView(rootView)
        return rootView
    }

    private fun initData() {
        loadComments()
    }

    private fun initView() {
        (rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) as SwipeRefreshLayout).apply {
            setColorSchemeResources(R.color.base_color)
            setOnRefreshListener(this@FragmentCommentList)
        }
        (rootView?.findViewById<RecyclerView>(R.id.commentList) as RecyclerView).apply {
            val llm = LinearLayoutManager(activity)
            this.layoutManager = llm
            setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val visibleItemCount = llm.childCount
                    val totalItemCount = llm.itemCount
                    val firstVisibleItemPosition = llm.findFirstVisibleItemPosition()
                    // Load the next page once the list is within three items of its end
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 3) {
                        loadMore(mPageNumber)
                    }
                }
            })
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(view: View) {

    }


    override fun onRefresh() {
        loadComments()
    }

    /**
     * The first lambda is the exception handler: if the fetch throws, it releases the guard and
     * stops the spinner, posting that through the activity.
     */
    private fun loadComments() = doAsync({
        isLoading = false
        activity?.runOnUiThread { view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false }
    }) {
        // Test-and-set under one lock so two tasks cannot both see false and start fetching; a
        // refresh that loses still clears the spinner the swipe turned on.
        synchronized(this@FragmentCommentList) {
            if (isLoading) {
                uiThread {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                }
                return@doAsync
            }
            isLoading = true
        }
        uiThread {
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                isRefreshing = true
            }
        }
        mPageNumber = 1
        val data = Request(activity).getCommentList(ThemeUtils.getUserId(context), mPageNumber)
        uiThread {
            mCommentList.clear()
            mCommentList.addAll(data)
            view?.findViewById<RecyclerView>(R.id.commentList)?.apply {
                adapter = CommentListAdapter(mCommentList) { v, item ->
                    when (v.id) {
                        R.id.news -> {
                            // A tapped news item opens the video screen when skip_way is 1,
                            // otherwise the news screen.
                            if (item.news.skip_way == 1) {
                                this@FragmentCommentList.context.intentToVideoDetail(item.news, 10005)
                            } else {
                                this@FragmentCommentList.context.intentToNewsDetail(item.news, 10005)
                            }
                        }
                        R.id.comment -> {
                            this@FragmentCommentList.context.intentToCommentDetail(item)
                        }
                    }
                }
            }
            // After page 1 this makes the next loadMore request page 2; the guard is released only
            // after the list is updated.
            mPageNumber++
            isLoading = false
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                isRefreshing = false
            }
        }
    }


    /**
     * pageNumber is read when the scroll fires; if the fetch throws, the handler releases the
     * guard and leaves the list and page number unchanged.
     */
    private fun loadMore(pageNumber: Int) = doAsync({ isLoading = false }) {
        synchronized(this@FragmentCommentList) {
            if (isLoading) {
                return@doAsync
            }
            isLoading = true
        }
        val data = Request(activity).getCommentList(ThemeUtils.getUserId(context), pageNumber)
        uiThread {
            mCommentList.addAll(data)
            view?.findViewById<RecyclerView>(R.id.commentList)?.apply {
                adapter?.notifyDataSetChanged()
            }
            mPageNumber++
            isLoading = false
        }
    }


}
