/*
 * Decoding contract for a notification the client receives; it reuses the method and params
 * accessors of a decoded call.
 */
package com.gallalin.commons.rpc.protocol;

public interface RPCClientNotificationCodec extends RPCRegistryCodec {

}
