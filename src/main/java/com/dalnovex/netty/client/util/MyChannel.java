/*
 * Wraps one long-lived Netty connection to a host. creatChannel builds a bootstrap with its own
 * two cached thread pools and the adapter pipeline, then blocks until the connect attempt
 * finishes. close shuts the channel and releases those pools. checkChannel sends a heartbeat over
 * the open channel.
 */
package com.dalnovex.netty.client.util;

import com.dalnovex.netty.client.sca.client.AdapterClientPipelineFactory;
import com.dalnovex.netty.util.service.Protocol;
import com.dalnovex.netty.util.service.ServiceProtocol;
import com.sanqing.sca.message.ProtocolDecode;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * @description 长连接管道封装
 */
public class MyChannel {
	
	public String hostpk;//长连接链接的host名称
	public ClientBootstrap clientBootstrap = null;//bootstrap管道启动类
	public ChannelFuture channelFuture = null;//异步操作结果
	public Channel channel = null;//连接管道
	
	public Channel creatChannel(String host,int port) {
		clientBootstrap = new ClientBootstrap(
				new NioClientSocketChannelFactory(
						Executors.newCachedThreadPool(), Executors
								.newCachedThreadPool()));
		clientBootstrap.setPipelineFactory(new AdapterClientPipelineFactory());

		channelFuture = clientBootstrap.connect(new InetSocketAddress(host, port));
		// 绑定通道
		channel = channelFuture.awaitUninterruptibly().getChannel();
		return channel;
	}
	
	/**
	 * creatChannel must have run first, because both fields start as null.
	 */
	public void close() {
		channel.close();
		clientBootstrap.releaseExternalResources();
	}

	public Channel getChannel() {
		return channel;
	}
	
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	
	/**
	 * @description 检验槌道状态
	 * @return 
	 *  true-正常 false - 不可用
	 */
	public boolean checkChannel() {
		if (!channel.isConnected()) {//槌道不可用
			return false;
		}
        Protocol protocol = new Protocol("sanqing", "A_checkChannel");
        ProtocolDecode.ProtocolMessage.Builder builder = ServiceProtocol.creatBuilder(protocol);
        //messageid 设置为-1
        builder.setMessageId("-1");
        //使用槌道 发送数据
        channel.write(builder.build());
        // True only means the channel was connected and the write was issued; the method does not
        // wait for the server's reply.
        return true;
	}
	
}
