package com.obrozo.comment.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrovia.model.Entity.business.DataMD.Commends
import com.obrozo.comment.R
import kotlinx.android.synthetic.main.comment_item.view.*
import java.util.ArrayList

/**
 * Each row shows one of the user's own comments together with the news item it was posted on.
 */
class CommentListAdapter(val list: ArrayList<Commends>, val itemClickListener: (View,Commends) -> Unit) : RecyclerView.Adapter<CommentListAdapter.ViewHolder>(){
    val TYPE_COMMON = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.comment_item,parent,false)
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

    class ViewHolderCommon(view: View, val itemClickListener: (View,Commends) -> Unit): ViewHolder(view){
        override fun bind(comment: Commends) {
            itemView.comment.text = comment.content
            // This expects comment.news to be present for every row.
            itemView.news.text = comment.news.title
            itemView.favor.text = comment.likeCount.toString()
            itemView.comment_cnt.text = comment.comment_count.toString()
            // The news view has its own listener, so a tap on it does not reach the row listener.
            // The first argument tells the callback which part was tapped.
            itemView.news.setOnClickListener { itemClickListener(itemView.news,comment) }
            itemView.setOnClickListener { itemClickListener(itemView.comment,comment) }
        }
    }

}
