package com.dalnovex.netty.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnovex.netty.client.listener.ServerListener;
import com.dalnovex.netty.client.util.ClientConfig;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The web app's starts: the servlet binds the server, the listener's pool reaches it.
 */
public class AdapterServerServletTest {

	@Test
	public void servletStartsServerListenerConnectsAndHttpIsRefused() throws Exception {
		AdapterServerServlet servlet = new AdapterServerServlet();
		servlet.init(new MockServletConfig());

		new ServerListener().contextInitialized(new ServletContextEvent(new MockServletContext()));
		assertEquals(1, ClientConfig.avilableHostList.size());

		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(new MockHttpServletRequest("GET", "/adapter"), response);
		assertEquals(403, response.getStatus());
		response = new MockHttpServletResponse();
		servlet.service(new MockHttpServletRequest("POST", "/adapter"), response);
		assertEquals(403, response.getStatus());

		servlet.destroy();
		assertTrue(servlet.bossExecutor.isShutdown() && servlet.executor.isShutdown());
	}
}
