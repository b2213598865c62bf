/*
 * Keeps objects in a concurrent map keyed by class name plus an optional integer id, and persists
 * the whole map as one serialized object in Memo.d. The constructor runs init, which resolves that
 * file and loads any earlier map, so stored values can be read at once; later changes stay in
 * memory until save writes them.
 */
package com.solrovia.model.FileManager;

import android.content.Context;

import com.solrovia.model.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
* MemoData相当于"内存文件系统"，支持数据的持久化存储和读取，但是注意，
* 1.支持的数据类型有限，请选用合适的数据结构
* 2.数据量应当有限
* 3.必须手动调用save保存数据
*/
public class MemoData implements Serializable {

	private static final long serialVersionUID = 7296997632088084160L;
	private Map<String, Object> mData = new ConcurrentHashMap<String, Object>(
			32);

	private FileUtils mFileUtils = null;
	private File cacheFile = null;

	public MemoData(Context context) {
		init(context);
	}

	public void init(Context context) {
		mFileUtils = new FileUtils();

		File dir = FileUtils.getDiskFileDir(context);
		if (dir != null) {
			cacheFile = FileUtils.createFile(dir.getAbsolutePath()
					+ "/Memo.d");
		}
		load();
	}

	// for example:MemoData.put(infoString, optId);
	public <T> void put(T data, Integer iniId) {
		// The runtime class names the key, so put("abc", 5) stores under java.lang.String5; null
		// data throws NullPointerException here.
		String classKey = data.getClass().getName();
		if (iniId != null) {
			classKey += iniId;
		}
		mData.put(classKey, data);
	}

	// for example:infoString = MemoData.get(String.class, INFOID);
	public <T> T get(Class<T> clazz, Integer iniId) {
		// Lookup uses the given class, which must match the stored runtime class exactly: a value
		// put as an ArrayList is not found with List.class.
		String classKey = clazz.getName();
		if (iniId != null) {
			classKey += iniId;
		}
		Object object = mData.get(classKey);
		return (T) object;
	}

	// for example:MemoData.put(infoBean);
	public <T> void put(T data) {
		String classKey = data.getClass().getName();
		mData.put(classKey, data);
	}

	public <T> T get(Class<T> clazz) {
		String classKey = clazz.getName();
		Object object = mData.get(classKey);
		return (T) object;
	}

	public void save() {
		if (cacheFile != null) {
			mFileUtils.writeObjectToFile(mData, cacheFile);
		}
	}

	@SuppressWarnings("unchecked")
	public void load() {

		Map<String, Object> memoData = null;
		try {
			memoData = (Map<String, Object>) mFileUtils
					.readObjectFromFile(cacheFile);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// A failed or null read keeps the current map; a successful one replaces it, dropping
		// entries added since the last save.
		mData = (memoData == null) ? mData : memoData;
	}

}
