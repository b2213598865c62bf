/*
 * Keeps the background music playlist in a static list shared by all instances, placing each track
 * at the index given by its serial_id. URLs and titles are read out in that same order. Creating
 * an instance replaces the shared list with an empty one, which drops any tracks merged earlier.
 */
package com.solrovia.iimedianewsapp.music;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elrinix.appbase.utils.NetworkUtils;
import com.solrovia.model.Entity.business.DataMD.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表管理器
 *
 */
public class MusicManager {

    private static List<Music> musics = null;

    public MusicManager() {
        musics = new ArrayList<Music>();

    }

    public List<String> getUrls() {
        List<String> urls = new ArrayList<String>();

        for (Music music: musics) {
            urls.add(music.url);
        }

        return urls;
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<String>();

        for (Music music: musics) {
            titles.add(music.title);
        }

        return titles;
    }

    /**
     * 更新音乐列表
     * @param newlist 新版列表
     */
    public void setMusicList(List<Music> newlist) {
        for (int i=0; i<newlist.size(); i++) {
            // Only entries with app_id 1 enter the playlist; all others are skipped.
            if (newlist.get(i).app_id != 1) {
                continue;
            }

            // update new music
            if (musics.size() > newlist.get(i).serial_id
                    && TextUtils.equals(newlist.get(i).id, musics.get(newlist.get(i).serial_id).id)) {
                continue;
            }

            // A slot whose id already matches was skipped above. Otherwise an existing slot is
            // replaced, or the track is inserted at its serial_id. serial_id must lie between 0
            // and the current size, because List.add at a larger index throws: with 2 tracks,
            // serial_id 2 appends but 3 fails.
            if (musics.size() > newlist.get(i).serial_id) {
                musics.set(newlist.get(i).serial_id, newlist.get(i));
            } else {
                musics.add(newlist.get(i).serial_id, newlist.get(i));
            }

            Log.d("MusicManager", "** update music : " + newlist.get(i).id);
        }
    }

    /**
     * 判断列表是否可以播放
     * @param context Activity上下文
     * @return true | false
     */
    public boolean isPlayable(Context context) {
        // 网络不可用
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        // Playable only when the network is available and at least one track is stored.
        if (musics == null || musics.size() <= 0) {
            return false;
        }

        return true;
    }
}
