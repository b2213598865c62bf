/*
 * Static helpers for text files, serialized-object files, recursive deletion, long values in
 * SharedPreferences and picking storage directories. I/O errors are logged through Log.d and
 * swallowed, so callers see null, an empty string or no effect instead of an exception.
 */
package com.solrovia.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

	/**
	 * Gates only the progress logs in writeObjectToFile; errors are logged either way.
	 */
	private static boolean DEBUG = false;
	private final static String TAG = FileUtils.class.getName();

	/**
	 * Writes only when the file does not exist yet; an existing file is left untouched and
	 * contents are discarded.
	 */
	public static void writeStrToFile(File file, String contents){
		if(!file.exists()){
			FileWriter fwriter = null;
			try{
				fwriter = new FileWriter(file);
				fwriter.write(contents);
				fwriter.close();
			}catch(FileNotFoundException e){
				Log.d(TAG, Log.getStackTraceString(e));
			}catch(IOException p){
				Log.d(TAG, Log.getStackTraceString(p));
			}
		}
	}

	public static String readStrFileContent(File file){
		StringBuilder sb = new StringBuilder();
		if(file.exists()){
			FileReader fr = null;
			BufferedReader br = null;
			try{
				fr = new FileReader(file);
				br = new BufferedReader(fr);
				String tmp = "";
				while((tmp=br.readLine())!=null){
					// Every line gets a trailing '\n', so non-empty output always ends with a
					// newline and "\r\n" endings become "\n".
					sb.append(tmp+'\n');
				}
				br.close();
				fr.close();
			}catch(FileNotFoundException e){
				Log.d(TAG, Log.getStackTraceString(e));
			}catch(IOException i){
				Log.d(TAG, Log.getStackTraceString(i));
			}
		}
		return sb.toString();
	}

	public static boolean exists(File file){
		return file.exists();
	}

	public static boolean exists(String file){
		return new File(file).exists();
	}

	/**
	 * Returns null only when createNewFile throws; an existing file, or a false return from
	 * createNewFile, still yields the File object.
	 */
	public static File createFile(String file){
		File f = new File(file);
		if(!exists(f)){
			try {
				f.createNewFile();
			} catch (IOException e) {
				Log.d(TAG, Log.getStackTraceString(e));
				f = null;
			}
		}
		return f;
	}

	/**
	 * Children are deleted before the directory itself because File.delete removes only empty
	 * directories.
	 */
	public static void deleteDirectory(File file){
		if(exists(file)){
			File[] files = file.listFiles();
			for(File f : files){
				if(f.isDirectory()){
					deleteDirectory(f);
				}else{
					f.delete();
				}
			}
			file.delete();
		}
	}
	
	public static void writeToPreferences(Context context, String filename, String key, long value){
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		// apply commits to memory at once and writes to disk in the background, without reporting
		// failure.
		editor.apply();
	}
	
	public static void writeObjectToFile(Object obj, File file){
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try{
			if(DEBUG){Log.d(TAG,"开始写缓存文件："+file.getPath());}
			// Opening the stream truncates any existing file, so earlier contents are gone even if
			// the write below fails.
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			if(DEBUG){Log.d(TAG,"开始写缓存文件流："+file.getPath());}
			oos.writeObject(obj);
			if(DEBUG){Log.d(TAG,"结束写缓存文件流："+file.getPath());}
			oos.flush();
			// The explicit closes flush on the success path; the closeQuietly calls in finally
			// cover the failure path and do nothing on streams already closed.
			oos.close();
			fos.flush();
			fos.close();
			if(DEBUG){Log.d(TAG,"结束写缓存文件："+file.getPath());}
		}catch(IOException e){
			Log.d(TAG, Log.getStackTraceString(e));
		}finally{
			closeQuietly(oos);
			closeQuietly(fos);
		}
	}
	
	/**
	 * Returns null on any exception, including a missing file, an empty file without a stream
	 * header, or an unknown class.
	 */
	public static Object readObjectFromFile(File file){
		Object object = null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
			ois.close();
			fis.close();
		}catch(Exception e){
			Log.d(TAG, Log.getStackTraceString(e));
		}finally{
			closeQuietly(ois);
			closeQuietly(fis);
		}
		return object;
	}
	
	private static void closeQuietly(Closeable c){
		if(c!=null){
			try{
				c.close();
			}catch(IOException e){
				Log.d(TAG, Log.getStackTraceString(e));
			}
		}
	}
	
	public static long getFromPreferences(Context context, String filename, String key){
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// Returns 0 when the key is absent.
		return sp.getLong(key, 0);
	}

	public static File getDiskCacheDir(Context context){
		File file = null;
		// External storage is used when mounted or when it is built in and not removable; a null
		// external directory falls back to internal cache.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			file = context.getExternalCacheDir();
			if(file!=null)
				return file;
        }
		file = context.getCacheDir();
		return file;
	}

	/**
	 * Same choice as getDiskCacheDir but for the persistent files directory, with getFilesDir as
	 * the fallback.
	 */
	public static File getDiskFileDir(Context context) {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            file = context.getExternalFilesDir(null);
            if(file!=null)
                return file;
        }
        file = context.getFilesDir();
        return file;
    }
	
}
