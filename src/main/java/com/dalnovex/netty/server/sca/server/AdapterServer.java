/*
 * Starts the server by loading configuration and binding a Netty NIO server on the configured port
 * with AdapterServerPipelineFactory. It then runs background threads for service reloading,
 * channel listening and statistics, each on its own cached thread pool. ChannelListener receives
 * the same boss and worker pools that are given to the socket factory. Everything after init runs
 * only when serviceFilePath is non-null, and any exception during startup is logged and exits the
 * process with status 1.
 */
package com.dalnovex.netty.server.sca.server;

import com.dalnovex.netty.server.sca.timer.ChannelListener;
import com.dalnovex.netty.server.sca.timer.ServerStatistics;
import com.dalnovex.netty.server.sca.timer.ServiceReload;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;
import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;

public class AdapterServer extends Thread {
    private static Logger logger = Logger.getLogger(AdapterServer.class);
	public static void main(String[] args) throws Exception {
		try {
			ServerConfig.init();
			ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
					.newCachedThreadPool();
			Thread threadServiceReload = new ServiceReload();
			// With the default empty-string value this check passes.
			if(ServerConfig.serviceFilePath!=null) {
			executor.execute(threadServiceReload);
			ThreadPoolExecutor bossExecutor = (ThreadPoolExecutor) Executors
					.newCachedThreadPool();
			ThreadPoolExecutor workExecutor = (ThreadPoolExecutor) Executors
					.newCachedThreadPool();
			ServerBootstrap bootstrap = new ServerBootstrap(
					new NioServerSocketChannelFactory(bossExecutor, workExecutor));
			bootstrap.setPipelineFactory(new AdapterServerPipelineFactory());
			// Binding throws if the port is taken, which is caught below and ends the process.
			bootstrap.bind(new InetSocketAddress(ServerConfig.port));
			logger.info("server is running " + ServerConfig.port + "........");
			
			
			ThreadPoolExecutor channelExecutor = (ThreadPoolExecutor) Executors
					.newCachedThreadPool();
			// Given the server's own boss and worker pools, so it observes the same executors that
			// serve connections.
			Thread threadChannelListener = new ChannelListener(bossExecutor, workExecutor);
			channelExecutor.execute(threadChannelListener);
			ThreadPoolExecutor statisticsExecutor = (ThreadPoolExecutor) Executors
					.newCachedThreadPool();

			Thread threadServerStatistics = new ServerStatistics();

			statisticsExecutor.execute(threadServerStatistics);
			}

		} catch (Exception e) {
			logger.error("启动service更新线程失败", e);
			System.exit(1);
		}
	}

}
