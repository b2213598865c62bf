/*
 * Checks that a CoreActionImpl's stores outlive it: the memo file, the channel database and the
 * collection and like flags. newCore initialises AppUtils and builds and inits a new core on the
 * same application each time. So the second core in a test reads what the first one wrote.
 */
package com.solrovia.model.Cache;

import android.app.Application;

import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.model.Cache.DataBase.LiteOrmManage;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;
import com.solrovia.model.Core.CoreActionImpl;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.FileManager.MemoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The memo file and the channel database, as the core builds them. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private CoreActionImpl newCore() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        CoreActionImpl core = new CoreActionImpl(app);
        core.init();
        return core;
    }

    @Test
    public void memoIsSavedOnReleaseAndLoadedByTheNextCore() {
        CoreActionImpl core = newCore();
        News news = new News();
        news.news_id = 42;
        NewsList list = new NewsList();
        list.result = new ArrayList<News>(Arrays.asList(news));
        // The list is stored under key 3 and written out by release, which the next core then
        // loads.
        core.getMemo().put(list, 3);
        core.release();

        MemoData loaded = newCore().getMemo();
        assertEquals(42, loaded.get(NewsList.class, 3).result.get(0).news_id);
    }

    @Test
    public void channelListGoesThroughTheDatabaseAndComesBack() {
        LiteOrmManage manage = newCore().getLiteOrmManage();
        // seeded with the default channels on first open
        assertEquals("推荐", manage.getUserList().get(0).getName());

        List<ChannelItemModel> user = Arrays.asList(new ChannelItemModel(8, "房产", 1, 1),
                new ChannelItemModel(0, "推荐", 2, 1));
        List<ChannelItemModel> other = Arrays.asList(new ChannelItemModel(1, "财经", 1, 0));
        // writerData replaces the user and other lists, modifyUserChannel renames id 8, and the
        // lists read back only reflect this after updateLists.
        manage.writerData(user, other);
        manage.modifyUserChannel("楼市", 8);
        manage.updateLists();

        // The rename holds in place: 房产 under id 8 reads back as 楼市, still ahead of 推荐.
        assertEquals(Arrays.asList("楼市", "推荐"), names(manage.getUserList()));
        assertEquals(Arrays.asList("财经"), names(manage.getOtherList()));
    }

    @Test
    public void collectionAndLikeFlagsBelongOnlyToTheirOwnId() {
        SharedPreferencesTools prefs = newCore().getSharedPreferencesFilesMgr();
        prefs.saveUserCollectionInfo(15, 1);
        prefs.saveUserLikeDislikeInfo(12, 1);

        // Unset ids read back as -1 for collection and 0 for like, and flags saved for 15 and 12
        // must not show for 5 and 2, whose digits they contain.
        assertEquals(1, prefs.getUserCollectionInfo(15));
        assertEquals(-1, prefs.getUserCollectionInfo(5));
        assertEquals(1, prefs.getUserLikeOrDislike(12));
        assertEquals(0, prefs.getUserLikeOrDislike(2));
    }

    private static List<String> names(List<ChannelItemModel> channels) {
        List<String> names = new ArrayList<String>();
        for (ChannelItemModel channel : channels) {
            names.add(channel.getName());
        }
        return names;
    }
}
