package com.solrovia.iimedianewsapp;

import android.app.Application;
import android.content.Context;

import com.elrinix.appbase.utils.AppUtils;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrovia.iimedianewsapp.music.MusicManager;
import com.solrovia.iimedianewsapp.service.IgexinIntentService;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Core.CoreActionImpl;

/**
 * The application object. It is set up in onCreate, before any activity loads, because static
 * field initialisers all over the app read getInstance().getCoreAction().
 */
public class SampleApplicationLike extends Application {
    private static SampleApplicationLike instance;
    private CoreAction coreAction;
    private MusicManager musicManager;
    /**
     * The main screen publishes itself here; the push handling reads it to open a pushed item
     * over the running main screen.
     */
    private static Context mainActivityContext;
    private static boolean mainActivityVisible = false;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The thread pool and the preferences store come first: the data layer uses both.
        AppUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Builds the data engine, which opens the channel databases.
        coreAction = new CoreActionImpl(this);
        coreAction.init();
        // The push client, whose messages and client id go to the app's intent service.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, IgexinIntentService.class);
    }

    public CoreAction getCoreAction() {
        return coreAction;
    }

    public MusicManager getMusicManager() {
        if (musicManager == null) {
            musicManager = new MusicManager();
        }
        return musicManager;
    }

    public static Context getMainActivityContext() {
        return mainActivityContext;
    }

    public static void setMainActivityContext(Context context) {
        mainActivityContext = context;
    }

    public static boolean isMainAvtivityVisible() {
        return mainActivityVisible;
    }

    public static void setMainActivityVisible(boolean visible) {
        mainActivityVisible = visible;
    }
}
