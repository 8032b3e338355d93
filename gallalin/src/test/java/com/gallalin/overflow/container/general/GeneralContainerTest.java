/*
 * Runs the general container end to end against a probe played by a Netty WebSocket server. start
 * launches GeneralContainer.main on its own thread with the probe's port and waits for the
 * handshake. send pushes JSON-RPC notifications to the container, and metric reads back the
 * MetricService.Send notifications it emits. Two tests skip the socket and feed frames straight
 * into the container's RPCClientHandler, taken from a Spring context, on an EmbeddedChannel. The
 * Redis and database servers on fixed local ports must already be running.
 */
package com.gallalin.overflow.container.general;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.json.JSONRPCServerCodec;
import com.gallalin.overflow.container.Container;
import com.gallalin.overflow.container.client.handler.RPCClientHandler;
import com.gallalin.overflow.container.configuration.ContainerConfiguration;
import com.gallalin.overflow.container.general.client.GeneralContainerConfiguration;
import com.gallalin.overflow.core.exception.OverflowException;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The general container as GeneralContainer.main starts it, driven by a probe played here: a
 * WebSocket server on 127.0.0.1 that sends JSON-RPC notifications and reads the metrics.
 */
class GeneralContainerTest {
	static final ObjectMapper mapper = new ObjectMapper();
	/**
	 * Shared PostgreSQL auth members without the password, which each caller appends to set the
	 * right or a wrong one.
	 */
	static final String PG_AUTH = "\"url\":\"jdbc:postgresql://127.0.0.1:55432/postgres\",\"id\":\"overflow\"";

	Probe probe;
	Thread container;

	/**
	 * Builds a config with one item and one key, collected every 1 second. For example, redis("a",
	 * "first") gives configID a, crawler REDIS, empty auth, port 56379, key tcp_port sent as
	 * metric first, and query Server.
	 */
	static String config(String id, String crawler, String auth, int port, String metric, String key, String query) {
		return "{\"configID\":\"" + id + "\",\"target\":{\"auth\":{" + auth + "},\"connection\":{\"ip\":\"127.0.0.1\","
				+ "\"port\":" + port + "}},\"schedule\":{\"interval\":\"1\"},\"crawler\":{\"name\":\"" + crawler
				+ "\"},\"items\":[{\"keys\":[{\"key\":\"" + key + "\",\"metric\":\"" + metric
				+ "\"}],\"queryInfo\":{\"query\":\"" + query + "\"}}]}";
	}

	static String redis(String id, String metric) {
		return config(id, "REDIS", "", 56379, metric, "tcp_port", "Server");
	}

	/**
	 * The Probe must be bound before the container thread starts, because main connects to
	 * probe.port; start returns once the WebSocket handshake hands over its headers.
	 */
	void start() throws Exception {
		probe = new Probe();
		container = new Thread(() -> {
			try {
				GeneralContainer.main(new String[] { String.valueOf(probe.port) });
			} catch (Exception e) {
				// The lambda cannot throw checked exceptions; this ends only the container thread,
				// so a failed start shows as a timeout of the headers wait.
				throw new IllegalStateException(e);
			}
		});
		container.start();
		// Waits at most 30 seconds; if the container never connects, TimeoutException fails the
		// test.
		probe.headers.get(30, TimeUnit.SECONDS);
	}

	@AfterEach
	void stop() throws Exception {
		// null covers tests that never call start, and a group already shutting down means the
		// test closed the probe itself, so it is not closed twice.
		if (null != probe && !probe.group.isShuttingDown()) {
			probe.close();
			// Closing the probe's connection is what ends the container, so the join waits for
			// main to return.
			container.join(30000);
		}
	}

	@Test
	void connectsWithItsHeadersAndEndsWhenTheConnectionCloses() throws Exception {
		start();
		HttpHeaders headers = probe.headers.get();
		// The container announces its type and intent in custom upgrade-request headers, which the
		// probe reads from the handshake.
		assertEquals("GENERAL", headers.get("overFlow-Container-Type"));
		assertEquals("CONNECT", headers.get("overFlow-Container-Method"));

		probe.close();
		container.join(30000);
		// A live container thread after the join means main did not stop when the connection
		// closed.
		assertFalse(container.isAlive());
	}

	@Test
	void initConfigSchedulesEachConfigAndSendsItsMetrics() throws Exception {
		start();
		// InitConfig sends two configs at once. The PostgreSQL one gets mappingInfo added by
		// string replacement inside its item, so arrayColumns datname fills $0 with "postgres".
		probe.send("SensorConfigService.InitConfig", "[" + redis("redis-1", "redis.port") + ","
				+ config("pg-1", "POSTGRESQL", PG_AUTH + ",\"pw\":\"overflow\"", 55432, "pg.$0.backends",
						"numbackends", "select numbackends, datname from pg_stat_database where datname = 'postgres'")
						.replace("}}]}", "},\"mappingInfo\":{\"arrayColumns\":[\"datname\"]}}]}")
				+ "]");

		assertEquals("56379", probe.metric("redis-1", 10).get("redis.port"));
		// metric drops other configs' messages while it polls, so this read may rely on a later
		// interval's send for pg-1.
		assertTrue(Integer.parseInt(probe.metric("pg-1", 10).get("pg.postgres.backends")) >= 1);
		// every interval again
		assertNotNull(probe.metric("redis-1", 5));
	}

	@Test
	void addUpdateAndRemoveConfigAndTheirRefusals() throws Exception {
		start();
		probe.send("SensorConfigService.AddConfig", redis("a", "first"));
		assertTrue(probe.metric("a", 10).containsKey("first"));

		// The duplicate AddConfig and the UpdateConfig for an unknown id are notifications, so
		// their refusal only shows in a's metrics staying the same.
		probe.send("SensorConfigService.AddConfig", redis("a", "again"));
		probe.send("SensorConfigService.UpdateConfig", redis("unknown", "x"));
		probe.send("SensorConfigService.UpdateConfig", redis("a", "second"));
		Map<String, String> m;
		// Metrics collected before the update may still be queued, so messages under the old
		// metric name are drained until a newer one arrives.
		while ((m = probe.metric("a", 10)).containsKey("first")) {
		}
		assertTrue(m.containsKey("second"), m.toString());

		probe.send("SensorConfigService.RemoveConfig", "a");
		// The wait and clear drop any send already under way for a, so a null after 3 seconds
		// shows that collection has stopped.
		Thread.sleep(1500);
		probe.received.clear();
		assertNull(probe.metric("a", 3));
		// A zero timeout polls the queue once without waiting.
		assertNull(probe.metric("unknown", 0));

		// Removing an id that is already gone must not disturb the container, which is shown by b
		// still producing metrics.
		probe.send("SensorConfigService.RemoveConfig", "a");
		probe.send("SensorConfigService.AddConfig", redis("b", "still"));
		assertTrue(probe.metric("b", 10).containsKey("still"));
	}

	/** A notification through the container's own handler, as its connection would pass it on. */
	static void notify(EmbeddedChannel channel, String method, Object... params) throws Exception {
		// The handler reads a TextWebSocketFrame just as it would from a real connection;
		// EmbeddedChannel rethrows the handler's exception from writeInbound, which is how the
		// tests below see RPCException.
		channel.writeInbound(new TextWebSocketFrame(new String(new JSONRPCServerCodec().notification(method, params))));
	}

	static AnnotationConfigApplicationContext context() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// The port singleton must be in the bean factory before refresh so the configurations can
		// be built without GeneralContainer.main.
		context.getBeanFactory().registerSingleton(Container.PORT_NUMBER, "1");
		context.register(GeneralContainerConfiguration.class, ContainerConfiguration.class);
		context.refresh();
		return context;
	}

	@Test
	void crawlerAuthOpensAConnectionAndRefusesAWrongPassword() throws Exception {
		try (AnnotationConfigApplicationContext context = context()) {
			// With only the handler on an EmbeddedChannel, each call runs on the test thread and
			// finishes before writeInbound returns.
			EmbeddedChannel channel = new EmbeddedChannel(context.getBean(RPCClientHandler.class));

			notify(channel, "CrawlerService.Auth", "POSTGRESQL", "{" + PG_AUTH + ",\"pw\":\"overflow\"}");
			notify(channel, "CrawlerService.Auth", "MYSQL",
					"{\"url\":\"jdbc:mysql://127.0.0.1:53306/overflow\",\"id\":\"overflow\",\"pw\":\"overflow\"}");

			// The refused call's OverflowException ends up as the cause because RPCRegistry
			// unwraps InvocationTargetException before wrapping.
			RPCException wrong = assertThrows(RPCException.class,
					() -> notify(channel, "CrawlerService.Auth", "POSTGRESQL", "{" + PG_AUTH + ",\"pw\":\"wrong\"}"));
			assertInstanceOf(OverflowException.class, wrong.getCause());
			RPCException unknown = assertThrows(RPCException.class,
					() -> notify(channel, "CrawlerService.Auth", "NOSUCH", "{}"));
			assertInstanceOf(OverflowException.class, unknown.getCause());
		}
	}

	@Test
	void framesThatDoNotFitAreRefusedAndTheHandlerGoesOn() throws Exception {
		try (AnnotationConfigApplicationContext context = context()) {
			EmbeddedChannel channel = new EmbeddedChannel(context.getBean(RPCClientHandler.class));

			// In turn these are a missing param, an unknown service and an unknown method, each
			// refused before any service code runs.
			assertThrows(RPCException.class, () -> notify(channel, "CrawlerService.Auth", "POSTGRESQL"));
			assertThrows(RPCException.class, () -> notify(channel, "NoService.Nothing"));
			assertThrows(RPCException.class, () -> notify(channel, "CrawlerService.Nothing", "x"));
			// A frame holding a result rather than a method call is refused with
			// UnsupportedOperationException.
			assertThrows(UnsupportedOperationException.class, () -> channel
					.writeInbound(new TextWebSocketFrame("{\"jsonrpc\":\"2.0\",\"result\":\"ok\",\"id\":1}")));

			// After four refusals the channel is still open, and a valid Auth still goes through.
			assertTrue(channel.isActive());
			assertDoesNotThrow(
					() -> notify(channel, "CrawlerService.Auth", "POSTGRESQL", "{" + PG_AUTH + ",\"pw\":\"overflow\"}"));
		}
	}

	/** The probe's side of the connection. */
	static class Probe extends SimpleChannelInboundHandler<TextWebSocketFrame> {
		/**
		 * Every text frame from the container, in arrival order; metric takes from it and does not
		 * put back.
		 */
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		/**
		 * Completed with the container's upgrade-request headers once the handshake ends; start
		 * waits on it.
		 */
		final CompletableFuture<HttpHeaders> headers = new CompletableFuture<>();
		final EventLoopGroup group = new NioEventLoopGroup(1);
		final int port;
		/**
		 * Set on the event loop at handshake and read by the test thread in send and close, hence
		 * volatile.
		 */
		volatile Channel channel;

		Probe() throws Exception {
			// Binding port 0 asks the system for a free port, which is released again before the
			// Netty server binds it.
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			Probe handler = this;
			new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
					.childHandler(new ChannelInitializer<SocketChannel>() {
						@Override
						protected void initChannel(SocketChannel ch) {
							// The HTTP codec and aggregator take in the upgrade request, the
							// protocol handler performs the handshake only on path /container, and
							// this handler then receives the text frames.
							ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
									new WebSocketServerProtocolHandler("/container"), handler);
						}
					}).bind("127.0.0.1", port).sync();
		}

		@Override
		public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
			if (evt instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
				channel = ctx.channel();
				headers.complete(((WebSocketServerProtocolHandler.HandshakeComplete) evt).requestHeaders());
			}
			super.userEventTriggered(ctx, evt);
		}

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
			received.add(frame.text());
		}

		void send(String method, Object... params) throws Exception {
			// The bytes are the same notification the server codec builds, and sync waits until
			// the frame has been written.
			channel.writeAndFlush(new TextWebSocketFrame(new String(new JSONRPCServerCodec().notification(method, params))))
					.sync();
		}

		/** The data of the next "MetricService.Send" for this config, or null after the timeout. */
		@SuppressWarnings("unchecked")
		Map<String, String> metric(String configID, int seconds) throws Exception {
			// A single deadline covers all polls, so skipping other configs' messages does not
			// lengthen the wait; Math.max keeps each poll timeout at zero or more.
			long end = System.currentTimeMillis() + seconds * 1000L;
			String text;
			while (null != (text = received.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS))) {
				JsonNode request = mapper.readTree(text);
				// Each frame must be a MetricService.Send whose first param is the metric as a
				// JSON string, which is parsed a second time.
				assertEquals("MetricService.Send", request.get("method").getTextValue());
				JsonNode metric = mapper.readTree(request.get("params").get(0).getTextValue());
				assertTrue(metric.get("collectDate").isNumber());
				if (configID.equals(metric.get("sensorConfigID").getTextValue())) {
					// Messages for other configs are dropped from the queue rather than returned.
					return mapper.readValue(metric.get("data"), Map.class);
				}
			}
			return null;
		}

		void close() throws Exception {
			if (null != channel) {
				channel.close().sync();
			}
			// The connection closes before the group shuts down, so the container sees the close
			// before the event loop stops.
			group.shutdownGracefully().sync();
		}
	}
}
