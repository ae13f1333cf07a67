package com.dalnovex.netty.client.sca.client;

import com.dalnovex.netty.client.util.MessageQueue;
import com.sanqing.sca.message.ProtocolDecode;

import org.apache.log4j.Logger;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipelineCoverage;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

/**
 * 处理服务端channel.
 */

@ChannelPipelineCoverage("all")
public class AdapterClientHandler extends SimpleChannelUpstreamHandler {
	private static Logger logger = Logger.getLogger(AdapterClientHandler.class);


	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		

		ProtocolDecode.ProtocolMessage protocolMessage = (ProtocolDecode.ProtocolMessage)e.getMessage();
		// Id "-1" marks messages with no waiting caller, so they are ignored.
		if(protocolMessage.getMessageId().equals("-1")){
			return;
		}
		// A reply arriving for an unknown or already-removed id (its caller timed out) is ignored.
		BlockUtil bu = (BlockUtil) MessageQueue.messageDate.get(protocolMessage.getMessageId());
		if(bu==null){
			return;
		}
		bu.setProtocolMessage(protocolMessage);
		try {
			bu.allDone();
		} catch (Exception e1) {
			e1.printStackTrace();
		}finally{
			// The entry is removed even if waking the caller fails.
			MessageQueue.messageDate.remove(protocolMessage.getMessageId());
		}
		
	}

	/**
	 * Any pipeline error is logged and closes the channel; the periodic check replaces lost channels.
	 */
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
			logger.error("客户端管道异常", e.getCause());
			e.getChannel().close();
	}
}
