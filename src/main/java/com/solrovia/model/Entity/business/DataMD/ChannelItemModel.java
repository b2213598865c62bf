/*
 * A serializable navigation channel: a public id, name, sort order and selection flag. It offers a
 * full constructor and a few accessors.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

/**
 * 频道：存入数据库的导航栏条目，selected 为 1 表示用户频道，0 表示其他频道，orderId 为排序
 */
public class ChannelItemModel implements Serializable {

	/**
	 * id has a getter but no setter, so after construction it changes only through the public
	 * field.
	 */
	public int id;

	public String name;

	public int orderId;

	public int selected;

	public ChannelItemModel() {
	}

	public ChannelItemModel(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
