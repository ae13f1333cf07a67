/*
 * Keeps each configured host's set of channels at that host's configured count. init reloads the
 * configuration and removes channels that fail checkChannel. It then closes surplus channels, or
 * opens new ones to cover a shortfall and keeps only those that pass the check, and finally
 * rebuilds the list of available hosts. run repeats init every default_server_check_time
 * milliseconds until the thread is interrupted.
 */
package com.dalnovex.netty.client.sca.service;

import com.dalnovex.netty.client.util.ClientConfig;
import com.dalnovex.netty.client.util.Host;
import com.dalnovex.netty.client.util.MyChannel;

import org.apache.log4j.Logger;

public class CheckChannel extends Thread {

	private static Logger logger = Logger.getLogger(CheckChannel.class);

	public void init() {
		try {
			ClientConfig.init();
			for (int i = 0; i < ClientConfig.hostList.size(); i++) {
				Host h = ClientConfig.hostList.get(i);
				for (int j = 0; j < h.channelList.size(); j++) {
					MyChannel mychannel = h.channelList.get(j);
					boolean flag = mychannel.checkChannel();
					if (!flag) {
						// Stepping j back keeps the element that shifts into slot j from being
						// skipped.
						h.channelList.remove(j);
						--j;
					}
				}
			}
			for (int i = 0; i < ClientConfig.hostList.size(); i++) {
				Host h = ClientConfig.hostList.get(i);
				if (h.channelList.size() != h.channelCount) {
					// E.g. a count of 3 with 1 live channel opens 2 more. With 5 live channels it
					// closes 2, and the loop below then runs zero times because the difference is
					// negative.
					int acChannelCount = h.channelList.size();
					if (acChannelCount > h.channelCount) {
						// Closes surplus channels, always from the head of the shrinking list.
						for (int k = 0; k < acChannelCount - h.channelCount; k++) {
							MyChannel mc = h.channelList.get(0);
							mc.close();
							h.channelList.remove(0);
						}
					}
					for (int j = 0; j < h.channelCount - acChannelCount; j++) {
						MyChannel mc = new MyChannel();
						mc.creatChannel(h.ip, h.port);
						// A new channel that fails its check is closed and not added, so the host
						// may stay short until the next pass.
						if (!mc.checkChannel())
							mc.close();
						else {
							h.channelList.add(mc);
						}
					}
				}
			}
			// Rebuilt after the channel lists change so the available list reflects this pass.
			ClientConfig.initHostList();
		} catch (Exception e) {
			logger.error("更新服务器列表出错", e);
		} finally {
			// Runs even when init failed, so each pass logs its host and connection counts.
			logger.debug("服务器数量:" + ClientConfig.hostList.size());
			logger.debug("有效服务器数量:" + ClientConfig.avilableHostList.size());
			logger.debug("连接数:" + ClientConfig.getConnectCount());
			if (ClientConfig.avilableHostList.size() <= 0) {
				logger.error("无可用服务器");
			}
		}
	}

	public void run() {
		// Loops until the thread is interrupted; any other failure is logged and the loop keeps
		// going after the sleep interval.
		while (true) {
			try {
				init();
			} catch (Exception e) {
				logger.error("服务器更新加载异常", e);
			}
			try {
				sleep(ClientConfig.default_server_check_time);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				logger.error("服务器更新加载异常", e);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		CheckChannel c = new CheckChannel();
		c.run();
	}

}
