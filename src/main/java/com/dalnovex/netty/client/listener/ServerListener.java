/*
 * Ties the client's channel maintenance to the web application's lifecycle. On startup it runs one
 * CheckChannel pass in the calling thread, then gives a second CheckChannel to a cached thread
 * pool to repeat that pass periodically. On shutdown it interrupts the pool, waits up to one check
 * interval, and closes every channel of every configured host. Each startup step has its own try
 * block, so a failed first pass still lets the periodic loop start.
 */
package com.dalnovex.netty.client.listener;

import com.dalnovex.netty.client.sca.service.CheckChannel;
import com.dalnovex.netty.client.util.ClientConfig;
import com.dalnovex.netty.client.util.Host;
import com.dalnovex.netty.client.util.MyChannel;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

public class ServerListener implements ServletContextListener {
	private static Logger logger = Logger.getLogger(ServerListener.class);
	private ThreadPoolExecutor executor = null;

	@Override
	public void contextInitialized(ServletContextEvent event) {
		//监听初始化
		try{
			logger.info("监听初始化开始");
			CheckChannel c = new CheckChannel();
			c.init();
			logger.info("监听初始化完成");
		}catch (Exception e) {
			logger.error("监听初始化异常", e);
		}
		//监听线程启动
		try{
			logger.info("监听线程启动开始");
			executor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
			// Run as a plain Runnable by the pool; its loop returns when shutdownNow interrupts
			// its sleep.
			Thread threadCheckChannel = new CheckChannel();
			executor.execute(threadCheckChannel);
			logger.info("监听线程启动成功");
		}catch (Exception e) {
			logger.error("监听线程启动异常", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent arg0) {
		//停止监听线程，关闭连接池
		try{
			executor.shutdownNow();
			executor.awaitTermination(ClientConfig.default_server_check_time, TimeUnit.MILLISECONDS);
		}catch (Exception e) {
			logger.error("监听线程停止异常", e);
		}
		// Channels are closed after the check loop is stopped, so the loop is not reopening
		// channels while they are being closed.
		for (Host h : ClientConfig.hostList) {
			for (MyChannel mc : h.channelList) {
				mc.close();
			}
		}
	}

}
