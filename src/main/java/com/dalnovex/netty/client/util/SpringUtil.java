/*
 * Delegates each bean lookup by name to SpringInfo's singleton instance.
 */
package com.dalnovex.netty.client.util;

import com.dalnovex.netty.server.spring.SpringInfo;

/**
 * 获取Spring bean，与 SpringInfo 共用同一个上下文
 */
public class SpringUtil {
	public static Object getBean(String name) {
		return SpringInfo.getInstance().getBean(name);
	}
}
