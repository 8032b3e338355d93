/*
 * Holds the version string written into the jsonrpc field of the requests, replies and
 * notifications built here.
 */
package com.gallalin.commons.rpc.protocol.json;

public class JSONRPC {
	public final static String version = "2.0";
}
