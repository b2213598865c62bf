/*
 * Stores small app settings and per-channel paging state in Android SharedPreferences, giving each
 * value its own preferences file opened from the Context passed in at construction. Most setters
 * open their file, clear it, write one key and commit, so the file holds only the latest value.
 * The getters read that key back inside a try/catch and fall back to a fixed default when nothing
 * is stored. Per-channel values append the channel id to the file name. A few groups (read ids,
 * the like and collection sets, ad pages and the update-ignore back-off) spread state across
 * several keys or files that their methods must keep in step.
 */
package com.solrovia.model.Cache.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solrovia.model.Entity.business.DataMD.PhoneUser;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.iimedianewsapp.entity.VersionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no state except the Context. Every call reopens its preferences file by name, so values
 * written through one instance are read back through any other instance built from a Context of
 * the same app.
 */
public class SharedPreferencesTools {
    /**
     * Set once by the constructor and used by every method to open preferences files, so it must
     * not be null.
     */
    private Context context;


    /**
     * Keeps the given Context as is; no file is opened until a save or get method runs.
     */
    public SharedPreferencesTools(Context context) {
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
    }


    /**
     * Empties the preferences file with the given name, whichever group it belongs to. For
     * example, passing "recom_count" drops the stored count, so getRecomCount falls back to 0.
     * Mode 0 is Context.MODE_PRIVATE, as in the other methods.
     */
    public void clearAll(String sharedPreferences) {
        SharedPreferences sp = this.context.getSharedPreferences(sharedPreferences, 0);
        if (sp != null)
            sp.edit().clear().commit();
    }


    /**
     * The channel id is appended to the file name, so channel 5 uses the file
     * "channel_startnumber5" and each channel keeps an independent value. Clearing the editor
     * first leaves only the StartNumber key in that file.
     */
    public void saveNewsListStartNumber(int channelId, int startNumber) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_startnumber" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("StartNumber", startNumber);
        // commit writes synchronously and returns whether the write succeeded; that result is not
        // used here or in the other setters.
        editor.commit();
    }

    /**
     * Returns 0 both when nothing was saved for the channel and when the read throws, for example
     * with a ClassCastException if the key holds a non-int value. The exception is printed and
     * logged under the tag "TAG", as in the other guarded getters.
     */
    public int getNewsListStartNumber(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_startnumber" + channelId, 0);
        int startNumber = 0;
        try {
            startNumber = sp.getInt("StartNumber", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return startNumber;
    }

    /**
     * Same scheme as the news start number but with its own file prefix and key, so news and video
     * paging for the same channel id never overwrite each other.
     */
    public void saveVideoListStartNumber(int channelId, int startNumber) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_startnumber_video" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("StartNumber_video", startNumber);
        editor.commit();
    }

    public int getVideoListStartNumber(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_startnumber_video" + channelId, 0);
        int startNumber = 0;
        try {
            startNumber = sp.getInt("StartNumber_video", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return startNumber;
    }
    /**
     * Stores the given int under OptionNumber in a per-channel file; for example, channel 3 uses
     * "option_number3".
     */
    public void saveOptionNumber(int channelId, int startNumber) {
        SharedPreferences sp = this.context.getSharedPreferences("option_number" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("OptionNumber", startNumber);
        editor.commit();
    }

    public int getOptionNumber(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("option_number" + channelId, 0);
        int startNumber = 0;
        try {
            startNumber = sp.getInt("OptionNumber", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return startNumber;
    }

    public void saveNewsListOldStartNumber(int channelId, int startNumber) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_old_startnumber" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("OldStartNumber", startNumber);
        editor.commit();
    }

    /**
     * Unlike the other start-number getters, a missing key yields 10 rather than 0; the local 0 is
     * returned only if the read throws.
     */
    public int getNewsListOldStartNumber(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_old_startnumber" + channelId, 0);
        int startNumber = 0;
        try {
            startNumber = sp.getInt("OldStartNumber", 10);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return startNumber;
    }

    public void saveVideoListOldStartNumber(int channelId, int startNumber) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_old_startnumber_video" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("OldStartNumber_video", startNumber);
        editor.commit();
    }

    /**
     * Video counterpart of getNewsListOldStartNumber, with the same default of 10 for a channel
     * that has nothing saved.
     */
    public int getVideoListOldStartNumber(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_old_startnumber_video" + channelId, 0);
        int startNumber = 0;
        try {
            startNumber = sp.getInt("OldStartNumber_video", 10);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return startNumber;
    }

    /**
     * Takes a boxed Long that putLong unboxes, so the argument must not be null or the call throws
     * before anything is written.
     */
    public void saveTimestamp(int channelId, Long timestamp) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_timestamp" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putLong("Timestamp", timestamp);
        editor.commit();
    }

    /**
     * Returns 0 when nothing is saved; the primitive from getLong is boxed into the returned Long.
     */
    public Long getTimestamp(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_timestamp" + channelId, 0);
        Long timestamp = 0l;
        try {
            timestamp = sp.getLong("Timestamp", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return timestamp;
    }

    /**
     * Video counterpart of saveTimestamp, with its own file prefix and key and the same non-null
     * requirement on the argument.
     */
    public void saveVideoTimestamp(int channelId, Long timestamp) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_timestamp_video" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putLong("Timestamp_video", timestamp);
        editor.commit();
    }

    public Long getVideoTimestamp(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_timestamp_video" + channelId, 0);
        Long timestamp = 0l;
        try {
            timestamp = sp.getLong("Timestamp_video", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return timestamp;
    }

    //存储“为你推荐”的数量，跟通道无关
    public void saveRecomCount(int count) {
        SharedPreferences sp = this.context.getSharedPreferences("recom_count", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("RecomCount", count);
        editor.commit();
    }

    //得到“为你推荐”的数量
    public int getRecomCount() {
        SharedPreferences sp = this.context.getSharedPreferences("recom_count", 0);
        int count = 0;
        try {
            count = sp.getInt("RecomCount", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return count;
    }

    //存储屏幕的宽
    public void saveScreenWidth(int width) {
        SharedPreferences sp = this.context.getSharedPreferences("screen_width", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("ScreenWidth", width);
        editor.commit();
    }

    //获得屏幕的宽
    public int getScreenWidth() {
        SharedPreferences sp = this.context.getSharedPreferences("screen_width", 0);
        int width = 0;
        try {
            width = sp.getInt("ScreenWidth", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return width;
    }

    //存储第一次安装的标志，默认为true:第一次安装，false:不是第一次安装
    public void saveFirstInstall(boolean first) {
        // Because getFirstInstall treats a missing key as true, a fresh install reads true until
        // some caller saves false here.
        SharedPreferences sp = this.context.getSharedPreferences("first_install", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("FirstInstall", first);
        editor.commit();
    }

    //判断是否是第一次安装
    public boolean getFirstInstall() {
        SharedPreferences sp = this.context.getSharedPreferences("first_install", 0);
        // This local false is returned only when the read throws, which differs from the true used
        // when the key is absent.
        boolean first = false;
        try {
            first = sp.getBoolean("FirstInstall", true);//默认值为true
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return first;
    }

    //存储客户端打开的日期
    public void saveFirstOpenDay(int day) {
        // The int is stored exactly as given; no date conversion happens here, and getFirstOpenDay
        // returns 0 until something is saved.
        SharedPreferences sp = this.context.getSharedPreferences("first_open", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("FirstOpen", day);
        editor.commit();
    }

    //获得客户端打开的日期
    public int getFirstOpenDay() {
        SharedPreferences sp = this.context.getSharedPreferences("first_open", 0);
        int day = 0;
        try {
            day = sp.getInt("FirstOpen", 0);//默认值为0
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return day;
    }

    //存储今天是否是第一次打开该app
    public void saveFirstOpenDayBoolean(boolean first) {
        SharedPreferences sp = this.context.getSharedPreferences("first_open_boolean", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("FirstOpenBoolean", first);
        editor.commit();
    }

    //判断今天是否是第一次打开该app
    public boolean getFirstOpenDayBoolean() {
        SharedPreferences sp = this.context.getSharedPreferences("first_open_boolean", 0);
        // As with getFirstInstall, an absent key reads true and only an exception yields false.
        boolean first = false;
        try {
            first = sp.getBoolean("FirstOpenBoolean", true);//默认值为true
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return first;
    }

    public void saveFlashStatus(boolean flash) {
        SharedPreferences sp = this.context.getSharedPreferences("flash_status", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("FlashStatus", flash);
        editor.commit();
    }

    public boolean getFlashStatus() {
        SharedPreferences sp = this.context.getSharedPreferences("flash_status", 0);
        // The initial value and the missing-key default are both true, so every failure path also
        // returns true.
        boolean flash = true;
        try {
            flash = sp.getBoolean("FlashStatus", true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return flash;
    }

    public void saveIMUserId(String id) {
        SharedPreferences sp = this.context.getSharedPreferences("s_imuser_Id", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("s_user_Id", id);
        editor.commit();
    }

    //得到IM用户的id
    public String getIMUserId() {
        // Returns the string "0", not null, when no id has been saved or the read fails.
        SharedPreferences sp = this.context.getSharedPreferences("s_imuser_Id", 0);
        String id = "0";
        try {
            id = sp.getString("s_user_Id", "0");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return id;
    }

    /**
     * The channel and the other channel live in separate files, so saving one never clears the
     * other.
     */
    public void saveChannelIM(String channel) {
        SharedPreferences sp = this.context.getSharedPreferences("imuser_channel", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("user_channel", channel);
        editor.commit();
    }

    public String getChannelIM() {
        SharedPreferences sp = this.context.getSharedPreferences("imuser_channel", 0);
        // An empty string is returned when no channel was saved or the read fails.
        String channel = "";
        try {
            channel = sp.getString("user_channel", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return channel;
    }

    public void saveOtherChannelIM(String channel) {
        SharedPreferences sp = this.context.getSharedPreferences("imuser_otherchannel", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("user_otherchannel", channel);
        editor.commit();
    }

    public String getOtherChannelIM() {
        SharedPreferences sp = this.context.getSharedPreferences("imuser_otherchannel", 0);
        String channel = "";
        try {
            channel = sp.getString("user_otherchannel", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return channel;
    }

    public void saveChannelJijian(String channel) {
        SharedPreferences sp = this.context.getSharedPreferences("jijian_channel", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("ChannelJijian", channel);
        editor.commit();
    }

    /**
     * Same pattern as getChannelIM; returns "" when unset.
     */
    public String getChannelJijian() {
        SharedPreferences sp = this.context.getSharedPreferences("jijian_channel", 0);
        String channel = "";
        try {
            channel = sp.getString("ChannelJijian", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return channel;
    }

    public void saveClearRecom(int num) {
        SharedPreferences sp = this.context.getSharedPreferences("clear_recom", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("clear_recom", num);
        editor.commit();
    }

    /**
     * A missing key gives 1, unlike most int getters here, while an exception path returns 0.
     */
    public int getClearRecom() {
        SharedPreferences sp = this.context.getSharedPreferences("clear_recom", 0);
        int num = 0;
        try {
            num = sp.getInt("clear_recom", 1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return num;
    }

    /**
     * 存储是否是新用户的标志
     *
     * @param isnew
     */
    public void saveIsNewUser(int isnew) {
        SharedPreferences sp = this.context.getSharedPreferences("is_new_user", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("is_new_user", isnew);
        editor.commit();
    }

    /**
     * Returns the stored int unchanged, 0 when unset; no mapping to true or false is done here.
     */
    public int getIsNewUser() {
        SharedPreferences sp = this.context.getSharedPreferences("is_new_user", 0);
        int clear = 0;
        try {
            clear = sp.getInt("is_new_user", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return clear;
    }

    /**
     * 保存已经标记的已读ids
     *
     * @param channelId
     * @param list
     */

    public void saveReadeds(int channelId, ArrayList<Integer> list) {
        // Replaces the channel's stored ids. The per-channel "readers" file is cleared and
        // refilled with keys readers0 to readersN-1 in list order, while the count goes to the
        // separate "readers_num" file. An empty list stores count 0 and leaves the ids file empty.
        // A null list throws at list.size() before anything is committed.
        SharedPreferences sp = this.context.getSharedPreferences("readers" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // getReadeds reads exactly this many readersN keys, so without the count the stored ids
        // would never be returned.
        saveReadersNum(channelId, list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putInt("readers" + i, list.get(i));
        }
        editor.commit();
    }

    /**
     * 得到已经标记的已读ids
     *
     * @param channelId
     * @return
     */

    public ArrayList<Integer> getReadeds(int channelId) {
        // Reads the count from the readers_num file first, then fetches readers0 onward from the
        // channel's ids file, using 0 for any missing key. If a read throws partway, the ids
        // gathered so far are still returned.
        int reader_num = 0;
        ArrayList<Integer> stringArrayList = new ArrayList<Integer>();
        try {
            reader_num = getReadersNum(channelId);
            SharedPreferences sp = this.context.getSharedPreferences("readers" + channelId, 0);
            for (int i = 0; i < reader_num; i++) {
                stringArrayList.add(sp.getInt("readers" + i, 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        //若list内的元素超过19个则删除前面的几个，得到后面最近的19个readids
        int size = stringArrayList.size();
        // Trims from the front so only the last 19 entries remain. With 25 stored ids, 6 removals
        // drop readers0 to readers5 and keep readers6 to readers24. Only the returned list is
        // trimmed; the stored ids are untouched.
        if (size > 19)
            for (int i = 0; i < size - 19; i++) {
                stringArrayList.remove(0);
            }
        return stringArrayList;
    }

    /**
     * 存储已读文章的个数
     *
     * @param count
     */

    public void saveReadersNum(int channelId, int count) {
        // Each channel's count has its own file, such as "readers_num2" for channel 2, kept apart
        // from the ids file.
        SharedPreferences sp = this.context.getSharedPreferences("readers_num" + channelId, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("readers_num", count);
        editor.commit();
    }

    public int getReadersNum(int channelId) {
        SharedPreferences sp = this.context.getSharedPreferences("readers_num" + channelId, 0);
        int count = 0;
        try {
            count = sp.getInt("readers_num", 0);//默认值为0
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return count;
    }

    public void saveHasStartedFromPushReceiver(boolean has) {
        SharedPreferences sp = this.context.getSharedPreferences("hasStartedFromPushReceiver", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("hasStartedFromPushReceiver", has);
        editor.commit();
    }

    /**
     * The file name and the key are the same string; the result is false when unset.
     */
    public boolean getHasStartedFromPushReceiver() {
        SharedPreferences sp = this.context.getSharedPreferences("hasStartedFromPushReceiver", 0);
        boolean ret = false;
        try {
            ret = sp.getBoolean("hasStartedFromPushReceiver", false);//默认值为false
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return ret;
    }


    /**
     * Writes the profile fields and the online flag into one file, cleared first so fields from an
     * earlier user do not linger. A null user throws before anything is committed.
     */
    public void saveUserMini(User user, boolean isOnlan) {
        SharedPreferences sp = this.context.getSharedPreferences("UserMini", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // putString treats a null value as a removal, so getUserMini later returns "" for any
        // field saved as null.
        editor.putString("nickname", user.nickname);
        editor.putString("avatarlocal", user.avatarLocalUrl);
        editor.putString("avatar", user.avatarUrl);
        editor.putString("platformUid", user.platformUid);
        editor.putString("platformname", user.platformname);
        editor.putBoolean("onland", isOnlan);
        editor.commit();
    }

    //判断存储用户是否在线
    public Boolean getUserOnland() {
        // Reads only the onland key written by saveUserMini, not the profile fields, and returns
        // it boxed as a Boolean.
        SharedPreferences sp = this.context.getSharedPreferences("UserMini", 0);
        boolean flash = false;
        try {
            flash = sp.getBoolean("onland", false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return flash;
    }

    public User getUserMini() {
        SharedPreferences sp = this.context.getSharedPreferences("UserMini", 0);
        // Always returns a new User. Fields never saved come back as "", and fields not reached
        // because of an exception keep whatever a new User starts with.
        User user = new User();
        try {
            user.nickname = sp.getString("nickname", "");
            user.avatarLocalUrl = sp.getString("avatarlocal", "");
            user.avatarUrl = sp.getString("avatar", "");
            user.platformUid = sp.getString("platformUid", "");
            user.platformname = sp.getString("platformname", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return user;
    }

    public void saveUserMini4Phone(PhoneUser user, boolean isOnlan) {
        // Uses a separate file from saveUserMini, so the phone login and the platform login each
        // keep their own onland flag.
        SharedPreferences sp = this.context.getSharedPreferences("UserMini4phone", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("phone", user.phone);
        editor.putString("password", user.password);
        editor.putBoolean("onland", isOnlan);
        editor.commit();
    }

    //判断存储用户是否在线
    public Boolean getUserOnland4Phone() {
        // Reports the onland flag of the phone file only; getUserOnland reads the other file's
        // flag.
        SharedPreferences sp = this.context.getSharedPreferences("UserMini4phone", 0);
        boolean flash = false;
        try {
            flash = sp.getBoolean("onland", false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return flash;
    }

    public PhoneUser getUserMini4Phone() {
        SharedPreferences sp = this.context.getSharedPreferences("UserMini4phone", 0);
        // Returns a new PhoneUser whose phone and password are "" when not saved.
        PhoneUser user = new PhoneUser();
        try {
            user.phone = sp.getString("phone", "");
            user.password = sp.getString("password", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return user;
    }

    public void saveUserMini4PhoneMessage(PhoneUserMessage user) {
        // A third profile file. Its nickname and avatar keys reuse the names from the UserMini
        // file but live apart, so they never collide.
        SharedPreferences sp = this.context.getSharedPreferences("UserMini4phonemessage", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("nickname", user.nickname);
        editor.putString("avatar", user.avatar_url);
        editor.commit();
    }

    public PhoneUserMessage getUserMini4PhoneMessage() {
        SharedPreferences sp = this.context.getSharedPreferences("UserMini4phonemessage", 0);
        PhoneUserMessage user = new PhoneUserMessage();
        try {
            user.nickname = sp.getString("nickname", "");
            user.avatar_url = sp.getString("avatar", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return user;
    }

    public void saveFirstResign(boolean isfirst) {
        SharedPreferences sp = this.context.getSharedPreferences("first_resign_boolean", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("FirstResignBoolean", isfirst);
        editor.commit();
    }

    public boolean getFirstResign() {
        SharedPreferences sp = this.context.getSharedPreferences("first_resign_boolean", 0);
        boolean flash = false;
        try {
            // A missing key reads true; the local false is returned only if the read throws.
            flash = sp.getBoolean("FirstResignBoolean", true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return flash;
    }

    public void saveUserLikeDislikeInfo(int id, int flag) {
        // Keeps one string per item in the IdInfos set: the flag digit followed by the id, so flag
        // 2 for id 42 gives "242". Any earlier "1" or "2" entry for the id is removed first, so
        // the id carries at most one of those marks. The set from getStringSet is copied into a
        // new HashSet because that instance must not be modified.
        SharedPreferences sp = this.context.getSharedPreferences("userLikeDislikeInfo", Context.MODE_APPEND);
        //1代表喜欢，2代表不喜欢
        Set<String> idinfos = new HashSet<String>(sp.getStringSet("IdInfos", new HashSet<String>()));
        if (idinfos.contains("1" + id)) {
            idinfos.remove("1" + id);
        }
        if (idinfos.contains("2" + id)) {
            idinfos.remove("2" + id);
        }
        // The flag is written with no check. getUserLikeOrDislike reads back only its first
        // character, so only a single-digit flag round-trips intact.
        idinfos.add(flag + "" + id);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("IdInfos", idinfos);
        // There is no clear() here, unlike the single-value setters, because the set must keep the
        // entries for other ids.
        editor.commit();
    }

    public void removeUserLikeDislikeInfo(int id) {
        // Removes both possible marks for the id and writes the set back; if the id had no mark,
        // the unchanged set is simply rewritten.
        SharedPreferences sp = this.context.getSharedPreferences("userLikeDislikeInfo", Context.MODE_APPEND);
        Set<String> set = new HashSet<String>(sp.getStringSet("IdInfos", new HashSet<String>()));
        if (set.contains("1" + id)) {
            set.remove("1" + id);
        }
        if (set.contains("2" + id)) {
            set.remove("2" + id);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("IdInfos", set);
        editor.commit();
    }

    /**
     * Scans every entry and compares everything after the first character with the id, so "242"
     * matches id 42 but not id 2, whose remainder would have to be "2". Returns the leading digit
     * of the match, or 0 when nothing matches. The set is only read here, so it is not copied.
     */
    public int getUserLikeOrDislike(int id) {
        int res = 0;
        SharedPreferences sp = this.context.getSharedPreferences("userLikeDislikeInfo", Context.MODE_APPEND);
        Set<String> set = sp.getStringSet("IdInfos", new HashSet<String>());
        String sid = String.valueOf(id);
        for (String s : set) {
            // The length check skips entries shorter than two characters, which cannot hold both a
            // flag and an id.
            if (s.length() > 1 && s.substring(1).equals(sid)) {
                res = Integer.valueOf(s.substring(0, 1));
            }
        }
        return res;
    }

    /**
     * Drops the whole IdInfos set, so every id reads back as 0 afterwards.
     */
    public void clearUserLikeDislikeInfo() {

        SharedPreferences sp = this.context.getSharedPreferences("userLikeDislikeInfo", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * Same encoding as the like/dislike set but in its own file with marks 0 and 1. Saving flag 1
     * for id 7 removes "07" and "17", then adds "17".
     */
    public void saveUserCollectionInfo(int id, int flag) {
        SharedPreferences sp = this.context.getSharedPreferences("UserCollectionInfo", Context.MODE_APPEND);
        Set<String> idinfos = new HashSet<String>(sp.getStringSet("IdInfos", new HashSet<String>()));
        if (idinfos.contains("0" + id)) {
            idinfos.remove("0" + id);
        }
        if (idinfos.contains("1" + id)) {
            idinfos.remove("1" + id);
        }
        idinfos.add(flag + "" + id);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("IdInfos", idinfos);
        editor.commit();
    }

    public void removeUserCollectionInfo(int id) {
        SharedPreferences sp = this.context.getSharedPreferences("UserCollectionInfo", Context.MODE_APPEND);
        Set<String> idinfos = new HashSet<String>(sp.getStringSet("IdInfos", new HashSet<String>()));
        if (idinfos.contains("0" + id)) {
            idinfos.remove("0" + id);
        }
        if (idinfos.contains("1" + id)) {
            idinfos.remove("1" + id);
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("IdInfos", idinfos);
        editor.commit();
    }

    /**
     * Returns -1 when the id has no entry, so 0 is a real stored mark here rather than the
     * not-found value it is in getUserLikeOrDislike.
     */
    public int getUserCollectionInfo(int id) {
        int res = -1;
        SharedPreferences sp = this.context.getSharedPreferences("UserCollectionInfo", Context.MODE_APPEND);
        Set<String> idinfos = sp.getStringSet("IdInfos", new HashSet<String>());
        String sid = String.valueOf(id);
        for (String s : idinfos) {
            if (s.length() > 1 && s.substring(1).equals(sid)) {
                res = Integer.valueOf(s.substring(0, 1));
            }
        }
        return res;
    }

    /**
     * Empties the collection set, after which getUserCollectionInfo returns -1 for every id.
     */
    public void clearUserCollectionInfo() {

        SharedPreferences sp = this.context.getSharedPreferences("UserCollectionInfo", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

    }

    //有新版本
    public void saveHasNewVersion(boolean has) {
        // Returns nothing; hasNewVersion reads this flag back and gives false until it is saved.
        SharedPreferences sp = this.context.getSharedPreferences("has_new_version", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("HasNewVersion", has);
        editor.commit();
    }

    public boolean hasNewVersion() {
        SharedPreferences sp = this.context.getSharedPreferences("has_new_version", 0);
        boolean has = false;
        try {
            has = sp.getBoolean("HasNewVersion", false);//默认值为false
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return has;
    }

    //重置忽略时间和忽略标志
    public void resetIgnoreFlag() {
        // Restarts the back-off by storing the current time as IgnoreTime and setting IgnoreFlag
        // to 0. doIgnoreFlag is then true right away, because any elapsed time is at least zero
        // days.
        SharedPreferences spIgnoreTime = this.context.getSharedPreferences("ignore_time", 0);
        SharedPreferences spIgnoreFlag = this.context.getSharedPreferences("ignore_flag", 0);
        Long ignoreTime = System.currentTimeMillis();//获得毫秒数
        SharedPreferences.Editor editorTime = spIgnoreTime.edit();
        editorTime.clear();
        editorTime.putLong("IgnoreTime", ignoreTime);
        editorTime.commit();
        SharedPreferences.Editor editorFlag = spIgnoreFlag.edit();
        editorFlag.clear();
        editorFlag.putInt("IgnoreFlag", 0);
        editorFlag.commit();
    }


    /**
     * Advances the back-off only when the current wait has run out. If the time since IgnoreTime
     * is at least IgnoreFlag days, it stores now as the new IgnoreTime and moves the day count to
     * the next step. Calls made while the wait is still running change nothing.
     */
    public void saveIgnoreFlag() {
        SharedPreferences spIgnoreTime = this.context.getSharedPreferences("ignore_time", 0);
        SharedPreferences spIgnoreFlag = this.context.getSharedPreferences("ignore_flag", 0);
        Long ignoreTimeCurrent = System.currentTimeMillis();//获得毫秒数
        // With no stored time, the default is now, so the elapsed time is 0 and only a flag of 0
        // passes the check below.
        Long ignoreTime = spIgnoreTime.getLong("IgnoreTime", ignoreTimeCurrent);//获得毫秒数,默认为当前毫秒数
        int ignoreFlag = spIgnoreFlag.getInt("IgnoreFlag", 0);//忽略的天数
        // The 1000L factor makes the product a long, and one day is 86,400,000 ms, so flag 3 needs
        // 259,200,000 ms. Example: with flag 3 and IgnoreTime four days ago the check passes, the
        // flag becomes 5 and IgnoreTime becomes now.
        if ((ignoreTimeCurrent - ignoreTime) >= (ignoreFlag * 1000L * 60L * 60L * 24L)) {
            SharedPreferences.Editor editor = spIgnoreTime.edit();
            editor.clear();
            editor.putLong("IgnoreTime", ignoreTimeCurrent);
            editor.commit();
            //忽略天数依次递增：0、1、3、5、15
            switch (ignoreFlag) {
                // A value outside the sequence, such as 2, restarts it at 0. 15 maps to itself, so
                // the wait never grows past fifteen days.
                case 0:
                    ignoreFlag = 1;
                    break;
                case 1:
                    ignoreFlag = 3;
                    break;
                case 3:
                    ignoreFlag = 5;
                    break;
                case 5:
                    ignoreFlag = 15;
                    break;
                case 15:
                    ignoreFlag = 15;
                    break;
                default:
                    ignoreFlag = 0;
                    break;
            }
            SharedPreferences.Editor editorFlag = spIgnoreFlag.edit();
            editorFlag.clear();
            editorFlag.putInt("IgnoreFlag", ignoreFlag);
            editorFlag.commit();
        }

    }


    //忽略标志
    public boolean doIgnoreFlag() {
        // Applies the same elapsed-time test as saveIgnoreFlag but writes nothing, so repeated
        // calls have no effect on state. It returns false only while the current wait has not run
        // out, or if a read throws.
        SharedPreferences spIgnoreTime = this.context.getSharedPreferences("ignore_time", 0);
        SharedPreferences spIgnoreFlag = this.context.getSharedPreferences("ignore_flag", 0);
        boolean doAction = false;
        try {
            Long ignoreTimeCurrent = System.currentTimeMillis();//获得毫秒数
            Long ignoreTime = spIgnoreTime.getLong("IgnoreTime", ignoreTimeCurrent);//获得毫秒数,默认为当前毫秒数
            int ignoreFlag = spIgnoreFlag.getInt("IgnoreFlag", 0);//忽略的天数
            if ((ignoreTimeCurrent - ignoreTime) >= (ignoreFlag * 1000L * 60L * 60L * 24L)) {
                doAction = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return doAction;
    }



    //保存忽略的版本
    public void saveIgnoreVersion(String version) {
        // Only one ignored version is kept, and saving another replaces it.
        SharedPreferences sp = this.context.getSharedPreferences("ignore_version", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("IgnoreVersion", version);
        editor.commit();
    }

    //是否是被忽略的版本
    public boolean isIgnoreVersion(String version) {
        // Uses an exact string comparison. With nothing saved, the stored value reads as "1.0.0",
        // so that version counts as ignored. A null argument returns false.
        SharedPreferences sp = this.context.getSharedPreferences("ignore_version", 0);
        boolean isIgnore = false;
        try {
            String checkVersion = sp.getString("IgnoreVersion", "1.0.0");//默认值为1.0.0
            if (checkVersion.equals(version))
                isIgnore = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return isIgnore;
    }

    //保存新版本信息
    public void saveNewVersionInfo(VersionInfo info) {
        // Writes all four fields together after clearing. A null string field is stored as a
        // removal, so getNewVersionInfo then returns that field's default.
        SharedPreferences sp = this.context.getSharedPreferences("new_version_info", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("flag", info.flag);
        editor.putString("number", info.number);
        editor.putString("url", info.url);
        editor.putString("pub_time", info.pub_time);
        editor.commit();
    }

    //获取新版本信息
    public VersionInfo getNewVersionInfo() {
        // Each field falls back on its own literal when missing: flag 0, number "1.0.0", url "",
        // and a fixed date string for pub_time.
        SharedPreferences sp = this.context.getSharedPreferences("new_version_info", 0);
        VersionInfo info = new VersionInfo();
        try {
            info.flag = sp.getInt("flag", 0);
            info.number = sp.getString("number", "1.0.0");
            info.url = sp.getString("url", "");
            info.pub_time = sp.getString("pub_time", "2016-04-15");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return info;
    }

    //是否直接播放视频
    public void saveDoPlayVideoDirectly(boolean isdo) {
        SharedPreferences sp = this.context.getSharedPreferences("do_play_video_directly", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("DoPlayVideoDirectly", isdo);
        editor.commit();
    }

    //是否直接播放视频
    public boolean doPlayVideoDirectly() {
        // Returns false both when unset and when the read throws.
        SharedPreferences sp = this.context.getSharedPreferences("do_play_video_directly", 0);
        boolean isdo = false;
        try {
            isdo = sp.getBoolean("DoPlayVideoDirectly", false);//默认值为false
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return isdo;
    }

    //视频方向标志
    public void saveVideoOrientationFlag(boolean isdo) {
        SharedPreferences sp = this.context.getSharedPreferences("video_orientation_flag", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("VideoOrientationFlag", isdo);
        editor.commit();
    }

    //视频方向标志
    public boolean doVideoOrientationFlag() {
        // Returns false both when unset and when the read throws, matching doPlayVideoDirectly.
        SharedPreferences sp = this.context.getSharedPreferences("video_orientation_flag", 0);
        boolean isdo = false;
        try {
            isdo = sp.getBoolean("VideoOrientationFlag", false);//默认值为false
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return isdo;
    }

    //BadgerToast的未读数
    public void saveBadgerCount(int count) {
        // Stores the count as given; getBadgerCount returns 0 until something is saved.
        SharedPreferences sp = this.context.getSharedPreferences("badger_count", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("BadgerCount", count);
        editor.commit();
    }

    //BadgerToast的未读数
    public int getBadgerCount() {
        SharedPreferences sp = this.context.getSharedPreferences("badger_count", 0);
        int count = 0;
        try {
            count = sp.getInt("BadgerCount", 0);//默认值为0
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return count;
    }

    //是否需要通知栏的显示
    public void saveBadgerNotification(boolean isShow) {
        SharedPreferences sp = this.context.getSharedPreferences("bager_notification_flag", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putBoolean("BadgerNotification", isShow);
        editor.commit();
    }

    //是否需要通知栏的显示
    public boolean doBadgerNotification() {
        // The missing-key default and the exception path both give true.
        SharedPreferences sp = this.context.getSharedPreferences("bager_notification_flag", 0);
        boolean isdo = true;
        try {
            isdo = sp.getBoolean("BadgerNotification", true);//默认值为true
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return isdo;
    }

    /*锁屏展示标志*/
    public void saveLockScreenFlag(int flagType) {
        SharedPreferences sp = this.context.getSharedPreferences("lock_screen_flag", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("LockScreenFlag", flagType);
        editor.commit();
    }

    /*锁屏展示标志*/
    public int getLockScreenFlag() {
        // Returns 1 both when unset and when the read throws.
        SharedPreferences sp = this.context.getSharedPreferences("lock_screen_flag", 0);
        int flagType = 1;
        try {
            flagType = sp.getInt("LockScreenFlag", 1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return flagType;
    }

    /*锁屏展示时间*/
    public void saveLockScreenTime(String time) {
        SharedPreferences sp = this.context.getSharedPreferences("lock_screen_time", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("LockScreenTime", time);
        editor.commit();
    }

    /*锁屏展示时间*/
    public String getLockScreenTime() {
        // Returns the string "0730" when nothing is saved; the value stays a string and is not
        // parsed here.
        SharedPreferences sp = this.context.getSharedPreferences("lock_screen_time", 0);
        String time = "0730";
        try {
            time = sp.getString("LockScreenTime", "0730");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return time;
    }

    /**
     * ChannelRefreshFlag and ChannelRefreshTime are two longs in separate files. Neither method
     * reads the clock or compares them; each simply stores the value passed in.
     */
    public void saveChannelRefreshFlag(long time) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_refresh_flag", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putLong("ChannelRefreshFlag", time);
        editor.commit();
    }

    /**
     * Returns 0 when nothing has been saved or the read throws.
     */
    public long getChannelRefreshFlag() {
        SharedPreferences sp = this.context.getSharedPreferences("channel_refresh_flag", 0);
        long time = 0;
        try {
            time = sp.getLong("ChannelRefreshFlag", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return time;
    }

    public void saveChannelRefreshTime(long time) {
        SharedPreferences sp = this.context.getSharedPreferences("channel_refresh_time", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putLong("ChannelRefreshTime", time);
        editor.commit();
    }

    public long getChannelRefreshTime() {
        SharedPreferences sp = this.context.getSharedPreferences("channel_refresh_time", 0);
        long time = 0;
        try {
            time = sp.getLong("ChannelRefreshTime", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return time;
    }

    /*保存广告页展示时间*/
    public void saveAdPageTimeStamp(long timestamp) {
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_time_stamp", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putLong("AdPageTimeStamp", timestamp);
        editor.commit();
    }

    /*获取广告页展示时间*/
    public long getAdPageTimeStamp() {
        // Returns 0 when no timestamp has been saved.
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_time_stamp", 0);
        long timestamp = 0;
        try {
            timestamp = sp.getLong("AdPageTimeStamp", 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "没有数据");
        }
        return timestamp;
    }

    //保存广告页第几张
    public void saveAdImgIndex(int num) {
        SharedPreferences sp = this.context.getSharedPreferences("ad_img_index", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("AdImgIndex", num);
        editor.commit();
    }

    //获取广告页第几张
    public int getAdImgIndex() {
        // Unlike most getters, this one has no try/catch, so a non-int value under the key throws
        // a ClassCastException to the caller.
        SharedPreferences sp = this.context.getSharedPreferences("ad_img_index", 0);
        int num = 0;
        num = sp.getInt("AdImgIndex", 0);
        return num;
    }

    //保存广告页第几张的url
    public void saveAdPageUrl(int num, String url) {
        // Does not clear the file, so URLs for different indexes accumulate as AdPageUrl0,
        // AdPageUrl1 and so on. Saving an index again overwrites only that key.
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_url", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AdPageUrl" + num, url);
        editor.commit();
    }

    //获取广告页第几张的url
    public String getAdPageUrl(int num) {
        // Returns "" for an index with no saved URL, with no try/catch.
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_url", 0);
        String url = "";
        url = sp.getString("AdPageUrl" + num, "");
        return url;
    }

    //保存广告页第几张的结束时间
    public void saveAdPageEndtime(int num, long endtime) {
        // Indexed and not cleared, like the URLs, so end times for several indexes coexist in one
        // file.
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_endtime", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("AdPageEndtime" + num, endtime);
        editor.commit();
    }

    //获取广告页第几张的结束时间
    public long getAdPageEndtime(int num) {
        // Returns 0 for an index with no saved end time.
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_endtime", 0);
        long endtime = 0;
        endtime = sp.getLong("AdPageEndtime" + num, 0);
        return endtime;
    }


    //保存广告页更新的第几张
    public void saveAdImgUpdateIndex(int num) {
        // Unlike the indexed ad values, this single index is cleared and rewritten as one key.
        SharedPreferences sp = this.context.getSharedPreferences("ad_img_update_index", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("AdImgUpdateIndex", num);
        editor.commit();
    }

    //获取广告页更新的第几张
    public int getAdImgUpdateIndex() {
        SharedPreferences sp = this.context.getSharedPreferences("ad_img_update_index", 0);
        int num = 0;
        num = sp.getInt("AdImgUpdateIndex", 0);
        return num;
    }

    //保存广告页第几个id
    public void saveAdPageId(int num, String id) {
        // Indexed without clearing, like the URLs and end times, so one ad's id, URL and end time
        // sit under the same index across three files.
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_id", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AdPageId" + num, id);
        editor.commit();
    }

    //获取广告页第几个id
    public String getAdPageId(int num) {
        // Returns the string "-1" for an index with no saved id.
        SharedPreferences sp = this.context.getSharedPreferences("ad_page_id", 0);
        String id = "-1";
        id = sp.getString("AdPageId" + num, "-1");
        return id;
    }

    /**
     * 根据背景音乐的设置， 提示双击的次数
     *
     */
    public void updateTipDoubleClickBgMusic(){
        // Read-modify-write counter: it reads the current count (0 if unset), adds one and stores
        // the result, so the first call stores 1. apply updates the in-memory value at once and
        // writes to disk in the background, so an immediate getTipDoubleClickBgMusic already sees
        // the new count.
        SharedPreferences sp = this.context.getSharedPreferences("tip_double_click_bg_music", 0);
       int times = sp.getInt("TipDoubleClickBgMusic", 0)+ 1;
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("TipDoubleClickBgMusic", times);
        editor.apply();
    }

    /**
     * Returns 0 until updateTipDoubleClickBgMusic has run at least once.
     */
    public int getTipDoubleClickBgMusic(){
        SharedPreferences sp = this.context.getSharedPreferences("tip_double_click_bg_music", 0);
        return  sp.getInt("TipDoubleClickBgMusic", 0);
    }

    /**
     * 根据新闻的滑动， 提示次数
     *
     */
    public void updateTipSliderNews(){
        // Same counter scheme as the background-music tip, kept in its own file: each call adds
        // one to the stored count.
        SharedPreferences sp = this.context.getSharedPreferences("tip_slider_news", 0);
        int times = sp.getInt("TipSliderNews", 0)+ 1;
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putInt("TipSliderNews", times);
        editor.apply();
    }

    /**
     * Returns 0 until updateTipSliderNews has run at least once.
     */
    public int getTipSliderNews(){
        SharedPreferences sp = this.context.getSharedPreferences("tip_slider_news", 0);
        return  sp.getInt("TipSliderNews", 0);
    }


}
