/*
 * Holds paging state: page size, current page, total record count and one page of result rows.
 * getInstance builds it from a data map keyed by PageConfig names. buildProtocol writes the same
 * three values back as strings under the same keys, together with the rows, into a Protocol, so
 * the form read matches the form written.
 */
package com.dalnovex.netty.util.page;

import com.dalnovex.netty.util.service.Protocol;
import com.sanqing.exception.MyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitPage {
	/**
	 * 页大小
	 */
	private long pageSize;
	/**
	 * 当前页
	 */
	private long currPage;
	/**
	 * 总记录数
	 */
	private long totalCount;

	/**
	 * 分页结果
	 */
	private List<Map<String, Object>> listResult = new ArrayList<Map<String, Object>>();

	/**
	 * 获取页大小
	 * 
	 * @return
	 */
	public long getPageSize() {
		return pageSize;
	}

	/**
	 * 设置页大小
	 * 
	 * @param pageSize
	 */
	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 获取当前页
	 * 
	 * @return
	 */
	public long getCurrPage() {
		return currPage;
	}

	/**
	 * 设置当前页
	 * 
	 * @param currPage
	 */
	public void setCurrPage(long currPage) {
		this.currPage = currPage;
	}

	/**
	 * 获取总记录数
	 * 
	 * @return
	 */
	public long getTotalCount() {
		return totalCount;
	}

	/**
	 * 设置总记录数
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * 获取分页结果
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getListResult() {
		return listResult;
	}

	/**
	 * 设置分页结果
	 * 
	 * @param listResult
	 */
	public void setListResult(List<Map<String, Object>> listResult) {
		this.listResult = listResult;
	}

	/**
	 * 通过dataMap构造分页信息
	 * 
	 * @param dataMap
	 * @throws Exception
	 */
	public static SplitPage getInstance(Map<String, Object> dataMap)
			throws Exception {
		// Only a null or empty map fails; a non-empty map lacking all three keys still yields the
		// defaults size 10, page 1 and total 0.
		if (dataMap == null || dataMap.isEmpty()) {
			throw new MyException("1201", "无效分页信息");
		}
		SplitPage splitPage = new SplitPage();

		// Each value must be a String holding a long: any other type throws ClassCastException,
		// and non-numeric text throws NumberFormatException. Example: {"pagesize": "20", "page":
		// "3"} gives pageSize 20, currPage 3 and totalCount 0.
		if (dataMap.get(PageConfig.PAGE_SIZE) != null
				&& !"".equals(dataMap.get(PageConfig.PAGE_SIZE))) {
			splitPage.setPageSize(Long.parseLong((String) dataMap
					.get(PageConfig.PAGE_SIZE)));
		} else {
			splitPage.setPageSize(PageConfig.DEFAULT_PAGE_SIZE);
		}
		if (dataMap.get(PageConfig.CURR_PAGE) != null
				&& !"".equals(dataMap.get(PageConfig.CURR_PAGE))) {
			splitPage.setCurrPage(Long.parseLong((String) dataMap
					.get(PageConfig.CURR_PAGE)));
		} else {
			splitPage.setCurrPage(PageConfig.DEFAULT_CURR_PAGE);
		}
		if (dataMap.get(PageConfig.TOTAL_COUNT) != null
				&& !"".equals(dataMap.get(PageConfig.TOTAL_COUNT))) {
			splitPage.setTotalCount(Long.parseLong((String) dataMap
					.get(PageConfig.TOTAL_COUNT)));
		} else {
			splitPage.setTotalCount(0);
		}
		return splitPage;
	}

	/**
	 * 将分页信息设置到protocol中
	 * 
	 * @param protocol
	 * @throws Exception
	 */
	public void buildProtocol(Protocol protocol) throws Exception {
		Map<String, Object> datamap = new HashMap<String, Object>();
		datamap.put(PageConfig.CURR_PAGE, currPage + "");
		datamap.put(PageConfig.PAGE_SIZE, pageSize + "");
		datamap.put(PageConfig.TOTAL_COUNT, totalCount + "");
		protocol.putData(PageConfig.PAGE_SPLIT, datamap);
		// listResult starts as an empty list, so the rows key is written even when no rows were
		// ever set.
		protocol.putTable(PageConfig.PAGE_LIST, listResult);
	}
}
