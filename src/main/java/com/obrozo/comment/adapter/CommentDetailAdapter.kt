package com.obrozo.comment.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrovia.model.Entity.business.DataMD.Commends
import com.obrozo.comment.R
import com.obrozo.comment.extension.loadImageCircle
import com.obrozo.xwmodel.utils.SettleTimeTools
import kotlinx.android.synthetic.main.comment_item_detail.view.*
import java.util.ArrayList

/**
 * One row per Commends in list. The adapter keeps the caller's list, so the owner must notify it
 * after changing that list.
 */
class CommentDetailAdapter(val list: ArrayList<Commends>, val itemClickListener: (Commends) -> Unit) : RecyclerView.Adapter<CommentDetailAdapter.ViewHolder>(){
    val TYPE_COMMON = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.comment_item_detail,parent,false)
        return ViewHolderCommon(view,itemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * There is only one row type, so onCreateViewHolder can ignore viewType.
     */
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
            itemView.userIcon.loadImageCircle(comment.avatar_url)
            // The listener is set again on every bind because holders are recycled. Without this,
            // a reused row would report the comment it showed before.
            itemView.setOnClickListener { itemClickListener(comment) }
        }
    }

}
