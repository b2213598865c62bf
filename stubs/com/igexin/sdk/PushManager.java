// Stand-in for the Getui push SDK's entry point (the push service is not rebuilt): it gives this install a client id and hands payloads to the registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

	private static final String PREFS = "igexin";
	private static final String KEY_CLIENT_ID = "clientid";
	private static final String KEY_TURNED_OFF = "turnedoff";

	private static PushManager sInstance;

	private Context mContext;
	private String mClientId;
	private Class<? extends GTIntentService> mIntentService;

	public static synchronized PushManager getInstance() {
		if (sInstance == null) {
			sInstance = new PushManager();
		}
		return sInstance;
	}

	/** Starts the push client: this install's client id is made once and kept. */
	public void initialize(Context context) {
		mContext = context.getApplicationContext();
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		mClientId = prefs.getString(KEY_CLIENT_ID, null);
		if (mClientId == null) {
			mClientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CLIENT_ID, mClientId).apply();
		}
		sendClientId();
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
		mIntentService = intentService;
		sendClientId();
	}

	/** The push service stops (off) or resumes (on) delivering messages to this install; it keeps that across starts. */
	public void turnOffPush(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_TURNED_OFF, true).apply();
	}

	public void turnOnPush(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_TURNED_OFF, false).apply();
	}

	/** This install's client id, or null before the push client was first started. */
	public String getClientid(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
	}

	private void sendClientId() {
		GTIntentService service = newService();
		if (service != null) {
			service.onReceiveClientId(mContext, mClientId);
		}
	}

	/**
	 * Delivers a pass-through message, as the push service would, to the registered intent
	 * service, with context. False when the client is not started, is turned off or no intent
	 * service is registered.
	 */
	public static boolean deliverPayload(Context context, byte[] payload) {
		GTIntentService service = getInstance().newService();
		if (service == null || context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_TURNED_OFF, false)) {
			return false;
		}
		service.onReceiveMessageData(context, new GTTransmitMessage(payload));
		return true;
	}

	private synchronized GTIntentService newService() {
		if (mContext == null || mIntentService == null) {
			return null;
		}
		try {
			return mIntentService.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + mIntentService, e);
		}
	}
}
