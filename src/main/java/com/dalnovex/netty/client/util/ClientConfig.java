/*
 * Holds the client settings and server lists in static fields. init reads the timeouts and queue
 * sizes, the server table and every service file, from paths under webAppPath, then calls
 * initHostList. initHostList merges the server entries into hostList, closes and drops hosts no
 * longer configured, and publishes the hosts that have channels, with their total weight. getNext
 * hands out a cycling sequence number.
 */
package com.dalnovex.netty.client.util;

import com.dalnovex.netty.server.sca.server.ReadFile;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * @description client 配置文件信息
 */
public class ClientConfig {
	private static Logger logger = Logger.getLogger(ClientConfig.class);
	public static String serverFilePath = "";//server配置文件存放的地址
	public static String serviceFilePath = "";//service配置文件存放的地址
	public static int default_server_time_out = 10000;//服务端超时时间
	public static int default_server_check_time = 20000;
	public static int default_server_update_time = 40000;
	public static int message_queue_count = 50000;
	public static int message_queue_clear_time = 10000;
	public static int message_queue_wait_time = 10;
	public static int message_queue_time_out = 100;
	public static Properties server = new Properties();
	public static Properties service = new Properties();
	public static List<Host> hostList = new ArrayList<Host>();//本地存储的服务端组
	public static List<Host> avilableHostList = new ArrayList<Host>();//本地存储可用的服务端组
	/**
	 * Countdown used by getNext; init resets it to message_queue_count.
	 */
	public static int seq = 0;
	public static int weightCount = 0;//总权重
	/**
	 * @description 加载client.properties文件配置信息
	 */
	public static void init() {
		try {
			Properties p = new Properties();
			String webAppPath=Util.getPropertiesValue("webAppPath");
			InputStream in = new FileInputStream(webAppPath+"/WEB-INF/classes/client.properties");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			// A missing or non-numeric key throws here and is caught below. This and every later
			// setting then keep their defaults, and the host lists stay unchanged.
			default_server_time_out= Integer.parseInt(p.getProperty("default_server_time_out")) ;
			default_server_check_time= Integer.parseInt(p.getProperty("default_server_check_time")) ;
			default_server_update_time= Integer.parseInt(p.getProperty("default_server_update_time")) ;
			message_queue_count= Integer.parseInt(p.getProperty("message_queue_count")) ;
			seq = ClientConfig.message_queue_count;
			message_queue_clear_time = Integer.parseInt(p.getProperty("message_queue_clear_time")) ;
			message_queue_wait_time= Integer.parseInt(p.getProperty("message_queue_wait_time")) ;
			message_queue_time_out= Integer.parseInt(p.getProperty("message_queue_time_out")) ;
			//加载服务端配置
			InputStream in2 = new FileInputStream(webAppPath+"/WEB-INF/classes/server.properties");
			Properties p2 = new Properties();
			try {
				p2.load(in2);
			} finally {
				in2.close();
			}
			// The server table is replaced rather than merged, so entries removed from the file
			// disappear here and initHostList can detect them.
			server = p2;
			//加载所有service配置文件
			ArrayList<String> fileList = new ArrayList<String>();
			
			String webappURL = webAppPath + "/WEB-INF/classes/service";
			//统计service文件下所有properties文件
			ReadFile.filterfile(webappURL,  "properties", fileList);
			// One Properties collects all the service files, so a key defined in two files keeps
			// the value from whichever file comes later in fileList.
			Properties p3 = new Properties();
			for (String s : fileList) {
				InputStream in3 = new FileInputStream(webappURL+"/"+s);
				try {
					p3.load(in3);
					logger.debug(p.size());
				} finally {
					in3.close();
				}

			}
			service = p3;
			//组装服务端组
			initHostList();
		}catch(Exception e) {
			logger.error("系统配置文件client.properties加载失败", e);
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Returns the value for a service key as a string, or null when no loaded service file defines
	 * it.
	 */
	public static String getService(String k) {
		Object o = service.get(k);
		if(o != null)
			return o.toString();
		return null;
	}
	
	/**
	 * @description 组装服务端组列表 
	 */
	public static void initHostList() {
		int weightCount_temp = 0;//临时存储
		List<Host> avilableHostList_temp = new ArrayList<Host>();//临时存储
		Iterator it = server.entrySet().iterator(); 
        while (it.hasNext()) { 
            Map.Entry entry = (Map.Entry) it.next(); 
            String serverName =  entry.getKey().toString();
            String serverValue =  entry.getValue().toString();
            // Each value is read as four comma-separated parts: ip, port, channel count and
            // weight. Fewer parts or a non-number throws, which init catches and logs, leaving
            // hostList partly updated.
            String[] kv = serverValue.split(",");
            //系统存在 待处理的 hostlist 中没有则创建新的全局hostlist
            boolean isExist=false;
            Host h = null;
            // A Host already in hostList with the same key is updated in place, so its channelList
            // and counters survive a reload.
            for(int i=0;i<ClientConfig.hostList.size();i++) {
            	h = ClientConfig.hostList.get(i);
            	if(h.pk.equals(serverName)) {
            			isExist = true;
            			break;
            	}
            }
            if(!isExist) 
            	h = new Host();
        	h.pk = serverName;
            h.ip = kv[0];
            h.port = Integer.parseInt(kv[1]);
            h.channelCount = Integer.parseInt(kv[2]);
            h.weight = Integer.parseInt(kv[3]);
            //刷新记录
            if(!isExist)
            	hostList.add(h);
        } 
        
        //检查存在的host是否有链接
        for(int i=0;i<hostList.size();i++) {
        	it = server.entrySet().iterator(); 
        	//假设配置文件中不存在host
        	boolean isExist = false;
        		//配置文件中存在host，但是槌道数量为0，也不能 交易
        	boolean isAvilable = false;
        	Host h=hostList.get(i);
        	while (it.hasNext()) {
        		Map.Entry entry = (Map.Entry) it.next(); 
        		String serverName =  entry.getKey().toString();
        		if(h.pk.equals(serverName)) {
        			//存在，确定可用
        			isExist = true;
        			//配置文件中存在host，但是槌道数量为0，也不能 交易
        			if(h.channelList.size() > 0)
        				isAvilable = true;
        			break;
        		}
        	}
        	if(isExist && isAvilable) {
        		avilableHostList_temp.add(h);
        		weightCount_temp+=h.weight;
        	}
        	if(!isExist){
        		//host 不存在 清除掉
        		for(int j=0;j<h.channelList.size();j++) {
        			MyChannel mc = h.channelList.get(j);
        			mc.close();
        		}
        		// Decrementing i after the removal makes the loop next visit the element that
        		// shifted into this index.
        		hostList.remove(i);
        		i--;
        	}
        }
        //update 总权重
        weightCount = weightCount_temp;
        //记录可用的host组
        avilableHostList = avilableHostList_temp;
        
	}
	
	/**
	 * Counts seq down by one per call and wraps to message_queue_count after reaching 0. For
	 * example, with a count of 3 the calls return 2, 1, 0, 3, 2.
	 */
	public static synchronized long getNext() {
		if(ClientConfig.seq <= 0){
			ClientConfig.seq = ClientConfig.message_queue_count;
		}else {
			ClientConfig.seq--;
		}
		return ClientConfig.seq;
	}
	
	/**
	 * 获取所有链接数量
	 * @return
	 */
	public static int getConnectCount() {
		int c = 0;
		for(int i=0;i<ClientConfig.avilableHostList.size();i++) {
			Host h = ClientConfig.avilableHostList.get(i);
			c+=h.channelList.size();
		}
		return c;
	}
	
}
