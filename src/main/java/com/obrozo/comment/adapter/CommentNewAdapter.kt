package com.obrozo.comment.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrovia.model.Entity.business.DataMD.Commends
import com.obrozo.comment.R
import com.obrozo.comment.extension.loadImageCircle
import com.obrozo.xwmodel.utils.SettleTimeTools
import kotlinx.android.synthetic.main.comment_item_new.view.*
import java.util.ArrayList

/**
 * Rows for incoming replies. Each row also shows the comment that was replied to.
 */
class CommentNewAdapter(val list: ArrayList<Commends>, val itemClickListener: (Commends) -> Unit) : RecyclerView.Adapter<CommentNewAdapter.ViewHolder>(){
    val TYPE_COMMON = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.comment_item_new,parent,false)
        return ViewHolderCommon(view,itemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_COMMON
    }

    open  class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        open fun bind(comment: Commends) {}
    }

    class ViewHolderCommon(view: View, val itemClickListener: (Commends) -> Unit): ViewHolder(view){
        override fun bind(comment: Commends) {
            itemView.userName.text = comment.nickname
            itemView.pubTime.text = SettleTimeTools.getMarginTimeOrDate(comment.create_time)
            itemView.content.text = comment.content
            // A null parent_comment means the comment that was replied to is gone, so a fixed
            // "deleted" notice is shown in its place.
            itemView.target.text = if (comment.parent_comment == null) "该评论已被删除" else comment.parent_comment.content
            itemView.userIcon.loadImageCircle(comment.avatar_url)
            // The listener is set again on every bind so a recycled row reports its current
            // comment.
            itemView.setOnClickListener { itemClickListener(comment) }
        }
    }

}
