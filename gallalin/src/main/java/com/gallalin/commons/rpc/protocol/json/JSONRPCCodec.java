/*
 * Base for the JSON-RPC codecs, holding the Jackson mapper they share. Subclasses pass this mapper
 * to every request, response or notification codec they create.
 */
package com.gallalin.commons.rpc.protocol.json;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class JSONRPCCodec {
	protected ObjectMapper objectMapper;
	
	public JSONRPCCodec() {
		this.objectMapper = new ObjectMapper();
		// Unknown JSON fields are ignored instead of failing the decode.
		this.objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public JSONRPCCodec(final ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}
	
	/**
	 * Codecs already created keep the mapper they were given; only codecs created afterwards use
	 * the new one.
	 */
	public void setObjectMapper(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}
}
