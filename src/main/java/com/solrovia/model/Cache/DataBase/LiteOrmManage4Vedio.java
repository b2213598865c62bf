/*
 * Keeps the video navigation channels in their own LiteOrm database file and static lists, with a
 * single user group. getLiteOrmInstance must run first: it obtains the handle once, builds nine
 * defaults and passes them to getDefault when the list returned for the channel class is empty.
 * getUserList loads the group through updateLists or falls back to the defaults, and writerData
 * and modifyUserChannel write changes back.
 */
package com.solrovia.model.Cache.DataBase;

import android.content.Context;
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
public class LiteOrmManage4Vedio {
    /**
     * Static and shared by every caller; methods that reach it need getLiteOrmInstance to have run
     * first.
     */
    private static LiteOrm mLiteOrm;
    public static LiteOrmManage4Vedio liteOrmManage;
    public static List<ChannelItemModel> currentUserChannels;
    public static List<ChannelItemModel> defaultUserChannels;

    private LiteOrmManage4Vedio(){}

    public static LiteOrmManage4Vedio getManage(){
        if(liteOrmManage==null){
            liteOrmManage = new LiteOrmManage4Vedio();
        }
        return liteOrmManage;
    }

    public LiteOrm getLiteOrmInstance(Context context){
        if(mLiteOrm==null){
            DataBaseConfig config=new DataBaseConfig(context,"iimedianewsliteorm4vedio.db");
            config.b = false;
            config.d=1;
            config.e=null;
            mLiteOrm = LiteOrm.a(config);

            List<ChannelItemModel> array = mLiteOrm.b(ChannelItemModel.class);
            Log.d("liteorm", "** video channel list size on db is "+array.size());
            // Builds the defaults before the size check, so they serve as the fallback even when
            // channels are already stored.
            initialDefault();
            if(array.size()==0){
                getDefault();
            }
        }
        return mLiteOrm;
    }

    /**
     * All nine defaults carry 1 as the fourth constructor argument, the value the user-group query
     * looks for in the selected column.
     */
    private void initialDefault(){
        defaultUserChannels = new ArrayList<ChannelItemModel>();
        ChannelItemModel item1 = new ChannelItemModel(0,"推荐",1,1);
        ChannelItemModel item2 = new ChannelItemModel(1,"搞笑",2,1);
        ChannelItemModel item3 = new ChannelItemModel(2,"影视",3,1);
        ChannelItemModel item4 = new ChannelItemModel(3,"音乐",4,1);
        ChannelItemModel item5 = new ChannelItemModel(4,"游戏",5,1);
        ChannelItemModel item6 = new ChannelItemModel(5,"资讯",6,1);
        ChannelItemModel item7 = new ChannelItemModel(7,"科技",7,1);
        ChannelItemModel item8 = new ChannelItemModel(8,"体育",8,1);
        ChannelItemModel item9 = new ChannelItemModel(9,"生活",9,1);
        defaultUserChannels.add(item1);
        defaultUserChannels.add(item2);
        defaultUserChannels.add(item3);
        defaultUserChannels.add(item4);
        defaultUserChannels.add(item5);
        defaultUserChannels.add(item6);
        defaultUserChannels.add(item7);
        defaultUserChannels.add(item8);
        defaultUserChannels.add(item9);
    }

    /**
     * Only the user group is handed over, with ConflictAlgorithm.Abort, after the channel class
     * call.
     */
    private void getDefault(){
        mLiteOrm.a(ChannelItemModel.class);
        mLiteOrm.a(defaultUserChannels, ConflictAlgorithm.Abort);
    }

    /**
     * Besides the user group, rows matching the '%0' patterns are read and passed back after it;
     * ids are matched numerically, and each hit is renamed.
     */
    public void modifyUserChannel(String model, int id){
        ArrayList<ChannelItemModel> userList=mLiteOrm.a(new QueryBuilder(
                ChannelItemModel.class).a("selected LIKE ?", new String[] { "%1" }).b()
                .b("selected LIKE ?", new String[]{"%1%"}));
        ArrayList<ChannelItemModel> otherList=mLiteOrm.a(new QueryBuilder(
                ChannelItemModel.class).a("selected LIKE ?", new String[] { "%0" }).b()
                .b("selected LIKE ?", new String[]{"%0%"}));
        for(int i=0;i<userList.size();i++){
            if(Integer.valueOf(userList.get(i).getId())==id){
                userList.get(i).setName(model);
            }
        }
        mLiteOrm.a(ChannelItemModel.class);
        mLiteOrm.a(userList, ConflictAlgorithm.Abort);
        mLiteOrm.a(otherList);
    }

    public void writerData(List<ChannelItemModel> user){
        mLiteOrm.a(ChannelItemModel.class);
        mLiteOrm.a(user, ConflictAlgorithm.Abort);
    }

    /**
     * A null result is logged and left as null, which sends getUserList to the defaults.
     */
    public void updateLists(){
        currentUserChannels=mLiteOrm.a(new QueryBuilder(
                ChannelItemModel.class).a("selected LIKE ?", new String[] {"%1"}).b()
                .b("selected LIKE ?", new String[]{"%1%"}).a("orderId"));
        if(currentUserChannels==null){
            Log.e("liteorm","** the query result of currentUserChannels is null");
        }
    }

    /**
     * A null query result makes the defaults the cache, so later calls skip the query; an empty
     * result is returned as is.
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

}
