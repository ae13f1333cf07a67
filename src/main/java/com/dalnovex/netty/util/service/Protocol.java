/*
 * Carries one request and its response between services: service and task name the work, recode
 * and remsg report the outcome, and named containers hold the payload. Single records go in data,
 * row lists in table, paging state in page and named pages in pdata, and string parameters in
 * paraMap. The put and remove methods reject a null or empty name with a MyException of code 1203.
 */
package com.dalnovex.netty.util.service;

import com.dalnovex.platform.entity.Page;
import com.sanqing.exception.MyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Protocol {
	/**
	 * 服务
	 */
	private String service = "";
	/**
	 * 执行
	 */
	private String task = "";
	/**
	 * 返回代码
	 */
	private String recode = "";
	
	private String remsg = "";
	
	/**
	 * Each name maps to one record held as column-to-value pairs.
	 */
	private Map<String, Map<String, Object>> data = new HashMap<String, Map<String,Object>>();
	
	/**
	 * Each name maps to a list of rows, such as a query result.
	 */
	private Map<String ,List<Map<String, Object>>> table = new HashMap<String, List<Map<String, Object>>>();
	
	/**
	 * Named Page objects, kept apart from the single page field.
	 */
	private Map<String, Page> pdata = new HashMap<String, Page>();
	
	private Map<String, Map<String,String>> paraMap = new HashMap<String, Map<String,String>>();//通用map参数

	public Map<String, Map<String, String>> getParaMap() {
		return paraMap;
	}

	public void setParaMap(Map<String, Map<String, String>> paraMap) {
		this.paraMap = paraMap;
	}
	
	public Map<String, String> getParaMap(String dataName) {
		if(data == null || dataName == null ||"".equals(dataName)) {
			 return new HashMap<String, String>();
		}
		return paraMap.get(dataName);
	}

	public void putParaMap(String dataName, Map<String, String> data) throws MyException {
		if(dataName == null ||"".equals(dataName)) {
			throw new MyException("1203", "data名称不允许为空");
		}
		this.paraMap.put(dataName, data);
	}
	
	
	/**
	 * Starts as an empty Page, so getPage returns this instance until setPage or putPage replaces
	 * it.
	 */
	private Page page = new Page();
	private String str = new String();
	
	public Protocol(String service, String task) {
		this.service = service;
		this.task = task;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getRecode() {
		return recode;
	}

	public void setRecode(String recode) {
		this.recode = recode;
	}

	public String getRemsg() {
		return remsg;
	}

	public void setRemsg(String remsg) {
		this.remsg = remsg;
	}
	
	public Map<String, Map<String, Object>> getData(){
		return this.data;
	}
	
	public void setData(Map<String, Map<String ,Object>> data) {
		this.data = data;
	}
	
	public Map<String ,List<Map<String, Object>>> getTable() {
		return this.table;
	}
	
	public void setTable(Map<String ,List<Map<String, Object>>> table) {
		this.table = table;
	}
	
	/**
	 * Unlike putPage, this accepts null, after which getPage hands out a new empty Page on each
	 * call.
	 */
	public void setPage(Page page) {
		this.page = page;
	}
	
	
	
	
	
	/**
	 * For a null or empty name this returns a new empty map that is not stored; for a name never
	 * put it returns null.
	 */
	public Map<String, Object> getData(String dataName) {
		if(data == null || dataName == null ||"".equals(dataName)) {
			 return new HashMap<String, Object>();
		}
		return data.get(dataName);
	}

	/**
	 * Replaces any record already under the same name; HashMap keeps the reference, so later
	 * changes by the caller show through.
	 */
	public void putData(String dataName, Map<String, Object> data) throws MyException {
		if(dataName == null ||"".equals(dataName)) {
			throw new MyException("1203", "data名称不允许为空");
		}
		this.data.put(dataName, data);
	}
	
	public void removeData(String dataName) throws MyException {
		if(dataName == null ||"".equals(dataName)) {
			throw new MyException("1203", "data名称不允许为空");
		}
		this.data.remove(dataName);
	}
	
    /**
     * Empties the existing map in place, so a map obtained earlier from getData() is emptied as
     * well.
     */
    public void clearData() throws Exception {
    	this.data.clear();
    }
    
	/**
	 * Same rules as getData: a new empty list for a null or empty name, and null for a name never
	 * put.
	 */
	public List<Map<String, Object>> getTable(String tableName) {
		if(table == null || tableName == null ||"".equals(tableName)) {
			 return new ArrayList<Map<String, Object>>();
		}
		return table.get(tableName);
	}

	public void putTable(String tableName, List<Map<String, Object>> table) throws Exception {
		if(tableName == null ||"".equals(tableName)) {
			throw new MyException("1203", "table名称不允许为空");
		}
		this.table.put(tableName, table);
	}

	/**
	 * Never returns null, because a null page is swapped for a new Page.
	 */
	public Page getPage() {
		if(page == null ||"".equals(page)) {
			 return new Page();
		}
		return page;
	}
	
	public void putPage(Page page) throws Exception {
		if(page == null ||"".equals(page)) {
			throw new MyException("1203", "page名称不允许为空");
		}
		this.page = page;
	}
	
	
	
	
	
	/**
	 * A null or empty name gives a new Page; a name never put gives null.
	 */
	public Page getPData(String dataName) {
		if(dataName == null ||"".equals(dataName)) {
			 return new Page();
		}
		return pdata.get(dataName);
	}

	public void putPData(String dataName, Page data) throws MyException {
		if(dataName == null ||"".equals(dataName)) {
			throw new MyException("1203", "data名称不允许为空");
		}
		this.pdata.put(dataName, data);
	}
	
	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	/**
     * 移除指定名称的table
     * @throws Exception
     */
    public void removeTable(String tableName) throws Exception {
    	if(tableName == null ||"".equals(tableName)) {
			throw new MyException("1203", "table名称不允许为空");
		}
    	this.table.remove(tableName);
    }
    
    /**
     * Clears in place, which also empties any map obtained earlier through getTable().
     */
    public void clearTable() throws Exception {
    	this.table.clear();
    }
    
	
}
