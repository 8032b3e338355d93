package com.gallalin.commons.rpc.registry;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCRegistryCodec;

/**
 * Runs the registered method that an inbound call names.
 */
public interface RPCInvoker {
	/**
	 * Returns the invoked method's result; failures are reported as RPCException.
	 */
	Object invoke(RPCRegistryCodec codec) throws RPCException;
}
