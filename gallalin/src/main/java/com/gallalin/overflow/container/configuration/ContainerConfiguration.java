/*
 * Spring configuration that supplies the beans Client and RPCClientHandler inject by qualifier:
 * the NIO socket channel class, the handler list, the server URI, the RPC codec, and one
 * RPCRegistry serving as both invoker and registry. The port comes from the Container.PORT_NUMBER
 * bean registered before refresh. Optional extra handlers come from Container.CHANNEL_HANDLERS.
 */
package com.gallalin.overflow.container.configuration;

import com.gallalin.commons.rpc.protocol.RPCClientCodec;
import com.gallalin.commons.rpc.protocol.json.JSONRPCClientCodec;
import com.gallalin.commons.rpc.registry.RPCRegistry;
import com.gallalin.commons.server.websocket.client.Client;
import com.gallalin.overflow.config.container.ContainerProtocol;
import com.gallalin.overflow.container.Container;
import com.gallalin.overflow.container.client.handler.RPCClientHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@ComponentScan(basePackages = "com.gallalin.overflow")
@PropertySource({"classpath:netty.properties"})

public class ContainerConfiguration {
	@Resource(name = Container.PORT_NUMBER)
	private int portNumber;

	@Autowired
	private ObjectMapper objectMapper;

	// This field is not required and stays null when no bean has this name, a case
	// channelHandlers() checks for.
	@Autowired(required = false)
	@Qualifier(value =Container.CHANNEL_HANDLERS)
	private List<ChannelHandler> extraChannelHandlers;

	@Bean(value = Client.CHANNEL_CLASS)
	public Class<? extends Channel> channelClass() {
		return NioSocketChannel.class;
	}

	@Bean(value = Client.CHANNEL_HANDLERS)
	public List<ChannelHandler> channelHandlers() {
		// Inside a @Configuration class, calling rpcClientHandler() returns the container's
		// singleton, so the list holds the autowired handler; it goes first, with any extras after
		// it. Wrapping the list in ArrayList allows addAll, which the fixed-size Arrays.asList
		// would refuse.
		List<ChannelHandler> chs = new ArrayList<>(Arrays.asList(rpcClientHandler()));
		if (null != extraChannelHandlers) {
			chs.addAll(extraChannelHandlers);
		}
		return chs;
	}

	@Bean(value = Client.SERVER_URI)
	public URI probeURI() throws URISyntaxException {
		return new URI(String.format("ws://127.0.0.1:%d%s", portNumber, ContainerProtocol.HTTPEntry_Container));
	}

	@Bean(value = Container.RPC_CLIENT_CODEC)
	public RPCClientCodec rpcClientCodec() {
		return new JSONRPCClientCodec(objectMapper);
	}

	@Bean
	public RPCClientHandler rpcClientHandler() {
		return new RPCClientHandler();
	}

	// One registry instance is exposed under both names, so the invoker that RPCClientHandler
	// injects is this same registry.
	@Bean({Container.RPC_INVOKER, Container.RPC_REGISTRY})
	public RPCRegistry rpcRegistry() {
		return new RPCRegistry();
	}

}
