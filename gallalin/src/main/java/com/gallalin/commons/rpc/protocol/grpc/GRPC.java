/*
 * Holds the protocol version string as a shared constant.
 */
package com.gallalin.commons.rpc.protocol.grpc;

public class GRPC {
	public final static String version = "2.0";
}
