/*
 * A comment draft kept locally, holding its text and a time in a long. Each static method fetches
 * the LiteOrm instance from the application's core action on every call rather than caching it.
 * update works on the list that queryAll returns: it rewrites the entries that match this draft,
 * then hands the class and the changed list to the ORM.
 */
package com.solrovia.iimedianewsapp.entity;

import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.solrovia.iimedianewsapp.SampleApplicationLike;

import java.util.List;

/**
 * 记事: 本地保存的一条评论草稿
 */
public class RecordItem {
    private String content;
    private long time;

    public RecordItem() {
    }

    public RecordItem(String content, long time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    private static LiteOrm liteOrm() {
        return SampleApplicationLike.getInstance().getCoreAction().getLiteOrm();
    }

    public static List<RecordItem> queryAll() {
        return liteOrm().b(RecordItem.class);
    }

    public static void save(RecordItem item) {
        liteOrm().a(item);
    }

    /**
     * 改写这条记事并保存
     */
    public void update(String content, long time) {
        List<RecordItem> all = queryAll();
        for (RecordItem item : all) {
            // Matching uses this draft's old time and content, so the fields must not be
            // overwritten before this loop. Every entry equal in both fields is rewritten,
            // including duplicates. TextUtils.equals treats two null contents as equal.
            if (item.time == this.time && TextUtils.equals(item.content, this.content)) {
                item.content = content;
                item.time = time;
            }
        }
        // This object is updated only after the loop, so later matches against it use the new
        // values.
        this.content = content;
        this.time = time;
        LiteOrm orm = liteOrm();
        orm.a(RecordItem.class);
        orm.a(all);
    }
}
