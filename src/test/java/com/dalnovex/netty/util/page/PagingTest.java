/*
 * Tests SplitPage's conversion between a parameter map and a Protocol, its defaults and its 1201
 * refusal of an empty map, Protocol's 1203 refusal of blank part names, and
 * PageUtil.stringToArray's splitting.
 */
package com.dalnovex.netty.util.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalnovex.netty.util.service.Protocol;
import com.dalnovex.platform.entity.Page;
import com.sanqing.exception.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Paging helpers for services and Protocol's named parts.
 */
public class PagingTest {

	/**
	 * Passes only if the call throws and ErrorMessage maps the exception to the expected code; a
	 * normal return fails the test.
	 */
	private static void assertCode(String code, Callable<?> call) {
		try {
			call.call();
			fail("expected " + code);
		} catch (Exception e) {
			assertEquals(code, new ErrorMessage(e).getErrorCode());
		}
	}

	@Test
	public void splitPageThereAndBackWithDefaults() throws Exception {
		Map<String, Object> in = new HashMap<String, Object>();
		in.put(PageConfig.CURR_PAGE, "3");
		// Only the current page is given, so page size defaults to 10 and total count to 0.
		SplitPage page = SplitPage.getInstance(in);
		assertEquals(10, page.getPageSize());
		assertEquals(0, page.getTotalCount());
		page.setTotalCount(45);

		Protocol protocol = new Protocol("s", "t");
		// buildProtocol writes the paging under PAGE_SPLIT along with an empty PAGE_LIST table, so
		// reading PAGE_SPLIT back restores 3, 10 and 45.
		page.buildProtocol(protocol);
		SplitPage back = SplitPage.getInstance(protocol.getData(PageConfig.PAGE_SPLIT));
		assertEquals(3, back.getCurrPage());
		assertEquals(10, back.getPageSize());
		assertEquals(45, back.getTotalCount());
		assertTrue(protocol.getTable(PageConfig.PAGE_LIST).isEmpty());
	}

	@Test
	public void emptyPagingAndBlankNamesAreRefused() {
		assertCode("1201", () -> SplitPage.getInstance(new HashMap<String, Object>()));
		final Protocol protocol = new Protocol("s", "t");
		// Empty and null names are both refused, for each method that takes a part name.
		assertCode("1203", () -> { protocol.putData("", new HashMap<String, Object>()); return null; });
		assertCode("1203", () -> { protocol.putTable(null, new ArrayList<Map<String, Object>>()); return null; });
		assertCode("1203", () -> { protocol.putParaMap("", new HashMap<String, String>()); return null; });
		assertCode("1203", () -> { protocol.putPData("", new Page()); return null; });
		assertCode("1203", () -> { protocol.removeData(""); return null; });
	}

	@Test
	public void stringToArraySplitsOnSmiley() {
		assertArrayEquals(new String[] { "a", "b" }, PageUtil.stringToArray("a^_^b"));
		// An empty string gives null, not an empty array.
		assertNull(PageUtil.stringToArray(""));
	}
}
