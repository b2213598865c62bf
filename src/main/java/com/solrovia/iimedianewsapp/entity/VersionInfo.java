/*
 * Serializable holder for the version fields number, flag, url and pub_time.
 */
package com.solrovia.iimedianewsapp.entity;

import java.io.Serializable;

/**
 * 版本更新
 */
public class VersionInfo implements Serializable {
	public String number;
	public int flag;
	public String url;
	public String pub_time;

}
