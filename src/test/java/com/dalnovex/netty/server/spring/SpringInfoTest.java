/*
 * Checks that SpringInfo.init(ServletContext) switches the singleton to the WebApplicationContext
 * stored under the root context attribute.
 */
package com.dalnovex.netty.server.spring;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * After init(ServletContext), SpringInfo uses the web app's context.
 */
public class SpringInfoTest {

	@Test
	public void webContextIsUsedAfterInit() {
		GenericWebApplicationContext web = new GenericWebApplicationContext();
		// The context must be refreshed before it can serve beans; the servlet context then holds
		// it where Spring's web support looks for the root context.
		web.refresh();
		MockServletContext servletContext = new MockServletContext();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, web);
		SpringInfo.init(servletContext);
		assertSame(web, SpringInfo.getInstance().uglyContextHandle());
	}
}
