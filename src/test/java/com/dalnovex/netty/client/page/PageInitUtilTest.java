/*
 * Tests PageInitUtil's conversion of request parameters, session attributes and cookies into named
 * string maps, and the paging attributes RequestUtil.pageRequest sets when the service is unknown.
 */
package com.dalnovex.netty.client.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalnovex.netty.client.util.RequestUtil;

import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The web request's parameters, session and cookies as the client sends them.
 */
public class PageInitUtilTest {

	@Test
	public void pagingDefaultsWhenMissingOrBad() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// A non-numeric pagesize must not reach splitPage: the defaults page 1 and size 10 are
		// used, while pageRequest keeps the raw text.
		request.addParameter("pagesize", "many");
		Map<String, Map<String, Object>> map = new PageInitUtil().initRequest(request, true);
		assertEquals("1", map.get("splitPage").get("page"));
		assertEquals("10", map.get("splitPage").get("pagesize"));
		assertEquals("many", map.get("pageRequest").get("pagesize"));
		// With paging off, no splitPage entry is built at all.
		assertFalse(new PageInitUtil().initRequest(request, false).containsKey("splitPage"));
	}

	@Test
	public void sessionAndCookiesBecomeMaps() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The Integer attribute must come back as the string "42".
		request.getSession().setAttribute("user", 42);
		request.setCookies(new Cookie("lang", "zh"));
		assertEquals("42", new PageInitUtil().initSession(request).get("pageSession").get("user"));
		assertEquals("zh", new PageInitUtil().initCookie(request).get("pageCookie").get("lang"));
	}

	@Test
	public void pageRequestWithoutReplyPagingSetsDefaults() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// B_none has no service mapping, so the call answers 1008; the attributes checked below
		// are the defaults set when no reply paging arrives: page 1, size 0 and pagesize 10 as a
		// long.
		assertEquals("1008", new RequestUtil().pageRequest("x", "B_none", true, request).getRecode());
		assertEquals(1, request.getAttribute("page"));
		assertEquals(0, request.getAttribute("size"));
		assertEquals(10L, request.getAttribute("pagesize"));
	}
}
