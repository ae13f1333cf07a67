/*
 * Loops forever: it re-runs ServerConfig.init, logs the size of ServerConfig.service, then sleeps
 * ServerConfig.service_reload_time milliseconds.
 */
package com.dalnovex.netty.server.sca.timer;

import com.dalnovex.netty.server.sca.server.ServerConfig;

import org.apache.log4j.Logger;

/**
 * 服务文件定时加载
 * 
 * 
 * 
 */
public class ServiceReload extends Thread {

	private static Logger logger = Logger.getLogger(ServiceReload.class);

	@Override
	public void run() {
		while (true) {
			try {
				ServerConfig.init();
				logger.debug("service number:" + ServerConfig.service.size());
			} catch (Exception e) {
				logger.error("service reload 异常", e);
				logger.info("等待下次重新加载service");
			}
			try {
				sleep(ServerConfig.service_reload_time);
			} catch (Exception e) {
				logger.error("service reload 异常", e);
			}
		}
	}
}
