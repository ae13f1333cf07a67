/*
 * Turns a servlet request into nested string maps keyed by fixed section names: parameters go
 * under pageRequest, optional paging values under splitPage, session attributes under pageSession
 * and cookies under pageCookie. Paging numbers come through getLongValue or getPageSize, which
 * read both request attributes and parameters, and getCurrPage and getTotalCount replace
 * non-positive results with a default.
 */
package com.dalnovex.netty.client.page;

import com.dalnovex.netty.util.page.PageConfig;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class PageInitUtil {
	private static Logger logger = Logger.getLogger(PageInitUtil.class);

	/**
	 * 
	 * @Title: initRequest
	 * @Description: 初始化request
	 * @param request
	 * @return    
	 * @return: Map<String,Map<String,Object>>
	 */
	public Map<String, Map<String, Object>> initRequest(HttpServletRequest request, boolean isSplitPage) {
		long pageSize = PageConfig.DEFAULT_PAGE_SIZE;
		Map<String, Map<String, Object>> requestMap = new HashMap();
		Map<String, Object> inReMap = new HashMap();
		
		Enumeration<String> enums = request.getParameterNames();
		while (enums.hasMoreElements()) {
			String iter = enums.nextElement();
			String[] va = request.getParameterValues(iter);
			// Parameters with no values array map to an empty string.
			String vaStr = "";
			if (va != null) {
				for (int i = 0; i < va.length; ++i) {
					// Joins multiple values with "^_^"; e.g. values a and b build "a^_^b^_^", and
					// the trim below leaves "a^_^b".
					vaStr = vaStr + va[i] + "^_^";
				}
				// Drops the three-character separator left after the last value.
				vaStr = vaStr.substring(0, vaStr.length() -3);
			}
			inReMap.put(iter, vaStr);
		}
		requestMap.put("pageRequest", inReMap);

		if (isSplitPage) {
			Map<String, Object> inSpMap = new HashMap();
			long currPage = PageConfig.DEFAULT_CURR_PAGE;
			try{
				// A non-numeric page falls back to 1 instead of failing the request.
				currPage = getCurrPage(request);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// A non-numeric pagesize makes Long.parseLong throw, and the catch restores the
			// default.
			try{
				pageSize = getPageSize(request); 
			}catch (Exception e) {
				e.printStackTrace();
				pageSize = PageConfig.DEFAULT_PAGE_SIZE;
			}
		
			// Paging values are stored as strings, matching the other sections' values.
			inSpMap.put("page", currPage + "");
			inSpMap.put("pagesize", pageSize + "");
			requestMap.put("splitPage", inSpMap);
		}
		return requestMap;
	}
	
	/**
	 * 
	 * @Title: initSession
	 * @Description: 初始化session
	 * @param request
	 * @return    
	 * @return: Map<String,Map<String,String>>
	 */
	public Map<String, Map<String, String>> initSession(HttpServletRequest request) {
		Map<String, Map<String, String>> sessionMap = new HashMap();
		Map<String, String> inSeMap = new HashMap();
		HttpSession session = request.getSession();
		Enumeration<String> enums = session.getAttributeNames();
		while (enums.hasMoreElements()) {
			String iter = enums.nextElement();
			// Concatenating with "" turns each attribute into its toString() form, so non-string
			// attributes fit the string map.
			String sva = session.getAttribute(iter) + "";
			inSeMap.put(iter, sva);
		}

		sessionMap.put("pageSession", inSeMap);
		return sessionMap;
	}

	/**
	 * 
	 * @Title: initCookie
	 * @Description: 初始化cookie
	 * @param request
	 * @return    
	 * @return: Map<String,Map<String,String>>
	 */
	public Map<String, Map<String, String>> initCookie(HttpServletRequest request) {
		Map<String, Map<String, String>> cookieMap = new HashMap();
		Map<String, String> inCoMap = new HashMap();
		
		Cookie[] cookie = request.getCookies();
		String cname = "";
		String cvalue = "";
		// The servlet API returns null when the request has no cookies, hence the null check; a
		// repeated cookie name keeps the last value.
		for (int i = 0; cookie != null && i < cookie.length; ++i) {
			cname = cookie[i].getName();
			cvalue = cookie[i].getValue();
			inCoMap.put(cname, cvalue);
		}
		
		cookieMap.put("pageCookie", inCoMap);
		return cookieMap;
	}
	
	/**
	 * 
	 * @Title: getCurrPage
	 * @Description: 获取当前页码
	 * @param request
	 * @return
	 * @return: long
	 */
	public long getCurrPage(HttpServletRequest request){
		long currPage = getLongValue(request, "page");
		// A missing or empty value reads as 0 and, like a negative number, falls back to the
		// default page.
		return currPage > 0 ? currPage : PageConfig.DEFAULT_CURR_PAGE;
	}
	
	/**
	 * 
	 * @Title: getTotalCount
	 * @Description: 获取总记录数
	 * @param request
	 * @return
	 * @return: long
	 */
	public long getTotalCount(HttpServletRequest request){
		long totalCount = getLongValue(request, "size");
		// A missing, empty or negative size yields 0.
		return totalCount > 0 ? totalCount : 0;
	}
	
	/**
	 * 
	 * @Title: getPageSize
	 * @Description: 获取每页数据条数
	 * @param request
	 * @return
	 * @throws Exception
	 * @return: long
	 */
	public long getPageSize(HttpServletRequest request) throws Exception{
		// The parameter is read after the attribute, so when both are present the parameter wins.
		// This is the reverse of getLongValue. Zero or negative sizes are returned unchanged.
		long longPageSize = PageConfig.DEFAULT_PAGE_SIZE;
		if(request.getAttribute("pagesize") != null) 
			longPageSize = Long.parseLong(request.getAttribute("pagesize").toString());

		if(request.getParameter("pagesize") != null) 
			longPageSize = Long.parseLong(request.getParameter("pagesize"));

		return longPageSize;
	}
	
	/**
	 * 
	 * @Title: getLongValue
	 * @Description: 获取对应值
	 * @param request
	 * @param name
	 * @return
	 * @return: long
	 */
	private long getLongValue(HttpServletRequest request,String name){
		// The attribute takes precedence over the parameter. An absent or empty value gives 0, and
		// non-numeric text throws NumberFormatException to the caller.
		String value = null;
		if(request.getAttribute(name) != null) 
			value = request.getAttribute(name).toString();
		
		value = (value == null ? request.getParameter(name) : value);
		value = (value == null ? "" : value);
		return "".equals(value) ? 0 : Long.parseLong(value);
	}

}
