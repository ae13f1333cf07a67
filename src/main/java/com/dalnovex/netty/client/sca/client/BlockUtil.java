/*
 * One-shot handoff between a calling thread and the channel handler. The caller blocks in
 * waitTillDone; the handler stores the reply and calls allDone. Both synchronize on the instance's
 * monitor and share the isDone flag.
 */
package com.dalnovex.netty.client.sca.client;

import com.sanqing.exception.MyException;
import com.sanqing.sca.message.ProtocolDecode;

import org.apache.log4j.Logger;

public class BlockUtil{
	private static Logger logger = Logger.getLogger(BlockUtil.class);
	
	/**
	 * Set by allDone on a reply, or by waitTillDone itself on timeout so the loop ends.
	 */
	boolean isDone = false;
	ProtocolDecode.ProtocolMessage protocolMessage;
	public ProtocolDecode.ProtocolMessage getProtocolMessage() {
		return protocolMessage;
	}
	public void setProtocolMessage(ProtocolDecode.ProtocolMessage protocolMessage) {
		this.protocolMessage = protocolMessage;
	}
	public void waitTillDone(long timeout) throws Exception {
		synchronized (this) {
			while (!isDone) {
				if(logger.isInfoEnabled()){
					logger.debug("block执行开始..."+Thread.currentThread().toString());
				}
				try {
					// A negative timeout waits with no limit.
					if(timeout<0){
						wait();
					}else{
						wait(timeout);
						// After a single timed wait, a flag that is still false is treated as a
						// timeout and reported as code 1102.
						if(!isDone){
							isDone = true;
							throw new MyException("1102", "服务执行超时");
						}
						else{
							if(logger.isInfoEnabled()){
								logger.debug("block执行完成..."+Thread.currentThread().toString());
							}
						}
					}
				} catch (Exception ie) {
					throw ie;
				}
			}
		}
	}
	public void allDone() throws Exception{
		synchronized (this) {
			isDone = true;
			try {
				// notify wakes one thread, which is enough because each instance has one waiting
				// caller.
				notify();
			} catch (Exception imse) {
				throw imse;
			}
		}
	}
}
