package com.solrovia.data.utils;

import com.solrovia.model.utils.EncryptUtil;

/**
 * Passwords travel as their MD5, the same digest LoginActivity and ResignActivity take.
 */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        return EncryptUtil.makeMD5(password);
    }
}
