/*
 * End-to-end tests: the server is started through AdapterServer.main and one CheckChannel pass
 * fills the client pool, then calls go through AdapterUtil, AdapterClient and RequestUtil. They
 * cover the echo service for data and tables, a sample query and the load-test request, an unknown
 * task, the heartbeat mapping, the statistics row written after a request, and paging attributes
 * set from a reply. All tests share the one server and pool started once for the class.
 */
package com.dalnovex.netty.server.sca.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnovex.netty.client.sca.client.AdapterClient;
import com.dalnovex.netty.client.sca.service.CheckChannel;
import com.dalnovex.netty.client.sca.speed.SpeedThread;
import com.dalnovex.netty.client.util.AdapterUtil;
import com.dalnovex.netty.client.util.ClientConfig;
import com.dalnovex.netty.client.util.RequestUtil;
import com.dalnovex.netty.server.business.Statistics;
import com.dalnovex.netty.server.spring.SpringInfo;
import com.dalnovex.netty.util.service.Protocol;
import com.dalnovex.platform.entity.Page;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The server started as AdapterServer.main does, called through the client's own pool.
 */
public class AdapterServerTest {

	private static long startTime;

	@BeforeClass
	public static void startServerAndPool() throws Exception {
		// Rounded down to the second, so the later comparison with XGSJ holds even for a stored
		// time without milliseconds.
		startTime = System.currentTimeMillis() / 1000 * 1000;
		AdapterServer.main(new String[0]);
		new CheckChannel().init();
	}

	@Test
	public void echoServiceReturnsCallersData() throws Exception {
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("name", "张三");
		// B_checkChannel echoes the sent map back under the data name requestBody; protocolSend_
		// sends a table instead and gets it back under the same table name.
		Protocol reply = new AdapterUtil().protocolSend("common", "B_checkChannel", para);
		assertEquals("张三", reply.getData("requestBody").get("name"));

		Map<String, List<Map<String, Object>>> table = new HashMap<String, List<Map<String, Object>>>();
		table.put("rows", Collections.singletonList(para));
		reply = new AdapterUtil().protocolSend_("common", "B_checkChannel", table);
		assertEquals("张三", reply.getTable("rows").get(0).get("name"));
	}

	@Test
	public void sampleQueryAndLoadTestCallAnswerSuccess() throws Exception {
		Protocol reply = new AdapterUtil().protocolSendPage("test", "B_queryDmpar", new Page());
		assertEquals("0", reply.getRecode());
		assertEquals("成功", reply.getRemsg());
		assertEquals("男", reply.getTable("allDmpar").get(0).get("DMMC"));
		// SpeedThread.initProocol builds the load-test request, which must also answer code 0.
		assertEquals("0", new AdapterClient().send(SpeedThread.initProocol()).getRecode());
	}

	@Test
	public void unknownTaskAnswers1006() throws Exception {
		// The client mapping lets the call reach the server, so the 1006 comes from the server,
		// which has no such task.
		ClientConfig.service.put("common_B_unknown", "com.dalnovex.netty.server.api.common.CheckChannel");
		assertEquals("1006", new AdapterClient().send(new Protocol("common", "B_unknown")).getRecode());
	}

	@Test
	public void heartbeatIsAnsweredAtOnce() throws Exception {
		// Mapped to "heartbeat" rather than to a class; the test expects an immediate success
		// reply with code 0.
		ClientConfig.service.put("sanqing_A_checkChannel", "heartbeat");
		Protocol reply = new AdapterClient().send(new Protocol("sanqing", "A_checkChannel"));
		assertEquals("0", reply.getRecode());
		assertEquals("成功", reply.getRemsg());
	}

	@Test
	public void firstRequestWritesStatisticsRow() throws Exception {
		new AdapterUtil().protocolSend("common", "B_checkChannel", new HashMap<String, Object>());
		Connection c = SpringInfo.getInstance().getConnection();
		try {
			PreparedStatement ps = c.prepareStatement("SELECT XXSJ, SJBC, XGSJ FROM FWZTXX WHERE PZBH = ?");
			// The row is keyed by Statistics.host; XXSJ must split on spaces into exactly
			// server_data_number entries.
			ps.setString(1, Statistics.host);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(ServerConfig.server_data_number, rs.getString("XXSJ").split(" ").length);
			assertEquals(ServerConfig.server_listener_step, rs.getInt("SJBC"));
			assertTrue(rs.getTimestamp("XGSJ").getTime() >= startTime);
		} finally {
			c.close();
		}
	}

	@Test
	public void pageRequestSetsPagingFromReply() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("page", "3");
		request.addParameter("pagesize", "20");
		// A multi-valued parameter reaches the service joined with "^_^", the separator
		// PageUtil.stringToArray splits on.
		request.addParameter("kind", "a", "b");
		Protocol reply = new RequestUtil().pageRequest("common", "B_checkChannel", true, request);
		assertEquals("a^_^b", reply.getData("pageRequest").get("kind"));
		// Page and pagesize come back as the strings the request sent, unlike the numeric defaults
		// when no paging is replied; size is 0 for the echo reply.
		assertEquals("3", request.getAttribute("page"));
		assertEquals("20", request.getAttribute("pagesize"));
		assertEquals(0, request.getAttribute("size"));
	}
}
