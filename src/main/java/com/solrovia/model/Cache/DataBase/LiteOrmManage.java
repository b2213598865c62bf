/*
 * Keeps the news navigation channels in two groups, the user's chosen channels and the rest, in a
 * LiteOrm database file and in static lists. getLiteOrmInstance must run first: it obtains the
 * LiteOrm handle once, builds the built-in default groups, and hands them to getDefault when the
 * list returned for the channel class is empty. updateLists loads both groups into the current
 * lists, the getters fall back to the defaults, and writerData and modifyUserChannel write edited
 * groups back.
 */
package com.solrovia.model.Cache.DataBase;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 导航栏数据管理：
 * <br>数据库存储；
 * <br>内存读写；
 * <br>数据持久化；
 */
public class LiteOrmManage {
    /**
     * Static, as is every field, so all callers share one handle and one set of lists; methods
     * that reach the handle need getLiteOrmInstance to have run first.
     */
    private static LiteOrm mLiteOrm;
    public static LiteOrmManage liteOrmManage;
    /**
     * Set only by updateLists or getUserList; the getters hand out this very list, so changes made
     * by callers change the cache.
     */
    public static List<ChannelItemModel> currentUserChannels;
    public static List<ChannelItemModel> currentOtherChannels;
    /**
     * Built by initialDefault and null until getLiteOrmInstance has run; used as seed data and as
     * the getters' fallback.
     */
    public static List<ChannelItemModel> defaultUserChannels;
    public static List<ChannelItemModel> defaultOtherChannels;

    private LiteOrmManage(){}

    public static LiteOrmManage getManage(){
        if(liteOrmManage==null){
            liteOrmManage = new LiteOrmManage();
        }
        return liteOrmManage;
    }

    public LiteOrm getLiteOrmInstance(Context context){
        if(mLiteOrm==null){
            DataBaseConfig config=new DataBaseConfig(context,"iimedianewsliteorm.db");
            config.b = false;
            config.d=1;
            config.e=null;
            mLiteOrm = LiteOrm.a(config);

            // A size of zero sends the defaults to getDefault; any other size leaves the stored
            // channels untouched.
            List<ChannelItemModel> array = mLiteOrm.b(ChannelItemModel.class);
            Log.d("liteorm", "** channel list size on db is "+array.size());
            // Runs before the size check, so the defaults exist as a fallback even when channels
            // are already stored.
            initialDefault();
            if(array.size()==0){
                getDefault();
            }
        }
        return mLiteOrm;
    }

    /**
     * Rebuilds both default groups. The fourth constructor argument is 1 for every user entry and
     * 0 for every other entry, the values the selected-column queries look for, and the third
     * argument rises within each group.
     */
    private void initialDefault(){
        defaultUserChannels = new ArrayList<ChannelItemModel>();
        defaultOtherChannels = new ArrayList<ChannelItemModel>();
        if(TextUtils.equals("com.solrovia.data","com.obrozo.nanguozaobao")){
            ChannelItemModel item1 = new ChannelItemModel(1005598,"南宁",1,1);
            ChannelItemModel item2 = new ChannelItemModel(1005597,"广西",2,1);
            ChannelItemModel item3 = new ChannelItemModel(1000,"推荐",3,1);
            ChannelItemModel item4 = new ChannelItemModel(1005594,"国内",4,1);
            ChannelItemModel item5 = new ChannelItemModel(1005596,"国际",5,1);
            ChannelItemModel item6 = new ChannelItemModel(1005595,"百科",6,1);
            ChannelItemModel item7 = new ChannelItemModel(1005593,"时尚",7,1);

            ChannelItemModel item8 = new ChannelItemModel(7,"段子",1,0);
            ChannelItemModel item9 = new ChannelItemModel(8,"房产",2,0);
            ChannelItemModel item10 = new ChannelItemModel(10,"健康",4,0);
            ChannelItemModel item11 = new ChannelItemModel(12,"军事",5,0);
            ChannelItemModel item12 = new ChannelItemModel(13,"科技",6,0);
            ChannelItemModel item13 = new ChannelItemModel(16,"汽车",7,0);
            ChannelItemModel item14 = new ChannelItemModel(17,"情感",8,0);
            ChannelItemModel item15 = new ChannelItemModel(21,"体育",10,0);
            defaultUserChannels.add(item1);
            defaultUserChannels.add(item2);
            defaultUserChannels.add(item3);
            defaultUserChannels.add(item4);
            defaultUserChannels.add(item5);
            defaultUserChannels.add(item6);
            defaultUserChannels.add(item7);
            defaultOtherChannels.add(item8);
            defaultOtherChannels.add(item9);
            defaultOtherChannels.add(item10);
            defaultOtherChannels.add(item11);
            defaultOtherChannels.add(item12);
            defaultOtherChannels.add(item13);
            defaultOtherChannels.add(item14);
            defaultOtherChannels.add(item15);
        }else {
            ChannelItemModel item1 = new ChannelItemModel(0,"推荐",1,1);
            ChannelItemModel item2 = new ChannelItemModel(1,"财经",2,1);
            ChannelItemModel item3 = new ChannelItemModel(2,"娱乐",3,1);
            ChannelItemModel item4 = new ChannelItemModel(4,"历史",4,1);
            ChannelItemModel item5 = new ChannelItemModel(6,"创客",5,1);
            ChannelItemModel item6 = new ChannelItemModel(7,"段子",1,0);
            ChannelItemModel item7 = new ChannelItemModel(8,"房产",2,0);
            ChannelItemModel item8 = new ChannelItemModel(9,"国际",3,0);
            ChannelItemModel item9 = new ChannelItemModel(10,"健康",4,0);
            ChannelItemModel item10 = new ChannelItemModel(12,"军事",5,0);
            ChannelItemModel item11 = new ChannelItemModel(13,"科技",6,0);
            ChannelItemModel item12 = new ChannelItemModel(16,"汽车",7,0);
            ChannelItemModel item13 = new ChannelItemModel(17,"情感",8,0);
            ChannelItemModel item14 = new ChannelItemModel(19,"时尚",9,0);
            ChannelItemModel item15 = new ChannelItemModel(21,"体育",10,0);
            ChannelItemModel item16 = new ChannelItemModel(23,"国内",11,0);
            defaultUserChannels.add(item1);
            defaultUserChannels.add(item2);
            defaultUserChannels.add(item3);
            defaultUserChannels.add(item4);
            defaultUserChannels.add(item5);
            defaultOtherChannels.add(item6);
            defaultOtherChannels.add(item7);
            defaultOtherChannels.add(item8);
            defaultOtherChannels.add(item9);
            defaultOtherChannels.add(item10);
            defaultOtherChannels.add(item11);
            defaultOtherChannels.add(item12);
            defaultOtherChannels.add(item13);
            defaultOtherChannels.add(item14);
            defaultOtherChannels.add(item15);
            defaultOtherChannels.add(item16);
        }

    }

    /**
     * The same three calls, in the same order, as writerData: the channel class first, then the
     * user group with ConflictAlgorithm.Abort, then the other group.
     */
    private void getDefault(){
        mLiteOrm.a(ChannelItemModel.class);
        mLiteOrm.a(defaultUserChannels, ConflictAlgorithm.Abort);
        mLiteOrm.a(defaultOtherChannels);
    }

    /**
     * Renames a user channel and writes both groups back. Under SQL LIKE, '%1' matches selected
     * values ending in 1 and '%1%' values containing 1, and likewise for 0.
     */
    public void modifyUserChannel(String model, int id){
        ArrayList<ChannelItemModel> userList=mLiteOrm.a(new QueryBuilder(
                ChannelItemModel.class).a("selected LIKE ?", new String[] { "%1" }).b()
                .b("selected LIKE ?", new String[]{"%1%"}));
        ArrayList<ChannelItemModel> otherList=mLiteOrm.a(new QueryBuilder(
                ChannelItemModel.class).a("selected LIKE ?", new String[] { "%0" }).b()
                .b("selected LIKE ?", new String[]{"%0%"}));
        for(int i=0;i<userList.size();i++){
            // Compared numerically after Integer.valueOf; each match is renamed, and with no match
            // both groups are still rewritten unchanged.
            if(Integer.valueOf(userList.get(i).getId())==id){
                userList.get(i).setName(model);
            }
        }
        mLiteOrm.a(ChannelItemModel.class);
        mLiteOrm.a(userList, ConflictAlgorithm.Abort);
        mLiteOrm.a(otherList);
    }

    public void writerData(List<ChannelItemModel> user,List<ChannelItemModel> other){
        mLiteOrm.a(ChannelItemModel.class);
        mLiteOrm.a(user, ConflictAlgorithm.Abort);
        mLiteOrm.a(other);
    }

    /**
     * Reloads both cached groups, passing orderId to each builder; only a null user result is
     * logged, and a null other result leaves getOtherList on the defaults.
     */
    public void updateLists(){
        currentUserChannels=mLiteOrm.a(new QueryBuilder(
                ChannelItemModel.class).a("selected LIKE ?", new String[] {"%1"}).b()
                .b("selected LIKE ?", new String[]{"%1%"}).a("orderId"));
        currentOtherChannels=mLiteOrm.a(new QueryBuilder(
                ChannelItemModel.class).a("selected LIKE ?", new String[] {"%0"}).b()
                .b("selected LIKE ?", new String[]{"%0%"}).a("orderId"));
        if(currentUserChannels==null){
            Log.e("liteorm","** the query result of currentUserChannels is null");
        }
    }

    /**
     * Queries only when nothing is cached. A null result makes the defaults the cache, so later
     * calls return that default list without querying; an empty non-null result is kept and not
     * replaced.
     */
    public List<ChannelItemModel> getUserList(){
        if(currentUserChannels==null){
            updateLists();
            if(currentUserChannels==null){
                currentUserChannels = defaultUserChannels;
                return defaultUserChannels;
            }else{
                return currentUserChannels;
            }
        }
        return currentUserChannels;
    }

    /**
     * Never queries: returns the loaded group once updateLists has produced one, otherwise the
     * defaults.
     */
    public List<ChannelItemModel> getOtherList(){
        if(currentOtherChannels==null){
            return defaultOtherChannels;
        }else{
            return currentOtherChannels;
        }
    }

}
