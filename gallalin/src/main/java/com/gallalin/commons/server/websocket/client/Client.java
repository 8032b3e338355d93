/*
 * Runs one WebSocket client connection over Netty, taking its channel type, extra handlers,
 * handshaker and server URI from Spring beans named by the qualifier constants declared here.
 * start() builds the pipeline, calls init(), connects, calls onStart(), then blocks until the
 * channel closes. stop() closes that channel from another thread, which releases start(). The four
 * protected hooks do nothing here, and subclasses may override them.
 */
package com.gallalin.commons.server.websocket.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;

import java.net.URI;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class Client {
	private static final Logger logger = LoggerFactory.getLogger(Client.class);

	public static final String CHANNEL_CLASS = "CLIENT_CHANNEL_CLASS";
	public static final String CHANNEL_HANDLERS = "CLIENT_CHANNEL_HANDLERS";
	public static final String HANDSHAKER = "CLIENT_HANDSHAKER";
	public static final String SERVER_URI = "CLIENT_SERVER_URI";

	@Autowired
	@Qualifier(value = CHANNEL_CLASS)
	protected Class<? extends Channel> channelClass;

	@Autowired
	@Qualifier(value = CHANNEL_HANDLERS)
	protected List<ChannelHandler> handlers;

	@Autowired
	@Qualifier(value = HANDSHAKER)
	WebSocketClientHandshaker handshaker;

	@Autowired
	@Qualifier(value = SERVER_URI)
	protected URI serverURI;

	private Channel channel;

	public void start() throws Exception {
		EventLoopGroup group = new NioEventLoopGroup();
		try {
			Bootstrap b = new Bootstrap();
			b.group(group);

			// The channel type is set only when a class was injected.
			if (null != channelClass) {
				b = b.channel(channelClass);
			}

			b.handler(new ChannelInitializer<SocketChannel>() {
				@Override
				protected void initChannel(SocketChannel ch) {
					ChannelPipeline p = ch.pipeline();
					// Order matters here: the codec and the 8192-byte aggregator turn raw bytes
					// into whole HTTP messages for the handshake. The protocol handler then
					// completes the handshake and, given true, handles close frames itself.
					p.addLast(new HttpClientCodec(), new HttpObjectAggregator(8192),
							WebSocketClientCompressionHandler.INSTANCE,
							new WebSocketClientProtocolHandler(handshaker, true)
					);

					// Injected handlers go after the protocol handler, so they receive WebSocket
					// frames rather than raw HTTP.
					if (null != handlers) {
						for (ChannelHandler handler : handlers) {
							p.addLast(handler);
						}

					}

				}
			});

			init();

			// Only the host and port are read from the URI here; sync() waits for the TCP connect
			// and rethrows its cause if the connect fails.
			ChannelFuture cf = b.connect(serverURI.getHost(), serverURI.getPort()).sync();

			onStart();

			channel = cf.channel();

			// Blocks this thread until the channel closes, whether through stop() or from the
			// peer.
			channel.closeFuture().sync();
		} catch (Exception e) {
			// Failures are logged, not rethrown, so a caller of start() returns normally.
			logger.error("Client", e);
		} finally {
			// Runs on every exit path, in this order: onStop, then the event loop shutdown, then
			// destroy.
			onStop();
			group.shutdownGracefully();
			destroy();
		}
	}

	/**
	 * Closes the channel saved by start() and waits, which ends start()'s wait on closeFuture.
	 */
	public void stop() throws Exception {
		channel.close().sync();
	}

	protected void init() throws Exception {

	}

	protected void onStart() throws Exception {

	}

	protected void onStop() throws Exception {

	}

	protected void destroy() throws Exception {

	}


}
