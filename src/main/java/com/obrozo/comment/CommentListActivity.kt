package com.obrozo.comment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.elrinix.appbase.activity.BaseActivity
import com.obrozo.comment.fragment.FragmentCommentList
import com.obrozo.comment.fragment.FragmentCommentNew
import kotlinx.android.synthetic.main.activity_comment_list.*

class CommentListActivity: BaseActivity(){

    private val mFragments = ArrayList<Fragment>()
    // Titles are matched to mFragments by position, so both lists must keep the same order and
    // length.
    private val mTitles = arrayListOf("我的评论","未读消息")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_list)
        mFragments.add(FragmentCommentList.getInstance())
        mFragments.add(FragmentCommentNew.getInstance())
        content.adapter = CommentPagerAdapter(supportFragmentManager)
        tabs.setViewPager(content)

        if(intent.getBooleanExtra("IS_NEW_COMMENT",false)){
            // Index 1 is FragmentCommentNew, the second fragment added above. Without the extra,
            // the first page stays selected.
            tabs.currentTab = 1
        }

        back.setOnClickListener { finish() }
    }


    inner class  CommentPagerAdapter(fm:FragmentManager) : FragmentPagerAdapter(fm){

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitles[position]
        }

    }
}
