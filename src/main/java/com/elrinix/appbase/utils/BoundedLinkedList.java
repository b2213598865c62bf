package com.elrinix.appbase.utils;

import java.util.LinkedList;

/** A list that keeps only its last maxSize items: adding past the bound drops the oldest. */
public class BoundedLinkedList<E> extends LinkedList<E> {

	private final int maxSize;

	public BoundedLinkedList(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(E e) {
		super.add(e);
		while (size() > maxSize) {
			removeFirst();
		}
		return true;
	}
}
