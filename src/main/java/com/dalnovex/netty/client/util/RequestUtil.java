/*
 * Sends a request built from an HTTP request's parameters. For paged calls, it copies the reply's
 * paging values back onto the HTTP request as attributes. PageInitUtil turns the request into
 * PAGE_REQUEST and PAGE_SPLIT maps; both go into the data section, AdapterClient sends it, and the
 * reply Protocol is returned.
 */
package com.dalnovex.netty.client.util;

import com.dalnovex.netty.client.page.PageInitUtil;
import com.dalnovex.netty.client.sca.client.AdapterClient;
import com.dalnovex.netty.util.service.Protocol;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * PageRequest移植
 *
 */
public class RequestUtil {
	private static Logger logger = Logger.getLogger(RequestUtil.class);
	/**
	 * These defaults are used when the reply has no paging section, or when a paging value is null
	 * or an empty string.
	 */
	public final long DEFAULT_CURR_PAGE = 1l;
	public final long DEFAULT_PAGE_SIZE = 10l;
	public final String CURR_PAGE = "page";
	public final String TOTAL_COUNT = "size";
	public final String PAGE_SIZE = "pagesize";

	public final String PAGE_SPLIT = "splitPage";
	public final String PAGE_LIST = "spliteList";
	public final String PAGE_REQUEST = "pageRequest";
	
	public final String PAGE_SESSION="pageSession";//只在session中保存分页map
	public final String PAGE_COOKIE="pageCookie";//只在cookie中保存分页map
	public long pageSize = DEFAULT_PAGE_SIZE;

	/**
	 * 
	 * @param service
	 *            服务名
	 * @param task
	 *            任务名
	 * @param isSplitPage
	 *            是否分页，如果是分页操作，返回分页结果
	 * @param request
	 *            HttpServletRequest对象
	 * @return
	 * @throws Exception
	 */
	public Protocol pageRequest(String service, String task, boolean isSplitPage, HttpServletRequest request)
			throws Exception {
		Protocol protocol = new Protocol(service, task);

		Map<String, Map<String, Object>> initRequestMap = initRequest(request, isSplitPage);

		Map<String, Map<String, Object>> dataMap = new HashMap<String, Map<String, Object>>();
		// Entries missing from the map built by initRequest are stored as null, and the request is
		// still sent.
		dataMap.put(PAGE_REQUEST, initRequestMap.get(PAGE_REQUEST));
		dataMap.put(PAGE_SPLIT, initRequestMap.get(PAGE_SPLIT));
		protocol.setData(dataMap);
		protocol = new AdapterClient().send(protocol);

		// 处理分页信息
		if (isSplitPage) {
			Map<String, Object> reSpliteMap = protocol.getData(PAGE_SPLIT);
			// Without a paging section in the reply, the request gets page 1, count 0 and page
			// size 10.
			if (reSpliteMap == null) {
				request.setAttribute(CURR_PAGE, 1);
				request.setAttribute(TOTAL_COUNT, 0);
				request.setAttribute(PAGE_SIZE, DEFAULT_PAGE_SIZE);
			} else {
				// Each value falls back to its default on its own. For example, a reply holding
				// only page 3 sets page 3, size 0 and pagesize 10.
				if (reSpliteMap.get(CURR_PAGE) != null && !"".equals(reSpliteMap.get(CURR_PAGE)))
					request.setAttribute(CURR_PAGE, reSpliteMap.get(CURR_PAGE));
				else
					request.setAttribute(CURR_PAGE, 1);

				if (reSpliteMap.get(TOTAL_COUNT) != null && !"".equals(reSpliteMap.get(TOTAL_COUNT)))
					request.setAttribute(TOTAL_COUNT, reSpliteMap.get(TOTAL_COUNT));
				else
					request.setAttribute(TOTAL_COUNT, 0);

				if (reSpliteMap.get(PAGE_SIZE) != null && !"".equals(reSpliteMap.get(PAGE_SIZE)))
					request.setAttribute(PAGE_SIZE, reSpliteMap.get(PAGE_SIZE));
				else
					request.setAttribute(PAGE_SIZE, DEFAULT_PAGE_SIZE);
			}
		}
		return protocol;

	}

	/**
	 * 设置request为map
	 * 
	 * @param request
	 * @param isSplitPage
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> initRequest(HttpServletRequest request, boolean isSplitPage) {
		// Delegates to a new PageInitUtil for each call and returns its map unchanged.
		PageInitUtil pageInitUtil = new PageInitUtil();
		return pageInitUtil.initRequest(request, isSplitPage);
	}
}
