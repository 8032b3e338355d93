/*
 * Holds the connection path and HTTP header names for containers; the path forms the end of the
 * client URI built in ContainerConfiguration.
 */
package com.gallalin.overflow.config.container;

public abstract class ContainerProtocol {
	public final static String HTTPEntry_Container = "/container";

	public static final String HTTPRequestHeaderKey_Container_Type = "overFlow-Container-Type";
	public static final String HTTPRequestHeaderKey_Container_Method = "overFlow-Container-Method";
	public static final String HTTPRequestHeaderValue_Container_Method_Connect = "CONNECT";
}
