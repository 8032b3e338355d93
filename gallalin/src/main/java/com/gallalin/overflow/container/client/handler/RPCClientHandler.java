/*
 * Sits at the end of the client pipeline. Each incoming text frame is decoded by the injected RPC
 * client codec and, when it is a notification, handed to the RPC invoker. send() works the other
 * way, encoding a method call with the same codec and writing it as a text frame. The ctx field
 * links the lifecycle callbacks to send(): it is set when the channel becomes active and cleared
 * when the channel goes inactive.
 */
package com.gallalin.overflow.container.client.handler;

import com.gallalin.commons.rpc.RPCException;
import com.gallalin.commons.rpc.protocol.RPCClientCodec;
import com.gallalin.commons.rpc.protocol.RPCClientResponseCodec;
import com.gallalin.commons.rpc.registry.RPCInvoker;
import com.gallalin.overflow.container.Container;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class RPCClientHandler extends SimpleChannelInboundHandler<WebSocketFrame> {
	private static final Logger logger = LoggerFactory.getLogger(RPCClientHandler.class);

	@Autowired
	@Qualifier(value = Container.RPC_CLIENT_CODEC)
	private RPCClientCodec clientCodec;

	@Autowired
	@Qualifier(value = Container.RPC_INVOKER)
	private RPCInvoker rpcInvoker;

	private ChannelHandlerContext ctx;

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) throws Exception {
		if (frame instanceof TextWebSocketFrame) {
			// 수신받은 TextWebSocketFrame을 해석한다.

			ByteBuf buff = null;
			byte[] responseBytes = null;
			RPCClientResponseCodec responseCodec = null;
			try {
				buff = frame.content();

				// The bytes are copied by absolute index, so readerIndex is left unchanged. A copy
				// is needed because SimpleChannelInboundHandler releases the frame after this
				// method returns.
				responseBytes = new byte[buff.readableBytes()];
				buff.getBytes(buff.readerIndex(), responseBytes);

				responseCodec = clientCodec.response(responseBytes);

				// Only notifications are accepted; any other response throws, and the exception
				// passes on to the pipeline's exception handling.
				if (!responseCodec.isNotification()) {
					throw new UnsupportedOperationException("request is not unsupported");
				}

				rpcInvoker.invoke(responseCodec.notification());
			} catch (RPCException e) {
				// Decoding or invocation errors are logged at debug level and rethrown unchanged.
				logger.debug("Error", e);
				throw e;
			}
		} else {
			// Any non-text frame is rejected, with its class name in the message.
			throw new UnsupportedOperationException(String.format("unsupported frame type: %s", frame.getClass().getName()));
		}
	}

	public void send(String method, Object... params) {
		// Without a usable context the call is dropped after a warning, so the caller gets no
		// error.
		if (null == ctx || !ctx.channel().isOpen()) {
			logger.warn("ChannelHandlerContext is not valid");
			return;
		}

		try {
			// The third codec argument is passed as null; if encoding fails, the failure is logged
			// and nothing is sent.
			byte[] requestBytes = clientCodec.request(method, params, null);
			// The codec writes UTF-8, as a text frame carries.
			ctx.channel().writeAndFlush(new TextWebSocketFrame(new String(requestBytes, StandardCharsets.UTF_8)));
		} catch (RPCException e) {
			logger.error("cannot create notification", e);
		}

	}

	@Override
	public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
		// The context is kept here only if the channel is already active; otherwise channelActive
		// sets it.
		if (ctx.channel().isActive()) {
			this.ctx = ctx;
		}
		super.channelRegistered(ctx);
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		this.ctx = ctx;
		super.channelActive(ctx);
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		// Clearing the context makes later send() calls return early instead of writing to a
		// closed channel.
		this.ctx = null;
		super.channelInactive(ctx);
	}
}
