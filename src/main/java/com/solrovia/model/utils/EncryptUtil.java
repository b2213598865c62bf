/*
 * Hashing helpers: makeMD5 gives the 32-character lowercase hex MD5 of a string's UTF-8 bytes, and
 * extendUserID lengthens an id's hash to 40 characters by copying four two-character slices of it
 * into it.
 */
package com.solrovia.model.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {
    private static final String TAG = EncryptUtil.class.getName();

    /**通过MD5加密*/
    public static String makeMD5(String str){
        try {
            //获得MD5摘要算法的 MessageDigest 对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            md.update(str.getBytes("UTF-8"));
            //获得密文
            byte [] mByte = md.digest();
            //以下是字节数组变换 MD5加密完成
            StringBuffer md5 = new StringBuffer();
            for (int i = 0; i < mByte.length; i++) {
                // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a",
                // which keeps every byte at two characters.
                if(Integer.toHexString(0xFF&mByte[i]).length()==1)
                    md5.append("0").append(Integer.toHexString(0xFF&mByte[i]));
                else md5.append(Integer.toHexString(0xFF&mByte[i]));
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        // If MD5 or UTF-8 is unavailable, the input is returned unchanged.
        return str;
    }


    /**
     * 对用户id的MD5进行伪随机处理
     * @param id  用户id
     * @return 处理后的id
     */
    public static String extendUserID(String id){
        if (id==null)return null;
        StringBuilder sb;

        String md5id = id;
        // Ids of 32 or more characters are used as they stand; shorter ones are replaced by their
        // MD5 hash.
        if(id.length()<32){
            md5id = makeMD5(id);
        }
        sb = new StringBuilder(md5id);

        // Inserting from the highest index down keeps the lower offsets 24, 16 and 8 pointing into
        // the original text. A 32-character hash grows to 40 characters, with characters 0-1
        // repeated at 8, 10-11 at 16, 20-21 at 24 and 30-31 at 32.
        sb.insert(32, md5id.substring(30,32));
        sb.insert(24, md5id.substring(20,22));
        sb.insert(16, md5id.substring(10,12));
        sb.insert(8, md5id.substring(0,2));
        return sb.toString();
    }
}
