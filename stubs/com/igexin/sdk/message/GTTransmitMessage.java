// Stand-in for the Getui push SDK's pass-through message: the payload bytes the app's server sent.
package com.igexin.sdk.message;

public class GTTransmitMessage {

	private final byte[] mPayload;

	public GTTransmitMessage(byte[] payload) {
		mPayload = payload;
	}

	public byte[] getPayload() {
		return mPayload;
	}
}
