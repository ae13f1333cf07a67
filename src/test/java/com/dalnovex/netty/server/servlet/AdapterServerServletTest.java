/*
 * Drives the web app's lifecycle in one test. AdapterServerServlet.init binds the server,
 * ServerListener.contextInitialized builds the client pool against it, and GET and POST to the
 * servlet are refused with 403. contextDestroyed closes the pool's channels and stops
 * CheckChannel's run loop, then servlet.destroy shuts down both executors. The order matters: the
 * listener needs the bound server, and the closing checks need the pool made earlier.
 */
package com.dalnovex.netty.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnovex.netty.client.listener.ServerListener;
import com.dalnovex.netty.client.sca.service.CheckChannel;
import com.dalnovex.netty.client.util.ClientConfig;
import com.dalnovex.netty.client.util.MyChannel;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The web app's starts: the servlet binds the server, the listener's pool reaches it; the stop closes it.
 */
public class AdapterServerServletTest {

	@Test
	public void servletStartsServerListenerConnectsAndHttpIsRefused() throws Exception {
		AdapterServerServlet servlet = new AdapterServerServlet();
		servlet.init(new MockServletConfig());

		ServerListener listener = new ServerListener();
		listener.contextInitialized(new ServletContextEvent(new MockServletContext()));
		assertEquals(1, ClientConfig.avilableHostList.size());
		// Kept so the channel can be checked as closed after the listener is destroyed.
		MyChannel channel = ClientConfig.hostList.get(0).channelList.get(0);

		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(new MockHttpServletRequest("GET", "/adapter"), response);
		assertEquals(403, response.getStatus());
		response = new MockHttpServletResponse();
		servlet.service(new MockHttpServletRequest("POST", "/adapter"), response);
		assertEquals(403, response.getStatus());

		listener.contextDestroyed(new ServletContextEvent(new MockServletContext()));
		assertFalse(channel.getChannel().isOpen());
		assertFalse(checkThreadRuns());

		servlet.destroy();
		assertTrue(servlet.bossExecutor.isShutdown() && servlet.executor.isShutdown());
	}

	/**
	 * Scans every live thread's stack for CheckChannel.run to tell whether any such thread is
	 * still running.
	 */
	private static boolean checkThreadRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(CheckChannel.class.getName()) && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}
}
