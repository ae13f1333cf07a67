/*
 * Spring-managed counterpart of the servlet startup: init loads ServerConfig and, only when
 * serviceFilePath is set, starts the reload loop, the Netty server on ServerConfig.port, and the
 * logging and statistics loops on separate cached pools. Nothing in this class calls init or shuts
 * those pools down, so the bean's owner has to call init once.
 */
package com.dalnovex.netty.server.servlet;

import com.dalnovex.netty.server.sca.server.AdapterServerPipelineFactory;
import com.dalnovex.netty.server.sca.server.ServerConfig;
import com.dalnovex.netty.server.sca.timer.ChannelListener;
import com.dalnovex.netty.server.sca.timer.ServerStatistics;
import com.dalnovex.netty.server.sca.timer.ServiceReload;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.log4j.Logger;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.springframework.web.context.ServletContextAware;

public class AdapterServerServletSpring implements ServletContextAware {

	private static Logger logger = Logger.getLogger(AdapterServerServlet.class);

	ThreadPoolExecutor executor = null;
	ThreadPoolExecutor bossExecutor = null;
	ThreadPoolExecutor workExecutor = null;
	ThreadPoolExecutor channelExecutor = null;
	ThreadPoolExecutor statisticsExecutor = null;

	public AdapterServerServletSpring() {
	}

	/**
	 * A second call creates fresh pools and binds ServerConfig.port again while the first server
	 * is still running.
	 */
	public void init() throws ServletException {

		ServerConfig.init();

		// --------------监听适配器配置文件变化----------------
		executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		Thread threadServiceReload = new ServiceReload();
		// With serviceFilePath null, only the executor pool exists afterwards.
		if (ServerConfig.serviceFilePath != null) {
			executor.execute(threadServiceReload);

			// --------------启动适配器服务端----------------
			bossExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
			workExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
			ServerBootstrap bootstrap = new ServerBootstrap(
					new NioServerSocketChannelFactory(bossExecutor,
							workExecutor));
			bootstrap.setPipelineFactory(new AdapterServerPipelineFactory());
			// Netty takes the boss pool for accepting connections and the work pool for channel
			// I/O.
			bootstrap.bind(new InetSocketAddress(ServerConfig.port));
			logger.info("server is running " + ServerConfig.port + "........");
			// --------------启动适配器端监听----------------
			channelExecutor = (ThreadPoolExecutor) Executors
					.newCachedThreadPool();
			Thread threadChannelListener = new ChannelListener(bossExecutor,
					workExecutor);
			channelExecutor.execute(threadChannelListener);
			// 启动适配器请求量统计任务
			statisticsExecutor = (ThreadPoolExecutor) Executors
					.newCachedThreadPool();
			Thread threadServerStatistics = new ServerStatistics();
			statisticsExecutor.execute(threadServerStatistics);

		}
	}
	/**
	 * The context passed in is neither stored nor handed to SpringInfo.init.
	 */
	@Override
    public void setServletContext(ServletContext servletContext) {
    }
}
