/*
 * Tests how Agent.businessDealWith routes a request by its service_task key through
 * ServerConfig.service, the error code it throws for each failure, and an echo call whose reply
 * keeps the request's messageId.
 */
package com.dalnovex.netty.server.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalnovex.netty.server.sca.server.ServerConfig;
import com.sanqing.exception.ErrorMessage;
import com.sanqing.sca.message.ProtocolDecode;

import java.util.Properties;

import org.junit.Test;

/**
 * Agent's routing of service_task and its error codes.
 */
public class AgentTest {

	private static ProtocolDecode.ProtocolMessage.Builder request(String service, String task) {
		return ProtocolDecode.ProtocolMessage.newBuilder().setMessageId("7").setService(service).setTask(task)
				.addDataObject(ProtocolDecode.DataObject.newBuilder().setName("in").putData("k", "v"));
	}

	private static void assertCode(String code, String service, String task) {
		try {
			new Agent().businessDealWith(request(service, task));
			fail("expected " + code);
		} catch (Exception e) {
			assertEquals(code, new ErrorMessage(e).getErrorCode());
		}
	}

	@Test
	public void errorCodes() {
		// With no service table, every request fails with 1008.
		ServerConfig.service = null;
		assertCode("1008", "x", "B_echo");
		Properties services = new Properties();
		services.put("x_B_missing", "com.dalnovex.NoSuchAgent");
		ServerConfig.service = services;
		// An empty service gives 1005, an empty or unmapped task 1006, and a mapped class that
		// cannot be loaded 1004.
		assertCode("1005", "", "B_echo");
		assertCode("1006", "x", "");
		assertCode("1006", "x", "B_unknown");
		assertCode("1004", "x", "B_missing");
	}

	@Test
	public void classBeforeFirstUnderscoreAnswersWithSameMessageId() throws Exception {
		Properties services = new Properties();
		// Only the text before the first underscore names the class, so "CheckChannel_5000" still
		// loads CheckChannel.
		services.put("x_B_echo", "com.dalnovex.netty.server.api.common.CheckChannel_5000");
		ServerConfig.service = services;
		ProtocolDecode.ProtocolMessage.Builder reply = new Agent().businessDealWith(request("x", "B_echo"));
		assertEquals("7", reply.getMessageId());
		assertEquals(1, reply.getDataObjectCount());
		assertEquals("v", reply.getDataObject(0).getDataMap().get("k"));
	}
}
