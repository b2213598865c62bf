package com.elrinix.appbase.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request payload for the server: the AES-128 key is the first 16 bytes of
 * MD5(timestamp + smsCode + imei), and encrypt gives AES/ECB/PKCS5Padding as Base64 (NO_WRAP).
 * The server derives the same key from the request's timestamp, the code it sent and the imei.
 */
public class DataEncryptor {

	private SecretKeySpec mKey;

	public void init(String timestamp, String smsCode, String imei) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((timestamp + smsCode + imei).getBytes(StandardCharsets.UTF_8));
			mKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String json) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, mKey);
			byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
