/*
 * Loops forever: it calls Statistics.updateData for Statistics.host, then sleeps
 * ServerConfig.server_listener_step milliseconds, logging any exception from either step and
 * continuing.
 */
package com.dalnovex.netty.server.sca.timer;

import com.dalnovex.netty.server.business.Statistics;
import com.dalnovex.netty.server.sca.server.ServerConfig;

import org.apache.log4j.Logger;

/**
 * 端监听
 * 
 * 
 * 
 */
public class ServerStatistics extends Thread {

	private static Logger logger = Logger.getLogger(ChannelListener.class);

	@Override
	public void run() {
		while (true) {
			try {
				Statistics.updateData(Statistics.host);
			} catch (Exception e) {
				logger.error("server请求数量统计异常", e);
			}
			try {
				sleep(ServerConfig.server_listener_step);
			} catch (Exception e) {
				logger.error("server请求数量统计异常", e);
			}
		}
	}
}
