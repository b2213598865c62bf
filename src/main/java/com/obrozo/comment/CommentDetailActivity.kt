package com.obrozo.comment

import android.os.Bundle
import com.elrinix.appbase.activity.CommonFragmentActivity
import com.obrozo.comment.fragment.FragmentCommentDetail

class CommentDetailActivity: CommonFragmentActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passed to the fragment as is; this is null when the caller set no COMMENT_INFO extra.
        val comment_info = intent.getBundleExtra("COMMENT_INFO")
        setDefaultFragment(FragmentCommentDetail.getInstance(comment_info))
    }

}
