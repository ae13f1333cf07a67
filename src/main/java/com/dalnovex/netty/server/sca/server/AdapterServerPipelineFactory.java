/*
 * Builds the varint32-framed protobuf pipeline for server channels. The static protobufPipeline is
 * also called by the client factory, so both sides use the same codec order. Each getPipeline call
 * creates fresh codec handlers but passes the one static AdapterServerHandler.
 */
package com.dalnovex.netty.server.sca.server;

import com.sanqing.sca.message.ProtocolDecode;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.protobuf.ProtobufDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufEncoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import org.jboss.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * 服务端管道：varint32 分帧、protobuf 编解码，所有channel共用一个AdapterServerHandler
 */
public class AdapterServerPipelineFactory implements ChannelPipelineFactory {
	private static final AdapterServerHandler handler = new AdapterServerHandler();

	public ChannelPipeline getPipeline() throws Exception {
		return protobufPipeline(handler);
	}

	/**
	 * 客户端与服务端相同的编解码管道，最后接上处理报文的handler
	 */
	public static ChannelPipeline protobufPipeline(ChannelHandler handler) {
		ChannelPipeline pipeline = Channels.pipeline();
		// Inbound, this splits the byte stream at each varint32 length prefix, so the protobuf
		// decoder always gets one whole message.
		pipeline.addLast("frameDecoder", new ProtobufVarint32FrameDecoder());
		pipeline.addLast("protobufDecoder", new ProtobufDecoder(ProtocolDecode.ProtocolMessage.getDefaultInstance()));
		// Outbound handlers run in reverse add order: protobufEncoder serializes first, then this
		// prepends the length the peer's frameDecoder reads.
		pipeline.addLast("frameEncoder", new ProtobufVarint32LengthFieldPrepender());
		pipeline.addLast("protobufEncoder", new ProtobufEncoder());
		pipeline.addLast("handler", handler);
		return pipeline;
	}
}
