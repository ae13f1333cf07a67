/*
 * Lazily built singleton that holds one Spring ApplicationContext for the process and serves beans
 * and database connections from it. Call init with the ServletContext before the first getInstance
 * so the web application's context is used. Otherwise, or when no web context is registered, the
 * constructor loads /ApplicationContext.xml from the classpath. Calling init after the instance
 * exists changes nothing.
 */
package com.dalnovex.netty.server.spring;

import java.sql.Connection;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.SpringVersion;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringInfo {
    //保持ServletContext实例以便于获取上下文
	private static ServletContext servletContext=null;
    //初始化日志文件
    private static final Logger logger = Logger.getLogger(SpringInfo.class);
    //初始化单一实例
    private volatile static SpringInfo instance;
    //保持上下文实例
    private static ApplicationContext context;
    //打印启动信息
    static{
    	logger.info("/ SpringInfo running /");
    }
    //单一构造函数，避免过量读取配置文件
    private SpringInfo(){
    	if(servletContext!=null)
    		context = WebApplicationContextUtils.getWebApplicationContext(servletContext);
    	if(context!=null) return;
    	//直接读取配置文件，缺点不保证单一性，没有建立SpringBean工厂
    	context = new ClassPathXmlApplicationContext(new String[] {"/ApplicationContext.xml"});
    }
    //保存ServletContext供获取上下文使用
    public static final void init(ServletContext scontext){
    	servletContext = scontext;
    }
    //对自己创建单一实例
    public static SpringInfo getInstance() {
		// Double-checked locking on the volatile field, so that concurrent first callers build
		// only one instance.
		if (instance == null) {
			synchronized (SpringInfo.class) {
				if (instance == null) {
					instance = new SpringInfo();
				}
			}
		}
		return instance;
	}
    //提供Spring版本供调试
    public String version(){
    	return SpringVersion.getVersion();
    }
	public Object getBean(String name){
		return context.getBean(name);
	}
	
	public ApplicationContext uglyContextHandle(){
		return context;
	}
	// 提供对于数据库连接初始化的Spring格式处理
	public Connection getConnection(){
	    // DataSourceUtils returns the connection bound to the current Spring transaction if there
	    // is one; otherwise it returns a new connection from the "dataSource" bean.
	    return DataSourceUtils.getConnection((DataSource) getBean("dataSource"));
	
	}	
}
