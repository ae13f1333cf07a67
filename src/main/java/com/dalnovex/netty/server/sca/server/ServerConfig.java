/*
 * Holds process-wide server settings as static fields and loads them in init. init reads
 * config.properties under the web application path given by Util. It then merges every properties
 * file that ReadFile finds in the service folder into one Properties object, which becomes the
 * "service_task" to class lookup used by Agent. On any error the failure is logged, and fields
 * keep the values set before the error.
 */
package com.dalnovex.netty.server.sca.server;

import com.dalnovex.netty.client.util.Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ServerConfig {
	private static Logger logger = Logger.getLogger(ServerConfig.class);
	public static String serviceFilePath = "";
	public static int port = 8080;
	public static int service_reload_time = 10 * 1000;
	public static Properties service = null;
	public static int server_listener_step=1*1000;
	public static int server_data_number=121;
	public static void init() {
		try {
			Properties p = new Properties();
			String webAppPath=Util.getPropertiesValue("webAppPath");
			InputStream in1 = new FileInputStream(webAppPath+"/WEB-INF/classes/config.properties");
			try {
				p.load(in1);
			} finally {
				in1.close();
			}
			ServerConfig.port = Integer.parseInt(p.getProperty("serverport")
					.trim());
			ServerConfig.service_reload_time = Integer.parseInt(p
					.getProperty("service_reload_time").trim());
			ServerConfig.server_listener_step = Integer.parseInt(p
					.getProperty("server_listener_step").trim());
			ServerConfig.server_data_number = Integer.parseInt(p
					.getProperty("server_data_number").trim());
			// The same Properties object is reused, so clearing drops the server settings before
			// service entries are merged; a key repeated across service files keeps the last
			// file's value.
			p.clear();
			ArrayList<String> fileList = new ArrayList<String>();
			String webappURL = webAppPath+"/WEB-INF/classes/service";
			ReadFile.filterfile(webappURL, "properties", fileList);
			for (String s : fileList) {
				InputStream in2 = new FileInputStream(webappURL + "/" + s);
				try {
					p.load(in2);
					logger.debug(p.size());
				} finally {
					in2.close();
				}
			}
			// Assigned only after all files load; if any step fails, service keeps its earlier
			// value.
			ServerConfig.service = p;
		} catch (Exception e) {
			logger.error("系统配置文件server.properties加载失败", e);
		}
	}

	public static void main(String[] args) {
		init();
	}
}
