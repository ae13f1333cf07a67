/*
 * Runs CheckChannel.init against a server started in-process and checks how one pass repairs the
 * client pool. Closed channels are replaced up to the host's channelCount, surplus channels are
 * closed, a host with an unconfigured pk is removed with its channels closed, and avilableHostList
 * is rebuilt. The pass must go on after trimming rather than stop early.
 */
package com.dalnovex.netty.client.sca.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnovex.netty.client.util.ClientConfig;
import com.dalnovex.netty.client.util.Host;
import com.dalnovex.netty.client.util.MyChannel;
import com.dalnovex.netty.server.sca.server.AdapterServer;
import com.dalnovex.netty.server.sca.server.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's pool pass against a running server with two channels configured per host.
 */
public class CheckChannelTest {

	@BeforeClass
	public static void startServer() throws Exception {
		AdapterServer.main(new String[0]);
	}

	@Before
	public void fillPool() {
		// Each test starts from a pool filled by one pass, so host 0 already holds its
		// channelCount open channels.
		new CheckChannel().init();
	}

	private static MyChannel openChannel() {
		MyChannel mc = new MyChannel();
		mc.creatChannel("127.0.0.1", ServerConfig.port);
		return mc;
	}

	@Test
	public void deadChannelIsReplacedAndRemovedHostClosed() {
		Host h = ClientConfig.hostList.get(0);
		MyChannel dead = h.channelList.get(0);
		// Waits for the close to complete, so the pass sees the channel as closed rather than
		// racing it.
		dead.getChannel().close().awaitUninterruptibly();
		Host gone = new Host();
		gone.pk = "gone";
		MyChannel goneChannel = openChannel();
		gone.channelList.add(goneChannel);
		ClientConfig.hostList.add(gone);

		new CheckChannel().init();

		assertEquals(1, ClientConfig.hostList.size());
		assertEquals(h.channelCount, h.channelList.size());
		assertFalse(h.channelList.contains(dead));
		assertTrue(h.channelList.get(0).getChannel().isConnected() && h.channelList.get(1).getChannel().isConnected());
		assertFalse(goneChannel.getChannel().isOpen());
		assertEquals(1, ClientConfig.avilableHostList.size());
	}

	@Test
	public void surplusChannelsAreClosedAndPassGoesOn() {
		Host h = ClientConfig.hostList.get(0);
		List<MyChannel> all = new ArrayList<MyChannel>(h.channelList);
		// Four extra open channels put the host over its channelCount; the pass must close exactly
		// the surplus, whichever ones it keeps.
		for (int i = 0; i < 4; i++) {
			MyChannel mc = openChannel();
			h.channelList.add(mc);
			all.add(mc);
		}
		// Emptying the available list checks that trimming channels does not end the pass before
		// the list is rebuilt.
		ClientConfig.avilableHostList = new ArrayList<Host>();

		new CheckChannel().init();

		assertEquals(h.channelCount, h.channelList.size());
		int open = 0;
		for (MyChannel mc : all) {
			if (mc.getChannel().isOpen()) {
				open++;
			}
		}
		assertEquals(h.channelCount, open);
		assertEquals(1, ClientConfig.avilableHostList.size());
	}
}
