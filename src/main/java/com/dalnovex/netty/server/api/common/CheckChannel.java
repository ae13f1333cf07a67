/*
 * Service handler that returns its incoming protocol unchanged, so the call succeeds with the
 * request echoed back.
 */
package com.dalnovex.netty.server.api.common;

import com.dalnovex.netty.util.service.BaseAgent;
import com.dalnovex.netty.util.service.Protocol;

public class CheckChannel extends BaseAgent{

	@Override
	public Protocol execute(Protocol myProtocol) throws Exception {
		return myProtocol;
	}


}
