/*
 * Servlet whose init and destroy start and stop a Netty server; it answers every GET or POST with
 * 403. init loads ServerConfig and, only when serviceFilePath is set, starts the reload loop,
 * binds Netty on ServerConfig.port, and starts the pool-logging and statistics loops, each on its
 * own cached pool.
 */
package com.dalnovex.netty.server.servlet;

import com.dalnovex.netty.server.sca.server.AdapterServerPipelineFactory;
import com.dalnovex.netty.server.sca.server.ServerConfig;
import com.dalnovex.netty.server.sca.timer.ChannelListener;
import com.dalnovex.netty.server.sca.timer.ServerStatistics;
import com.dalnovex.netty.server.sca.timer.ServiceReload;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public class AdapterServerServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(AdapterServerServlet.class);

	/**
	 * Each pool runs one endless loop, except boss and work, which Netty uses for accepting
	 * connections and for channel I/O.
	 */
	ThreadPoolExecutor executor = null;
	ThreadPoolExecutor bossExecutor = null;
	ThreadPoolExecutor workExecutor = null;
	ThreadPoolExecutor channelExecutor = null;
	ThreadPoolExecutor statisticsExecutor = null;

	public AdapterServerServlet() {
		super();
	}

	public void init(ServletConfig cfg) throws ServletException {
		ServerConfig.init();

		// --------------监听适配器配置文件变化----------------
		executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		// These Thread objects serve only as Runnables: execute runs their run method on a pool
		// thread, and start is never called.
		Thread threadServiceReload = new ServiceReload();
		// With serviceFilePath null, only the executor pool is created, and the boss, work,
		// channel and statistics pools stay null.
		if (ServerConfig.serviceFilePath != null) {
			executor.execute(threadServiceReload);

			// --------------启动适配器服务端----------------
			bossExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
			workExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
			ServerBootstrap bootstrap = new ServerBootstrap(
					new NioServerSocketChannelFactory(bossExecutor,
							workExecutor));
			bootstrap.setPipelineFactory(new AdapterServerPipelineFactory());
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
	 * shutdown lets running tasks finish without interrupting them; any exception, such as one
	 * from a pool left null, is caught and logged, and the remaining shutdown calls in the block
	 * are skipped.
	 */
	public void destroy() {
		try {
			bossExecutor.shutdown();
			workExecutor.shutdown();
			statisticsExecutor.shutdown();
			channelExecutor.shutdown();
			executor.shutdown();
		} catch (Exception e) {
			logger.info("server failed to shutdown cleanly: " + ServerConfig.port
					+ "........" + e.toString());
			e.printStackTrace();
		}
		logger.info("server is shutdown " + ServerConfig.port + "........");
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.sendError(403);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.sendError(403);
	}
}
