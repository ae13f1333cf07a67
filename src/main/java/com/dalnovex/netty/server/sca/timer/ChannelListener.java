/*
 * Loops forever, logging every ten minutes the completed-task count and total task count of the
 * work thread pool it was given. Each step catches its own exceptions, so a failed read or an
 * interrupted sleep is logged and the loop carries on.
 */
package com.dalnovex.netty.server.sca.timer;

import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

/**
 * 通道监听
 * 
 * 
 * 
 */
public class ChannelListener extends Thread {

	private static Logger logger = Logger.getLogger(ChannelListener.class);

	private ThreadPoolExecutor bossExecutor;

	private ThreadPoolExecutor workExecutor;

	public ChannelListener(ThreadPoolExecutor bossExecutor,
			ThreadPoolExecutor workExecutor) {
		this.bossExecutor = bossExecutor;
		this.workExecutor = workExecutor;
	}

	@Override
	public void run() {
		while (true) {
			try {
				long completedTaskWork = workExecutor.getCompletedTaskCount();
				long taskCountWork = workExecutor.getTaskCount();
				logger.info("------work channel---------");
				logger.info("work channel 关闭数:" + completedTaskWork);
				logger.info("work channel 总数:" + taskCountWork);
			} catch (Exception e) {
				logger.error("service reload 异常", e);
			}
			try {
				// 10 * 60 * 1000 = 600000 ms, which is ten minutes between reports.
				sleep(10 * 60 * 1000);
			} catch (Exception e) {
				logger.error("service reload 异常", e);
			}
		}
	}
}
