/*
 * Round-trips JSON-RPC through the client and server codecs and checks the gRPC server codec. A
 * request keeps its method and its typed params. A response echoes the request id and carries
 * either a result or an error. Notifications travel from server to client. Params that do not
 * match the requested types are refused with RPCException.
 */
package com.gallalin.commons.rpc.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.grpc.GRPCServerCodec;
import com.gallalin.commons.rpc.protocol.json.JSONRPCClientCodec;
import com.gallalin.commons.rpc.protocol.json.JSONRPCServerCodec;
import com.google.protobuf.ByteString;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The JSON-RPC client and server codecs meet each other; the gRPC server codec reads UTF-8 params.
 */
class RPCCodecTest {
	/**
	 * Yields the generic type Map<String, Integer> from an anonymous class's field, since a class
	 * literal cannot carry type arguments.
	 */
	static final Type MAP = new Object() {
		Map<String, Integer> m;
	}.getClass().getDeclaredFields()[0].getGenericType();

	JSONRPCClientCodec client = new JSONRPCClientCodec();
	JSONRPCServerCodec server = new JSONRPCServerCodec();

	@Test
	void requestIsReadByTheServerWithTypedParams() throws Exception {
		// The params mix a string, an int and a map to exercise per-type decoding; id 7 is checked
		// later as echoed.
		byte[] request = client.request("Svc.Do", new Object[] { "abc", 5, Collections.singletonMap("a", 1) }, 7);
		RPCServerRequestCodec codec = server.request(request);

		assertEquals("Svc.Do", codec.method());
		assertArrayEquals(new Object[] { "abc", 5, Collections.singletonMap("a", 1) },
				codec.params(new Type[] { String.class, int.class, MAP }));
		assertTrue(codec.hasResponse());
		// A null id makes the request a notification, so the server side reports that no response
		// is expected.
		assertFalse(server.request(client.request("Svc.Do", null, null)).hasResponse());
	}

	@Test
	void responseEchoesTheIdAndCarriesTheError() throws Exception {
		RPCServerRequestCodec codec = server.request(client.request("Svc.Do", null, 7));

		// The reply keeps the request id 7 and decodes its result to whatever class the caller
		// asks for.
		RPCClientResponseCodec reply = client.response(codec.response(42, null));
		assertEquals(7, reply.id());
		assertEquals(Integer.valueOf(42), reply.result(Integer.class));
		assertEquals("ok", client.response(codec.response("ok", null)).result(String.class));
		assertNull(reply.error());
		assertFalse(reply.isNotification());

		// An RPCException with a cause becomes error code 1 with the exception message as message
		// and the cause's message as data, through getData.
		RPCError error = client.response(codec.response(null, new RPCException("failed", new IllegalStateException("why"))))
				.error();
		assertEquals(1, error.code);
		assertEquals("failed", error.message);
		assertEquals("why", error.data);
	}

	@Test
	void notificationIsReadByTheClientWithTypedParams() throws Exception {
		RPCClientResponseCodec response = client.response(server.notification("Svc.Tell", "abc", 5));

		assertTrue(response.isNotification());
		RPCClientNotificationCodec notification = response.notification();
		assertEquals("Svc.Tell", notification.method());
		assertArrayEquals(new Object[] { "abc", 5 }, notification.params(new Type[] { String.class, int.class }));
	}

	@Test
	void grpcRequestNamesServiceAndMethodAndReadsUtf8Params() throws Exception {
		// The non-ASCII first param checks that bytes are decoded as UTF-8; the second is JSON
		// that decodes into a Map.
		List<ByteString> params = Arrays.asList(ByteString.copyFromUtf8("ä b"), ByteString.copyFromUtf8("{\"a\":1}"));
		// gRPC gives the service and method separately, and the codec joins them with a dot into
		// the registry's name form.
		RPCRegistryCodec codec = new GRPCServerCodec().request("Svc", "Do", params);

		assertEquals("Svc.Do", codec.method());
		assertArrayEquals(new Object[] { "ä b", Collections.singletonMap("a", 1) },
				codec.params(new Type[] { String.class, MAP }));
	}

	@Test
	void paramsThatDoNotFitAreRefused() throws Exception {
		RPCRegistryCodec json = server.request(client.request("Svc.Do", new Object[] { "abc" }, 1));
		RPCRegistryCodec noParams = new GRPCServerCodec().request("Svc", "Do", null);
		RPCRegistryCodec grpc = new GRPCServerCodec().request("Svc", "Do", Arrays.asList(ByteString.EMPTY));
		RPCRegistryCodec notification = client.response(server.notification("Svc.Tell", "abc")).notification();

		// Each of these codecs holds exactly one param, counting the empty byte string, so both
		// asking for two types and asking for none must fail.
		for (RPCRegistryCodec codec : Arrays.asList(json, grpc, notification)) {
			assertThrows(RPCException.class, () -> codec.params(new Type[] { String.class, int.class }));
			assertThrows(RPCException.class, () -> codec.params(null));
		}
		// With no params at all, one expected type is refused while null types give back null.
		assertThrows(RPCException.class, () -> noParams.params(new Type[] { String.class }));
		assertNull(noParams.params(null));
	}
}
