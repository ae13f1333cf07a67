/*
 * Sends a request over a pooled Netty channel and blocks the calling thread until the matching
 * reply arrives or a timeout passes. sendMessage looks up the service_task key in the
 * configuration, takes an optional timeout from the value, tags the message with a fresh id, and
 * registers a BlockUtil under that id in MessageQueue.messageDate. It then writes to a channel
 * chosen by Balance and waits; the channel handler finds the id and wakes the waiter. Missing
 * configuration or no free channel return a Protocol carrying an error code instead of throwing.
 */
package com.dalnovex.netty.client.sca.client;

import com.dalnovex.netty.client.util.Balance;
import com.dalnovex.netty.client.util.ClientConfig;
import com.dalnovex.netty.client.util.MessageQueue;
import com.dalnovex.netty.client.util.MyChannel;
import com.dalnovex.netty.util.service.Protocol;
import com.dalnovex.netty.util.service.ServiceProtocol;
import com.sanqing.sca.message.ProtocolDecode;

import org.apache.log4j.Logger;

/**
 * 核心service
 */
public class AdapterClient extends Thread{
	private static Logger logger = Logger.getLogger(AdapterClient.class);
	/**
	 * 发送消息
	 */
	public Protocol send(Protocol protocol) throws Exception{
		return sendMessage(ServiceProtocol.creatBuilder(protocol));
	}
	
	/**
	 * 发送消息
	 */
	private Protocol sendMessage(ProtocolDecode.ProtocolMessage.Builder builder) throws Exception {

		long begintime = System.currentTimeMillis();
		if(ClientConfig.service==null){
			Protocol protocol = new Protocol(builder.getService(),builder.getTask());
			protocol.setRecode("1008");
			protocol.setRemsg("无可用服务");
			return protocol;
		}
		
		
		String serviceValue = ClientConfig.getService(builder.getService()+"_"+builder.getTask());
		if(serviceValue==null||"".equals(serviceValue)){

			Protocol protocol = new Protocol(builder.getService(),builder.getTask());
			protocol.setRecode("1008");
			protocol.setRemsg("无可用服务");
			return protocol;
		}
		int waitNumber = ClientConfig.default_server_time_out;
		// The configured value may carry a timeout after an underscore; e.g. "x_5000" splits into
		// two parts and waits 5000 ms. With no underscore or several, the default timeout stays.
		String[] serV = serviceValue.split("\\_");
		if(serV.length==2){
			try{
				waitNumber = Integer.parseInt(serV[1]);
			}catch (Exception e) {
				logger.error(builder.getService()+"_"+builder.getTask()+"：service配置超时时间有误，必须是数字", e);
			}
		}
		

		// The id becomes the correlation key that the reply handler uses to find this call's
		// BlockUtil.
		long message = ClientConfig.getNext();
		builder.setMessageId(message+"");

		MyChannel myChannel = Balance.getMyChannel();
		if(myChannel==null){
			Protocol protocol = new Protocol(builder.getService(),builder.getTask());
			protocol.setRecode("1101");
			protocol.setRemsg("无可用服务器");
			return protocol;
		}
		logger.debug("响应服务器"+myChannel.getChannel().getRemoteAddress());
		ProtocolDecode.ProtocolMessage protocolMessage = null;
		BlockUtil bu = new BlockUtil();
		try {
			// Registered before the write, so a reply that arrives quickly already finds its
			// waiter.
			MessageQueue.messageDate.put(message+"", bu);
			myChannel.getChannel().write(builder.build());
			// Throws code 1102 on timeout; the map entry is then removed here, since no reply
			// will reach the handler to remove it.
			bu.waitTillDone(waitNumber);
			protocolMessage = bu.getProtocolMessage();
		} catch (Exception e) {
			MessageQueue.messageDate.remove(message+"");
		    throw e;
		} 
		// Reached only after a reply; recode and remsg come from the server's message.
		Protocol protocol = new Protocol(builder.getService(),builder.getTask());
		protocol.setData(ServiceProtocol.getDataObject(protocolMessage));
		protocol.setTable(ServiceProtocol.getTable(protocolMessage));
		protocol.setRecode(protocolMessage.getRecode());
		protocol.setRemsg(protocolMessage.getRemsg());
		long endtime = System.currentTimeMillis();
		logger.debug("客户端执行时间 service:"+builder.getService()+" task:"+builder.getTask()+" 执行时间为:"+(endtime-begintime)+"ms");
		return protocol;
	}
}
