/*
 * Runs a listener callback on a daemon timer thread, first after one second and then every ten
 * seconds, until it is stopped or destroyed. startHeartBeat cancels any running timer before it
 * builds a new one, and onDestroy stops the timer and drops the context and listener.
 */
package com.obrozo.xwmodel.presenters;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class BaseHeartBeatHelper {
	private Timer mHearBeatTimer;
	private HeartBeatTask mHeartBeatTask;
	private long mSecond = 0;
	private HeartBeatTaskListener mListener;
	private Context mContext;
	
	public interface HeartBeatTaskListener{
		public void onRun();
	}
	
	private class HeartBeatTask extends TimerTask {
		@Override
		public void run(){
			mListener.onRun();
		}
	}
	
	public BaseHeartBeatHelper(Context context, HeartBeatTaskListener listener){
		mContext = context;
		mSecond = 0;
		mListener = listener;
	}
	
	public void startHeartBeat(){
		if(mHearBeatTimer != null)
			stopHeartBeat();
			
		mHearBeatTimer = new Timer(true);
		mHeartBeatTask = new HeartBeatTask();
		// The delay is 1000 ms and the period 10000 ms. onRun is called on the timer's own thread,
		// not the main thread.
		mHearBeatTimer.schedule(mHeartBeatTask, 1000 , 10000);
	}
	
	public void stopHeartBeat() {
		if(mHearBeatTimer != null){
			mHearBeatTimer.cancel();
			mHearBeatTimer = null;
		}
	}
	
	public void onDestroy(){
		stopHeartBeat();
		mContext = null;
		mListener = null;
	}
}
