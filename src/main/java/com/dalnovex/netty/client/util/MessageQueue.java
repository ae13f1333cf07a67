package com.dalnovex.netty.client.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @description 存储client通讯信息
 */
public class MessageQueue {
	//如果发生异常，抛弃key 所对应的信息，不等待个server返回，所有异常信息在一个地方抛弃
	public static  ConcurrentHashMap messageDate = new ConcurrentHashMap();
}
