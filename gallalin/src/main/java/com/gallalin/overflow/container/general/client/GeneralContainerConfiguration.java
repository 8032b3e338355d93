/*
 * Supplies the beans a general container needs and scans com.gallalin.overflow for the rest. It
 * builds a WebSocket handshaker aimed at the injected server URI, with headers that announce a
 * connect request from a GENERAL container. It publishes the crawler registry from Crawlers under
 * Container.CRAWLERS. It also provides a Jackson ObjectMapper that tolerates extra JSON fields.
 */
package com.gallalin.overflow.container.general.client;

import com.gallalin.commons.server.websocket.client.Client;
import com.gallalin.overflow.config.container.ContainerProtocol;
import com.gallalin.overflow.config.probe.ContainerType;
import com.gallalin.overflow.container.Container;
import com.gallalin.overflow.container.general.crawler.Crawlers;
import com.gallalin.overflow.crawler.Crawler;

import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.URI;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = { "com.gallalin.overflow" })
public class GeneralContainerConfiguration {
	// Must be defined elsewhere in the context under the Client.SERVER_URI qualifier, or the
	// handshaker bean cannot be built.
	@Autowired
	@Qualifier(Client.SERVER_URI)
	protected URI serverURI;

	@Bean(Client.HANDSHAKER)
	public WebSocketClientHandshaker handshaker() {
		HttpHeaders customHeaders = new DefaultHttpHeaders();
		customHeaders.add(ContainerProtocol.HTTPRequestHeaderKey_Container_Method,
				ContainerProtocol.HTTPRequestHeaderValue_Container_Method_Connect);
		customHeaders.add(ContainerProtocol.HTTPRequestHeaderKey_Container_Type, ContainerType.GENERAL.toString());
		// The arguments select WebSocket version 13, no subprotocol and no extensions, and attach
		// the custom headers to the opening HTTP request.
		return WebSocketClientHandshakerFactory.newHandshaker(serverURI, WebSocketVersion.V13, null, false,
				customHeaders);
	}

	@Bean(value = Container.CRAWLERS)
	public Map<String, Crawler> crawlers() {
		// Returns the static map itself, so this bean and Crawlers share one mutable map.
		return Crawlers.getCrawlers();
	}

	@Bean
	public ObjectMapper objectMapper() {
		ObjectMapper objectMapper = new ObjectMapper();
		// With this off, payloads that carry properties the model classes lack still deserialize,
		// and the extra fields are dropped instead of raising an error.
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return objectMapper;
	}
}
