/*
 * An in-memory object store keyed by class name, optionally followed by an Integer, saved as one
 * serialized map to Memo.d in the app's files directory. The constructor calls init, which finds
 * or creates that file and loads any saved map. put and get touch only memory until save writes
 * the whole map back.
 */
package com.solrovia.data.FileManager;

import android.content.Context;

import com.solrovia.data.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoData implements Serializable{

	private static final long serialVersionUID = 7296997632088084160L;
	private Map<String, Object> mData = new ConcurrentHashMap<String, Object>(32);
	private FileUtils mFileUtils = null;
	private File cacheFile = null;
	
	public MemoData(Context context) {
		init(context);
	}
	
	public void init(Context context){
		mFileUtils = new FileUtils();
		File cacheDir = FileUtils.getDiskFileDir(context);
		if(cacheDir!=null){
			cacheFile = FileUtils.createFile(cacheDir.getAbsolutePath()+"/Memo.d");
		}
		load();
	}
	
	/**
	 * The key uses the runtime class of info, while get uses the class passed in, so an object put
	 * as a subclass is found only by asking for that subclass; class com.a.Foo with key 3 gives
	 * "com.a.Foo3".
	 */
	public <T> void put(T info, Integer key){
		String cls = info.getClass().getName();
		String c = key!=null?cls + key: cls;
		mData.put(c, info);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> cls, Integer key){
		String c = cls.getName();
		String ckey = key!=null?c + key : c;
		return (T)mData.get(ckey);
	}
	
	/**
	 * info must not be null, since getClass is called on it.
	 */
	public <T> void put(T info){
		String cls = info.getClass().getName();
		mData.put(cls, info);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> cls){
		String c = cls.getName();
		return (T)mData.get(c);
	}
	
	public void save(){
		mFileUtils.writeObjectToFile(mData, cacheFile);
	}
	
	@SuppressWarnings("unchecked")
	public void load(){
		Map<String, Object> ops = null;
		Object op = mFileUtils.readObjectFromFile(cacheFile);
		if(op != null){
			ops = (Map<String, Object>)op;
		}
		// If reading fails or the file is new and empty, readObjectFromFile returns null and the
		// current map is kept; otherwise the loaded map replaces it entirely.
		mData = ops==null?mData: ops;
	}
}
