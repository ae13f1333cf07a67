/*
 * Tests ClientConfig's message id counter, its merge of the server properties into hostList, and
 * Balance's weighted choice of a channel.
 */
package com.dalnovex.netty.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

/**
 * The client's message ids, host list and channel choice.
 */
public class ClientConfigTest {

	private static Host host(String pk, int weight, MyChannel... channels) {
		Host h = new Host();
		h.pk = pk;
		h.weight = weight;
		h.channelList.addAll(Arrays.asList(channels));
		return h;
	}

	@Test
	public void getNextCountsDownAndWraps() {
		// Traced: starting at seq 3, each call hands out one lower, and after 0 the count restarts
		// at message_queue_count, giving 2, 1, 0, then 3, 2.
		ClientConfig.message_queue_count = 3;
		ClientConfig.seq = 3;
		long[] ids = new long[5];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ClientConfig.getNext();
		}
		assertEquals("[2, 1, 0, 3, 2]", Arrays.toString(ids));
	}

	@Test
	public void initHostListUpdatesAddsAndKeepsOnlyConnectedHostsAvailable() {
		Host a = host("a", 1, new MyChannel());
		ClientConfig.hostList = new ArrayList<Host>(Arrays.asList(a));
		Properties server = new Properties();
		// As the assertions read it, each value is host, port, channel count, weight; host a
		// already exists, so it is updated in place, while b is added.
		server.put("a", "127.0.0.1,9001,2,3");
		server.put("b", "127.0.0.1,9002,1,1");
		ClientConfig.server = server;

		ClientConfig.initHostList();

		assertEquals(2, ClientConfig.hostList.size());
		assertSame(a, ClientConfig.hostList.get(0));
		assertEquals(9001, a.port);
		assertEquals(2, a.channelCount);
		assertEquals(3, a.weight);
		// Only a, which already held a channel, is available, so weightCount sums just its weight
		// of 3.
		assertEquals(Arrays.asList(a), ClientConfig.avilableHostList);
		assertEquals(3, ClientConfig.weightCount);
	}

	@Test
	public void balanceTurnsByWeightAcrossHostsAndChannels() {
		MyChannel a1 = new MyChannel(), a2 = new MyChannel(), b1 = new MyChannel();
		ClientConfig.avilableHostList = Arrays.asList(host("a", 2, a1, a2), host("b", 1, b1));
		// With a weighted 2 and b weighted 1, four picks go a, a, b, a; within a host the channels
		// turn from the last one backwards, a2 before a1.
		Balance.currentHost = 0;
		MyChannel[] picked = new MyChannel[4];
		for (int i = 0; i < picked.length; i++) {
			picked[i] = Balance.getMyChannel();
		}
		assertEquals(Arrays.asList(a2, a1, b1, a2), Arrays.asList(picked));
	}
}
