/*
 * Flat, string-only form of discovery start parameters: IPv4 and IPv6 start, end and exclude
 * values, a port range and a list of service names.
 */
package com.gallalin.overflow.model.discovery;

import java.util.List;

public class DiscoveryStartInfo {

	/**
	 * Fields are package-private, so classes in this package can read and write them directly,
	 * bypassing the accessors.
	 */
	String startIpv4;
	String endIPv4;
	/**
	 * Each exclusion is a single string here, where DiscoverHost uses arrays.
	 */
	String excludeIpv4;

	String startIpv6;
	String endIPv6;
	String excludeIpv6;

	/**
	 * Ports are strings, unlike DiscoverPort's ints, so callers must parse them before numeric
	 * use.
	 */
	String startPort;
	String endPort;

	List<String> services;

	public String getStartIpv4() {
		return startIpv4;
	}

	public void setStartIpv4(String startIpv4) {
		this.startIpv4 = startIpv4;
	}

	public String getEndIPv4() {
		return endIPv4;
	}

	public void setEndIPv4(String endIPv4) {
		this.endIPv4 = endIPv4;
	}

	public String getExcludeIpv4() {
		return excludeIpv4;
	}

	public void setExcludeIpv4(String excludeIpv4) {
		this.excludeIpv4 = excludeIpv4;
	}

	public String getStartIpv6() {
		return startIpv6;
	}

	public void setStartIpv6(String startIpv6) {
		this.startIpv6 = startIpv6;
	}

	public String getEndIPv6() {
		return endIPv6;
	}

	public void setEndIPv6(String endIPv6) {
		this.endIPv6 = endIPv6;
	}

	public String getExcludeIpv6() {
		return excludeIpv6;
	}

	public void setExcludeIpv6(String excludeIpv6) {
		this.excludeIpv6 = excludeIpv6;
	}

	public String getStartPort() {
		return startPort;
	}

	public void setStartPort(String startPort) {
		this.startPort = startPort;
	}

	public String getEndPort() {
		return endPort;
	}

	public void setEndPort(String endPort) {
		this.endPort = endPort;
	}

	public List<String> getServices() {
		return services;
	}

	public void setServices(List<String> services) {
		this.services = services;
	}

}
