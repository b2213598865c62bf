/*
 * Static helpers for local storage: writing and reading text files, creating files and deleting
 * directory trees, storing one long in SharedPreferences, writing and reading Java-serialized
 * objects, and choosing cache and files directories that prefer external storage. The methods that
 * catch exceptions log them at debug level and fall back to a default result instead of throwing:
 * an empty or partial string, a null file or object, or nothing written.
 */
package com.solrovia.model.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**Android 工程文件读写*/
public class FileUtils {
    private static final String TAG = FileUtils.class.getName();

    /**向文件写入字符串*/
    public static void writeStrToFile(File file, String data){
        // Writes only when the file does not exist yet; an existing file keeps its old content,
        // and the given data is dropped.
        if(!file.exists()){
            try {
                FileWriter fw = new FileWriter(file);
                fw.write(data);
                fw.close();
            } catch (FileNotFoundException e) {
                Log.d(TAG, Log.getStackTraceString(e));
            } catch (IOException e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**读取字符串文件内容*/
    public static String readStrFileContent(File file){
        StringBuilder sb = new StringBuilder();
        if(file.exists()){
            try {
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                String line;
                while((line=br.readLine())!=null){
                    // Every line gets "\n" appended, so a file without a final newline comes back
                    // with one, and "\r\n" line ends come back as "\n".
                    sb.append(line + "\n");
                }
                br.close();
                fr.close();
            } catch (FileNotFoundException e) {
                Log.d(TAG, Log.getStackTraceString(e));
            } catch (IOException e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
        // A missing file gives "". A read error midway gives the lines read before it.
        return sb.toString();
    }

    /**文件是否存在*/
    public static boolean exists(File file){
        return file.exists();
    }
    public static boolean exists(String fileName){
        File file = new File(fileName);
        return file.exists();
    }

    /**新建文件，并返回文件对象
     * 文件存在时直接返回文件对象*/
    public static File createFile(String fileDir) {
        File file = new File(fileDir);
        // An existing file is returned as is; when creation throws, for example because the parent
        // directory is absent, null is returned.
        if(!FileUtils.exists(file)){
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.d(TAG, Log.getStackTraceString(e));
                file = null;
            }
        }
        return file;
    }

    /**删除文件夹*/
    public static void deleteDirectory(File file){
        if(file.exists()){
            // Children are removed first, and subdirectories are emptied recursively, because
            // File.delete fails on a directory that still has entries.
            for(File sub:file.listFiles()){
                if(sub.isDirectory()) deleteDirectory(sub);
                else sub.delete();
            }
            file.delete();
        }
    }

    /**写入键值对到config*/
    public static void writeToPreferences(Context context, String config, String key, long value){
        SharedPreferences sp = context.getSharedPreferences(config, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
    public static long getFromPreferences(Context context, String config, String key){
        SharedPreferences sp = context.getSharedPreferences(config, Context.MODE_PRIVATE);
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return sp.getLong(key, 0);
    }

    /**序列化写入文件*/
    public static void writeObjectToFile(Object obj, File file){
        // A null file writes nothing.
        if(file!=null){
            try {
                FileOutputStream outStream = new FileOutputStream(file);
                try {
                    ObjectOutputStream objectOutStream = new ObjectOutputStream(outStream);
                    objectOutStream.writeObject(obj);
                    objectOutStream.flush();
                    objectOutStream.close();
                    outStream.flush();
                } finally {
                    // Closes the file stream even when serialization throws; on success
                    // ObjectOutputStream.close has already closed it.
                    outStream.close();
                }
            } catch (IOException e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
    }
    /**流中读取序列化对象*/
    public static Object readObjectFromFile(File file){
        Object obj = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
                obj = objectInputStream.readObject();
                objectInputStream.close();
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Any failure, including a null or missing file or an unknown class in the stream,
            // gives null.
            Log.d(TAG, Log.getStackTraceString(e));
        }
        return obj;
    }

    /**获取缓存目录*/
    public static File getDiskCacheDir(Context context) {
        File cacheDir;
        //1.优先外部缓存路径
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
            if(cacheDir!=null){
                return cacheDir;
            }
        }
        //2.否则使用内置缓存路径
        cacheDir = context.getCacheDir();
        return cacheDir;
    }

    /**findBestPlaceToStoreFiles*/
    public static File getDiskFileDir(Context context){
        File fileDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // Same choice as getDiskCacheDir, for the app's external files root, with getFilesDir
            // as the fallback.
            fileDir = context.getExternalFilesDir(null);
            if (fileDir!=null) {
                return fileDir;
            }
        }
        fileDir = context.getFilesDir();
        return fileDir;
    }
}
