/*
 * Hands out one static Agent, fetching the Spring bean "agent" through SpringInfo only when the
 * field is null.
 */
package com.dalnovex.netty.server.spring;

import com.dalnovex.netty.server.business.Agent;

//建立HANDLE单例,避免反复spring获取入口
public class HANDLE {
	private static Agent agent = new Agent();
	public static Agent getInstance(){
		if(null==agent){
			agent = (Agent) SpringInfo.getInstance().getBean("agent");
		}
		return agent;
	}
}
