/*
 * Shows a paged list of new comments with pull-to-refresh and scroll-triggered paging, fetching
 * through Request.getCommentNew on Anko background threads and applying results on the UI thread.
 * loadComments replaces the list with page 1 and builds a new adapter; loadMore appends later
 * pages to the same list and notifies that adapter. The isLoading flag is shared between them, so
 * only one fetch runs at a time.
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
import com.obrozo.comment.adapter.CommentNewAdapter
import com.obrozo.comment.net.Request
import com.obrozo.comment.router.intentToCommentDetail
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FragmentCommentNew : Fragment(),
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {


    /**
     * Set under the fragment's lock when a fetch starts and cleared once its results are applied
     * or its fetch fails; a fetch finding it set returns at once.
     */
    @Volatile private var isLoading: Boolean = false
    /**
     * Cached so that returning to this fragment reuses the inflated layout and loaded list instead
     * of loading again.
     */
    private var rootView: View? = null
    private var mCommentList = ArrayList<Commends>()
    private var mPageNumber: Int = 1

    companion object {
        fun getInstance(): FragmentCommentNew = FragmentCommentNew()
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
            setOnRefreshListener(this@FragmentCommentNew)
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

    private fun loadComments() = doAsync {
        // Test-and-set under one lock; a refresh that loses still clears the spinner the swipe
        // gesture showed.
        synchronized(this@FragmentCommentNew) {
            if (isLoading) {
                uiThread {
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                        isRefreshing = false
                    }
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
        // A refresh always restarts from page 1.
        mPageNumber = 1
        // A failed fetch is handled here rather than by a doAsync handler: it releases the guard
        // and stops the spinner, keeping the current list.
        val data = try {
            Request(activity).getCommentNew(ThemeUtils.getUserId(context), mPageNumber)
        } catch (e: Exception) {
            isLoading = false
            uiThread {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                    isRefreshing = false
                }
            }
            return@doAsync
        }
        uiThread {
            mCommentList.clear()
            mCommentList.addAll(data)
            view?.findViewById<RecyclerView>(R.id.commentList)?.apply {
                adapter = CommentNewAdapter(mCommentList) {
                    // A tapped item opens comment detail with its parent comment and its own
                    // comment id.
                    this@FragmentCommentNew.context.intentToCommentDetail(it.parent_comment, it.comment_id)
                }
            }
            // Advances to page 2 after a refresh; the guard is released only after the list holds
            // the new data.
            mPageNumber++
            isLoading = false
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                isRefreshing = false
            }
        }
    }

    /**
     * If the fetch throws, the handler only releases the guard, so the same page is requested on
     * the next qualifying scroll.
     */
    private fun loadMore(pageNumber: Int) = doAsync({ isLoading = false }) {
        synchronized(this@FragmentCommentNew) {
            if (isLoading) {
                return@doAsync
            }
            isLoading = true
        }
        val data = Request(activity).getCommentNew(ThemeUtils.getUserId(context), pageNumber)
        uiThread {
            // Appends into the list the current adapter already holds, so notifying it is enough
            // to show the new page.
            mCommentList.addAll(data)
            view?.findViewById<RecyclerView>(R.id.commentList)?.apply {
                adapter?.notifyDataSetChanged()
            }
            mPageNumber++
            isLoading = false
        }
    }

}
