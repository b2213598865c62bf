/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder. When the
 * system broadcasts that a download finished, the service either posts a notification whose tap
 * opens the package installer, or opens the installer at once and stops itself. Each start command
 * reads its options from the intent extras, replaces the completion receiver and enqueues a new
 * download. startDownload writes apkFileName, and the receiver reads that field when it fires to
 * build the file path, so it points at the most recently started download.
 */
package com.solrovia.iimedianewsapp.service;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Core.CoreAction;

import java.io.File;

public class DownloadService extends Service	{
	private String tag = "DownloadService";
	private DownloadManager downloadManager;
	private long downloadId;
	private boolean notifyAfterDownload = false;
	private String apkVersion = null;
	/**
	 * Holds only the prefix until startDownload replaces it with the full timestamped name.
	 */
	private String apkFileName = "com.solrovia.iimedianewsapp_";
	
	private NotificationManager notificationManager = null;
	/**
	 * Derived from the class's simple name, so it is the same on every run and each new completion
	 * notification replaces the previous one instead of adding another.
	 */
	public final static int NOTIFICATION_ID = DownloadService.class.getSimpleName().hashCode();
	
	private BroadcastReceiver downloadReceiver;
	/**
	 * Fetched once, when the class is first loaded, and shared by every instance of the service.
	 */
	private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent)	{
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)	{
		
		// The system passes a null intent when it recreates this sticky service; there is no URL
		// then, so it returns without registering a receiver or enqueueing anything.
		if (null == intent)
			return Service.START_NOT_STICKY;
	
		// Once set, notify mode and the version stay for the life of this service instance; a
		// later start without the extra does not clear them.
		if (intent.getBooleanExtra("NOTI_AFTER_DOWNLOAD", false))	{
			notifyAfterDownload = true;
			apkVersion = intent.getStringExtra("APK_VERSION");
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		
		// Unregistering the receiver from an earlier start keeps repeated starts from stacking
		// several receivers that would each react to the same completion broadcast.
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
		downloadReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	if (notifyAfterDownload)	{
	        		// The installer intent needs FLAG_ACTIVITY_NEW_TASK because it is launched
	        		// from a non-activity context; it is wrapped in a PendingIntent so it runs
	        		// only when the user taps the notification.
	        		Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
					openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openFileIntent.setDataAndType(Uri.fromFile(new File(
					            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+apkFileName)),
					            "application/vnd.android.package-archive");
					PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, openFileIntent, 0);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
		            .setSmallIcon(context.getApplicationInfo().icon)
		            .setWhen(System.currentTimeMillis())
		            .setAutoCancel(true);
					builder.setContentTitle("\u9c9c\u95fb\u66f4\u65b0\u901a\u77e5");
					builder.setTicker("\u5df2\u4e3a\u60a8\u4e0b\u8f7d\u66f4\u65b0\u9c9c\u95fb\u6700\u65b0\u7248\u672c"+apkVersion);
					builder.setContentText(apkVersion+"\u65b0\u7248\u672c\u5df2\u5b8c\u6210\u4e0b\u8f7d\uff0c\u70b9\u51fb\u5b89\u88c5");
					//设置意图  启动一个意图
					builder.setContentIntent(resultPendingIntent);
					//创建通知
					Notification notification = builder.build();
					notificationManager.notify(NOTIFICATION_ID, notification);
	        	}else	{
	        		// Direct-install mode resets the ignore flag in shared preferences, shows the
	        		// installer, then stops the service, whose onDestroy unregisters this
	        		// receiver.
	        		coreAction.getSharedPreferencesFilesMgr().resetIgnoreFlag();
	        		Log.i(tag, "** \u4e0b\u8f7d\u66f4\u65b0\u5b8c\u6bd5\uff0c\u542f\u52a8\u5b89\u88c5\uff1a" + apkFileName);
					Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
					openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openFileIntent.setDataAndType(Uri.fromFile(new File(
			            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+apkFileName)),
			            "application/vnd.android.package-archive");
					startActivity(openFileIntent);
					
					stopSelf();
	        	}
			} 
	    };
		
		// Registered before the download is enqueued, so even a very fast download cannot finish
		// before the receiver is listening.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		
		startDownload(intent.getStringExtra("APK_URL"));
		// START_STICKY lets the system recreate the service after killing it; that restart
		// delivers the null intent handled at the top.
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy()	{
		// the receiver is only registered once a non-null start intent arrived
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	
	/**
	 * The current time in milliseconds gives successive downloads distinct file names; the request
	 * carries the APK MIME type, targets the public Downloads folder, and the id returned by
	 * enqueue is stored in downloadId.
	 */
	private void startDownload(String apk)	{
		apkFileName = "com.solrovia.iimedianewsapp_" + String.valueOf(System.currentTimeMillis())+".apk";
		Log.i(tag, "** \u5f00\u59cb\u4e0b\u8f7d\u66f4\u65b0\uff1a" + apkFileName);
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// init download service  
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk));  
        
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);  
        request.setTitle("\u53d1\u73b0\u9c9c\u95fb\u65b0\u7248\u672c");
        request.setDescription("\u6b63\u5728\u4e3a\u60a8\u4e0b\u8f7d\u4e2d...");
        
        downloadId = downloadManager.enqueue(request);
	}
}
