/*
 * Loads adapterServer.xml into a Spring context and passes if a TCP connection to
 * ServerConfig.port then succeeds, which shows the bean started the server's listener.
 */
package com.dalnovex.netty.server.servlet;

import com.dalnovex.netty.server.sca.server.ServerConfig;

import java.net.Socket;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The server started as a Spring bean from adapterServer.xml.
 */
public class AdapterServerServletSpringTest {

	@Test
	public void loadingTheSpringXmlStartsServer() throws Exception {
		new ClassPathXmlApplicationContext("adapterServer.xml");
		new Socket("127.0.0.1", ServerConfig.port).close();
	}
}
