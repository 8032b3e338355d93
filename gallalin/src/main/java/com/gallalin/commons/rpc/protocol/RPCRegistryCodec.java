/*
 * Accessors shared by decoded calls: the method name, and the params converted to the given types.
 */
package com.gallalin.commons.rpc.protocol;

import com.gallalin.commons.rpc.RPCException;

import java.lang.reflect.Type;

public interface RPCRegistryCodec {
	
	String method();
	Object[] params(Type[] paramTypes) throws RPCException;
}
