/*
 * Server entry point for gRPC-style calls: from a service name, a method name and a list of
 * byte-string params, it builds a request codec that decodes them with Gson. All request codecs it
 * creates share its Gson instance, which can be swapped through the second constructor or the
 * setter.
 */
package com.gallalin.commons.rpc.protocol.grpc;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCRegistryCodec;

import java.util.List;

public class GRPCServerCodec {
	private Gson gson;
	
	public GRPCServerCodec() {
		this.gson = new Gson();
	}

	public GRPCServerCodec(Gson gson) {
		this.gson = gson;
	}
	
	public void setGson(Gson gson) {
		this.gson = gson;
	}

	public Gson getGson() {
		return this.gson;
	}
	
	/**
	 * Each call builds a new request codec holding the Gson current at that moment, so a later
	 * setGson affects only requests created after it.
	 */
	public RPCRegistryCodec request(String service, String method, List<ByteString> params) throws RPCException {
		return new GRPCServerRequestCodec(this.gson, service, method, params);
	}

	public byte[] notification(String method, Object... params) throws RPCException {
		return null;
	}
}
