/*
 * Bean-name constants used as Spring qualifiers. PORT_NUMBER is registered by
 * GeneralContainer.main, and the RPC names are defined in ContainerConfiguration.
 */
package com.gallalin.overflow.container;

public class Container {
	public static final String PORT_NUMBER = "CONTAINER_PORT_NUMBER";
	public static final String CHANNEL_HANDLERS = "CONTAINER_CHANNEL_HANDLERS";
	public static final String CRAWLERS = "CONTAINER_CRAWLERS";
	public static final String SERVICES = "CONTAINER_SERVICES";

	public static final String RPC_CLIENT_CODEC = "CONTAINER_RPC_CLIENT_CODEC";
	public static final String RPC_REGISTRY = "CONTAINER_RPC_REGISTRY";
	public static final String RPC_INVOKER = "CONTAINER_RPC_INVOKER";

}
