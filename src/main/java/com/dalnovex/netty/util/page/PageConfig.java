package com.dalnovex.netty.util.page;

/**
 * SplitPage both reads and writes these keys, so changing one changes the paging format in both
 * directions. Note that TOTAL_COUNT is "size" and PAGE_SIZE is "pagesize".
 */
public final class PageConfig {

	/**
	 * 默认当前页
	 */
	public static final long DEFAULT_CURR_PAGE = 1;
	/**
	 * 默认页大小
	 */
	public static final long DEFAULT_PAGE_SIZE = 10;
	/**
	 * 当前页 key
	 */
	public static final String CURR_PAGE = "page";
	/**
	 * 总记录数 key
	 */
	public static final String TOTAL_COUNT = "size";
	/**
	 * 页大小 key
	 */
	public static final String PAGE_SIZE = "pagesize";
	/**
	 * 分页信息 Map，key = PAGE_SPLIT
	 */
	public static final String PAGE_SPLIT = "splitPage";
	/**
	 * 分页详情 List<Map<String, Object>> , key = PAGE_LIST
	 */
	public static final String PAGE_LIST = "spliteList";
	/**
	 * 分页信息存储在请求属性中，key = PAGE_REQUEST
	 */
	public static final String PAGE_REQUEST = "pageRequest";
	/**
	 * 分页信息存储在Session属性中，key = PAGE_SESSION
	 */
	public static final String PAGE_SESSION = "pageSession";
	/**
	 * 分页信息存储在cookie属性中，key = PAGE_COOKIE
	 */
	public static final String PAGE_COOKIE = "pageCookie";

	/**
	 * 请求体 key = REQUESTBODY
	 */
	public static final String REQUESTBODY = "requestBody";
}
