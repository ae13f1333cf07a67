/*
 * Tests the codes AdapterClient.send fails with: 1008 for a service_task with no mapping, 1101
 * when no host is available, and 1102 when a connected server never replies within the service's
 * own wait.
 */
package com.dalnovex.netty.client.sca.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalnovex.netty.client.util.ClientConfig;
import com.dalnovex.netty.client.util.Host;
import com.dalnovex.netty.client.util.MyChannel;
import com.dalnovex.netty.util.service.Protocol;
import com.sanqing.exception.ErrorMessage;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * AdapterClient's answers when no service, no server or no reply is there.
 */
public class AdapterClientTest {

	@Test
	public void unknownServiceAnswers1008AndNoServer1101() throws Exception {
		assertEquals("1008", new AdapterClient().send(new Protocol("x", "B_none")).getRecode());
		// Mapping the key lets the call pass the lookup, so the empty host list is what yields
		// 1101.
		ClientConfig.service.put("x_B_echo", "com.dalnovex.netty.server.api.common.CheckChannel");
		ClientConfig.avilableHostList = new ArrayList<Host>();
		assertEquals("1101", new AdapterClient().send(new Protocol("x", "B_echo")).getRecode());
	}

	@Test
	public void silentServerTimesOutAfterTheServicesOwnWait() throws Exception {
		// A loopback listener on an ephemeral port whose backlog takes the connection, but which
		// never reads or answers.
		ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		MyChannel channel = new MyChannel();
		channel.creatChannel("127.0.0.1", silent.getLocalPort());
		Host h = new Host();
		h.weight = 1;
		h.channelList.add(channel);
		ClientConfig.avilableHostList = Arrays.asList(h);
		// The test relies on the _300 suffix setting this service's own wait, so the time-out must
		// come well before the default server time-out; the last assertion checks it stays under
		// half of that.
		ClientConfig.service.put("x_B_slow", "com.dalnovex.netty.server.api.common.CheckChannel_300");
		long begin = System.currentTimeMillis();
		try {
			new AdapterClient().send(new Protocol("x", "B_slow"));
			fail("expected a time-out");
		} catch (Exception e) {
			assertEquals("1102", new ErrorMessage(e).getErrorCode());
		} finally {
			channel.close();
			silent.close();
		}
		assertTrue(System.currentTimeMillis() - begin < ClientConfig.default_server_time_out / 2);
	}
}
