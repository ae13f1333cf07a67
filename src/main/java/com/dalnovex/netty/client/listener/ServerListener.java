package com.dalnovex.netty.client.listener;

import com.dalnovex.netty.client.sca.service.CheckChannel;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

public class ServerListener implements ServletContextListener {
	private static Logger logger = Logger.getLogger(ServerListener.class);

	@Override
	public void contextInitialized(ServletContextEvent event) {
		//监听初始化
		try{
			logger.info("监听初始化开始");
			CheckChannel c = new CheckChannel();
			c.init();
			logger.info("监听初始化完成");
		}catch (Exception e) {
			// A failed first pass is only logged, so the periodic thread below still starts.
			logger.error("监听初始化异常", e);
		}
		//监听线程启动
		try{
			logger.info("监听线程启动开始");
			ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newCachedThreadPool();
			// A second CheckChannel runs the same refresh repeatedly on a pooled thread, after the
			// synchronous pass above has already run once.
			Thread threadCheckChannel = new CheckChannel();
			executor.execute(threadCheckChannel);
			logger.info("监听线程启动成功");
		}catch (Exception e) {
			logger.error("监听线程启动异常", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent arg0) {

	}

}
