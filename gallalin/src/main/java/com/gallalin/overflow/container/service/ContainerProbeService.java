/*
 * Forwards outgoing RPC calls through the injected RPC client handler; the collector uses send to
 * push metrics, and the lifecycle methods do nothing.
 */
package com.gallalin.overflow.container.service;

import com.gallalin.overflow.container.client.handler.RPCClientHandler;
import com.gallalin.overflow.core.annotation.RPCService;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.service.container.ProbeService;

import org.springframework.beans.factory.annotation.Autowired;

@RPCService("ProbeService")
public class ContainerProbeService implements ProbeService {

	@Autowired
	private RPCClientHandler rpcClientHandler;

	@Override
	public void initService() throws Exception {

	}

	@Override
	public void startService() throws Exception {

	}

	@Override
	public void stopService() {

	}

	@Override
	public void destroyService() {

	}

	/**
	 * The method string names the remote target, for example "MetricService.Send", and params are
	 * passed on as given.
	 */
	public void send(String method, Object... params) throws OverflowException {
		rpcClientHandler.send(method, params);
	}
}
