/*
 * Builds each client channel's pipeline from the server's protobuf codec chain, so both ends frame
 * and decode alike, ending in one AdapterClientHandler that every pipeline here shares.
 */
package com.dalnovex.netty.client.sca.client;

import com.dalnovex.netty.server.sca.server.AdapterServerPipelineFactory;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;

/**
 * 客户端管道：与服务端相同的编解码，接AdapterClientHandler
 */
public class AdapterClientPipelineFactory implements ChannelPipelineFactory {
	private static final AdapterClientHandler handler = new AdapterClientHandler();

	public ChannelPipeline getPipeline() throws Exception {
		return AdapterServerPipelineFactory.protobufPipeline(handler);
	}
}
