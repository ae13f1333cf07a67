/*
 * Chooses a channel by weighted round robin over the available hosts. It returns null when there
 * are no hosts or on any failure, and it is synchronized because the index and counters are shared
 * statics.
 */
package com.dalnovex.netty.client.util;

import org.apache.log4j.Logger;

/**
 * @description 负载均衡 
 */
public class Balance {
	private static Logger logger = Logger.getLogger(Balance.class);
	public static int currentHost = 0;
	public static synchronized MyChannel getMyChannel() {
		try {
			
			if(ClientConfig.avilableHostList.size() == 0)
				return null;
			if(currentHost >= ClientConfig.avilableHostList.size())
				currentHost = 0;
			Host h = ClientConfig.avilableHostList.get(currentHost);
			//判断主机是否使用结束 使用结束 轮转
			if(h.workcount >= h.weight){
				//轮转到下个
				currentHost =(currentHost+1)%ClientConfig.avilableHostList.size();
				h.workcount = 0;
			}
			h = ClientConfig.avilableHostList.get(currentHost);
			h.workChannel = (h.workChannel+1)%(h.channelList.size());
			h.workcount++;
			return h.channelList.get(h.workChannel);
		}
		catch(Exception e) {
			logger.error("取channel失败",e);
			return null;
		}
	}
}
