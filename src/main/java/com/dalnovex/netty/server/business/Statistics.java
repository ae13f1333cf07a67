/*
 * Keeps process-wide request counters and a sliding window of "total,success" samples, and writes
 * that window through StatisticsMapper to a database row keyed by host. The request handler bumps
 * the counters, and updateData snapshots them with buildStatistics. buildStatistics appends a
 * sample and drops the oldest once the window holds server_data_number entries. The mapper is
 * fetched from the Spring context when the class is first loaded.
 */
package com.dalnovex.netty.server.business;

import com.dalnovex.netty.client.util.SpringUtil;
import com.dalnovex.netty.server.sca.server.ServerConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Statistics {
	/**
	 * True once a write has succeeded; a failed write or an empty host resets it, so the next call
	 * checks for the row again.
	 */
	public static boolean isExit = false;
	public static String host = "";
	public static long totalCount = 0;
	public static long sussessCount = 0;
	public static int count = 0;
	public static List<String> list = new ArrayList<String>();
	static StatisticsMapper statisticsMapper = (StatisticsMapper) SpringUtil.getBean("statisticsMapper");
	
	public static String buildStatistics() {
		String data = totalCount + "," + sussessCount + " ";
		if (list.size() < ServerConfig.server_data_number) {
			// The list's own size is used, since count is not incremented when the write fails.
			list.add(data);
		} else {
			List<String> templist = new ArrayList<String>();
			for (int i = 0; i < list.size() - 1; i++) {
				templist.add(i, list.get(i + 1));
			}
			templist.add(data);
			list = templist;
		}
		// Example: with server_data_number 3 and one sample "5,4 ", the result is "5,4 0,0 0,0".
		data = listToString(list);
		return data;
	}

	public static synchronized  void changeTotal() {
		totalCount++;
	}

	public static synchronized  void changeSussess() {
		sussessCount++;
	}

	public static String listToString(List<String> list) {
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			str += list.get(i);
		}
		for (int i = list.size(); i < ServerConfig.server_data_number; i++) {
			str += "0,0 ";
		}
		// Removes the space left after the last sample.
		str = str.substring(0, str.length() - 1);
		return str;
	}
	/**
	 * Synchronized on the class, so it also serializes with changeTotal and changeSussess.
	 */
	public  synchronized  static <K> void updateData(String host) {
		if (host == null || "".equals(host)) {
			isExit = false;
			return;
		}
		try {
			Map statisMap = new HashMap();
			statisMap.put("XXSJ",buildStatistics());
			statisMap.put("SJBC", ServerConfig.server_listener_step);
			statisMap.put("XGSJ", new Date());
			statisMap.put("PZBH", host);
			// The row lookup and insert-or-update run until one write succeeds; after that
			// isExit stays true and each call updates the row with the current window.
			if(!isExit){
				long num = statisticsMapper.findFwztxx(statisMap);
				if(num <= 0){
					statisticsMapper.insertFwztxx(statisMap);
				}else{
					statisticsMapper.updateFwztxx(statisMap);
				}
			}else{
				statisticsMapper.updateFwztxx(statisMap);
			}
			isExit = true;
			count++;
		} catch (Exception e) {
			e.printStackTrace();
			isExit = false;
		}
	}

}
