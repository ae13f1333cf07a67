/*
 * Netty upstream handler that answers each decoded ProtocolMessage on its channel. messageReceived
 * counts the request and, on the first request, records the local address as Statistics.host and
 * stores statistics. It then copies the message into a builder and answers the channel-check
 * request directly. Any other request goes to the Agent from HANDLE, and its result is written
 * back. Business exceptions become an error code and message on the same builder, so a reply is
 * still sent, and any channel exception closes the channel.
 */
package com.dalnovex.netty.server.sca.server;

import com.dalnovex.netty.server.business.Agent;
import com.dalnovex.netty.server.business.Statistics;
import com.dalnovex.netty.server.spring.HANDLE;
import com.sanqing.exception.ErrorMessage;
import com.sanqing.sca.message.ProtocolDecode;

import java.util.List;

import org.apache.log4j.Logger;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipelineCoverage;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

/**
 * Marked for all pipelines, so one instance may serve every channel; it holds no per-channel
 * fields.
 */
@ChannelPipelineCoverage("all")
public class AdapterServerHandler extends SimpleChannelUpstreamHandler {

	private static Logger logger = Logger.getLogger(AdapterServerHandler.class);

	/**
	 * Copies message id, service, task, data objects and tables into a new builder. A null message
	 * or a failure while copying yields an empty builder, whose empty service then fails in Agent
	 * with code 1005.
	 */
	public ProtocolDecode.ProtocolMessage.Builder getBuilder(ProtocolDecode.ProtocolMessage protocolMessage) {
		if (protocolMessage == null) {
			return ProtocolDecode.ProtocolMessage.newBuilder();
		}
		ProtocolDecode.ProtocolMessage.Builder builder = ProtocolDecode.ProtocolMessage
				.newBuilder();
		try {
			String messageid = protocolMessage.getMessageId();
			String service = protocolMessage.getService();
			String task = protocolMessage.getTask();
			List<ProtocolDecode.DataObject> data = protocolMessage.getDataObjectList();
			List<ProtocolDecode.Table> table = protocolMessage.getTableList();
			builder.setMessageId(messageid);
			builder.setService(service);
			builder.setTask(task);
			for (int i = 0; i < data.size(); i++) {
				builder.addDataObject(i, data.get(i));
			}
			for (int i = 0; i < table.size(); i++) {
				builder.addTable(i, table.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			builder = ProtocolDecode.ProtocolMessage.newBuilder();
		}
		return builder;
	}

	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		
		long begintime=System.currentTimeMillis();
		Statistics.changeTotal();
		
		// Only the first request sets the host, so the statistics row is keyed by the first
		// channel's local address.
		if(Statistics.host==null||"".equals(Statistics.host))
		{
			Statistics.host=ctx.getChannel().getLocalAddress().toString();
			Statistics.updateData(Statistics.host);
		}
		
		ProtocolDecode.ProtocolMessage protocolMessage = (ProtocolDecode.ProtocolMessage) e.getMessage();
		ProtocolDecode.ProtocolMessage.Builder builder = getBuilder(protocolMessage);
		// The channel-check request skips the Agent and is answered with recode 0.
		if("sanqing".equals(builder.getService())&&"A_checkChannel".equals(builder.getTask()))
		{
			builder.setRecode("0");
			builder.setRemsg("成功");
			e.getChannel().write(builder.build());
			// Counted as a success once the reply is handed to the channel.
			Statistics.changeSussess();
			return;
		}
		Agent agent = HANDLE.getInstance();
		logger.debug("----------------服务器收到的报文开始");
		logger.debug("messageid:"+builder.getMessageId()+"  service:"+builder.getService()+"  task:"+builder.getTask());
		logger.debug("data:"+builder.getDataObjectList());
		logger.debug("table:"+builder.getTableList());
		logger.debug("----------------服务器收到的报文结束");
		try {
			builder = agent.businessDealWith(builder);
			logger.debug("----------------服务器返回的报文开始");
			logger.debug("messageid:"+builder.getMessageId()+"  service:"+builder.getService()+"  task:"+builder.getTask());
			logger.debug("data:"+builder.getDataObjectList());
			logger.debug("table:"+builder.getTableList());
			logger.debug("----------------服务器返回的报文结束");
		} catch (Exception ex) {
			logger.error("------------------------agent捕获到的异常开始");
			// ErrorMessage supplies the code and text put into the reply in place of a business
			// result.
			ErrorMessage em = new ErrorMessage(ex);
			builder.setRecode(em.getErrorCode());
			builder.setRemsg(em.getErrorInfo());
			logger.error("------------------------agent捕获到的异常结束");
		}finally{
			long endtime=System.currentTimeMillis();
			logger.debug("服务器端总执行时间 service:"+builder.getService()+" task:"+builder.getTask()+" 执行时间为:"+(endtime-begintime)+"ms");
		}
		e.getChannel().write(builder.build());
		// Counted as a success even when the Agent threw, since an error reply was still written.
		Statistics.changeSussess();
		return;
	}

	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		// Closing the channel drops the connection without sending a reply.
		e.getChannel().close();
	}
}
