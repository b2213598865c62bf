/*
 * Collects identifiers of news and video items into one comma-terminated string, each identifier
 * at most once per process, and hands the string out in drains. The setters do their work later on
 * a background pool thread, so a drain right after a set may miss those items. Both setters and
 * the drain share the static state under one lock, whatever instance is used.
 */
package com.solrovia.model.Cache;

import android.os.Process;

import com.elrinix.appbase.threadpool.manager.NamedTask;
import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.Video;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoData {

    private static String lastNewsList = "";
    /**
     * Every identifier ever queued stays here after draining, so a later set for the same
     * identifier adds nothing.
     */
    private static List<String> submitedList = new ArrayList<String>();
    private static final Object mlock = new Object();

    /**
     * Returns everything gathered so far and clears it in one locked step, so an identifier added
     * concurrently lands in this result or the next one.
     */
    public String getLastNewsList() {
        synchronized (mlock) {
            String ret = "" + lastNewsList;
            lastNewsList = "";
            return ret;
        }
    }

    public void setLastNewsList(final List<News> newsList, final int start, final int end) {
        AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                synchronized (mlock) {
                    // A range is skipped whole unless 0 <= start <= end <= size. An end equal to
                    // the list size covers the last element.
                    if (newsList != null && newsList.size() >= end && end >= start && start >= 0) {
                        for (int i = start; i < end; i++) {
                            // The leading comma lets the first entry match too: with 'a1,b2,'
                            // stored, ',a1,b2,' contains ',b2,' for b2, while '1' is not mistaken
                            // for part of 'a1'.
                            if (newsList.get(i).sn != null
                                    && !submitedList.contains(newsList.get(i).sn)
                                    && !("," + lastNewsList).contains("," + newsList.get(i).sn + ",")) {
                                lastNewsList = lastNewsList + newsList.get(i).sn + ",";
                                submitedList.add(newsList.get(i).sn);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same range and duplicate rules as the news setter, writing to the same string and set.
     */
    public void setLastVideoList(final List<Video> videoList, final int start, final int end) {
        AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                synchronized (mlock) {
                    if (videoList != null && videoList.size() >= end && end >= start && start >= 0) {
                        for (int i = start; i < end; i++) {
                            if (videoList.get(i).sn != null
                                    && !submitedList.contains(videoList.get(i).sn)
                                    && !("," + lastNewsList).contains("," + videoList.get(i).sn + ",")) {
                                lastNewsList = lastNewsList + videoList.get(i).sn + ",";
                                submitedList.add(videoList.get(i).sn);
                            }
                        }
                    }
                }
            }
        });
    }

}
