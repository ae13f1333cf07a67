/*
 * A paging type whose public clone is Object's shallow field copy.
 */
package com.dalnovex.platform.entity;

/**
 * 分页对象：调用方只创建、复制和打印它
 */
public class Page implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
