/*
 * Dispatches one decoded request to the business class configured for its service and task, and
 * turns that class's result into the reply builder. The key "service_task" is looked up in
 * ServerConfig.service, and the text before the first underscore of the value is a class name that
 * is loaded by reflection and cast to BaseAgent. Request data and tables move from the builder
 * into a Protocol and are cleared from the builder. The Protocol returned by execute is then
 * merged back by ServiceProtocol.createBackBuilder.
 */
package com.dalnovex.netty.server.business;

import com.dalnovex.netty.server.sca.server.ServerConfig;
import com.dalnovex.netty.util.service.BaseAgent;
import com.dalnovex.netty.util.service.Protocol;
import com.dalnovex.netty.util.service.ServiceProtocol;
import com.sanqing.exception.MyException;
import com.sanqing.sca.message.ProtocolDecode;

import org.apache.log4j.Logger;

public class Agent {

	private static Logger logger = Logger.getLogger(Agent.class);
	
	public ProtocolDecode.ProtocolMessage.Builder businessDealWith(ProtocolDecode.ProtocolMessage.Builder builder) throws Exception {
		String service="";
		String task="";	
		long begintime=System.currentTimeMillis();
		service = builder.getService();
		task = builder.getTask();
		if (service == null || "".equals(service))
		{
			throw new MyException("1005", "协议服务标识为空");
		}
		if (task == null || "".equals(task))
		{
			throw new MyException("1006", "协议任务标识为空");
		}
		// Fails with 1008 when configuration was never loaded or found no service entries.
		if(ServerConfig.service==null || ServerConfig.service.isEmpty()) {
			throw new MyException("1008", "无可用服务");
		}
		String service_task=service+"_"+task;
		if(ServerConfig.service.get(service_task)==null||"".equals(ServerConfig.service.get(service_task)))
		{
			throw new MyException("1006", "协议任务标识为空");
		}
		// Example: a value of "com.x.Foo_extra" gives the class name "com.x.Foo", and a value with
		// no underscore is used whole.
		String classPath=ServerConfig.service.get(service_task).toString().split("\\_")[0];
		if (classPath == null || "".equals(classPath))
		{
			throw new MyException("1001", "服务配置文件格式错误");
		}
		Class clazz = null;
		Object object = null;
		try
		{
			clazz = Class.forName(classPath);
			// The class needs a public no-argument constructor, and a new instance is made for
			// each request; any load or construction failure becomes error 1004.
			object = clazz.newInstance();
		}
		catch (Exception e)
		{
			throw new MyException("1004", "业务实现类未找到");
		}
		BaseAgent serviceClass = (BaseAgent) object;
		Protocol protocol = new Protocol(ServiceProtocol.getService(builder),
				ServiceProtocol.getTask(builder));
		protocol.setData(ServiceProtocol.getDataObject(builder));
		builder.clearDataObject();
		protocol.setTable(ServiceProtocol.getTable(builder));
		builder.clearTable();
		protocol = serviceClass.execute(protocol);
		builder = ServiceProtocol.createBackBuilder(builder, protocol);
		// Result and timing are logged for every service except the channel-check one.
		if(!"sanqing".equals(builder.getService())){
			logger.debug("service="+service+"  task="+task+"  recode="+builder.getRecode()+"  remsg="+builder.getRemsg());
			long endtime=System.currentTimeMillis();
			logger.debug("服务器端API执行时间 service:"+service+" task:"+task+" 执行时间为:"+(endtime-begintime)+"ms");
		}
		return builder;
	}
}
