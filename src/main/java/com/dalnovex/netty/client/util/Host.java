/*
 * Mutable record for one configured server: its address, weight and open channels, plus the
 * round-robin counters that Balance updates.
 */
package com.dalnovex.netty.client.util;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 客户端host对象
 */
public class Host {

	public String pk;//配置文件参数名称

	public String ip;

	public int port;
	
	public int channelCount=0;//该client至host链接数量
	
	public int weight;
	
	public int workcount;
	//当前轮转槌道
	public int workChannel=0;
	
	public List<MyChannel> channelList = new ArrayList<MyChannel>();
	
	
}
