/*
 * Plain settings holder for host discovery, kept separately for IPv4 and IPv6: a first and a last
 * address bounding a scan range, plus arrays of hosts to exclude and include. It nests the port
 * settings, making it the top of a host, port and service chain of settings objects.
 */
package com.gallalin.overflow.model.discovery;

public class DiscoverHost {
	/**
	 * Addresses are kept as strings; nothing here parses them or checks that first comes before
	 * last.
	 */
	private String firstScanRangev4;
	private String lastScanRangev4;
	private String[] excludeHostsv4;
	private String[] includeHostsv4;
	private String firstScanRangev6;
	private String lastScanRangev6;
	private String[] excludeHostsv6;
	private String[] includeHostsv6;

	/**
	 * Nested port settings, which in turn hold service settings; null unless set.
	 */
	private DiscoverPort discoverPort;

	public String getFirstScanRangev4() {
		return firstScanRangev4;
	}

	public void setFirstScanRangev4(String firstScanRangev4) {
		this.firstScanRangev4 = firstScanRangev4;
	}

	public String getLastScanRangev4() {
		return lastScanRangev4;
	}

	public void setLastScanRangev4(String lastScanRangev4) {
		this.lastScanRangev4 = lastScanRangev4;
	}

	/**
	 * Arrays are returned and stored by reference, so edits to them change this object's state.
	 */
	public String[] getExcludeHostsv4() {
		return excludeHostsv4;
	}

	public void setExcludeHostsv4(String[] excludeHostsv4) {
		this.excludeHostsv4 = excludeHostsv4;
	}

	public String[] getIncludeHostsv4() {
		return includeHostsv4;
	}

	public void setIncludeHostsv4(String[] includeHostsv4) {
		this.includeHostsv4 = includeHostsv4;
	}

	public String getFirstScanRangev6() {
		return firstScanRangev6;
	}

	public void setFirstScanRangev6(String firstScanRangev6) {
		this.firstScanRangev6 = firstScanRangev6;
	}

	public String getLastScanRangev6() {
		return lastScanRangev6;
	}

	public void setLastScanRangev6(String lastScanRangev6) {
		this.lastScanRangev6 = lastScanRangev6;
	}

	public String[] getExcludeHostsv6() {
		return excludeHostsv6;
	}

	public void setExcludeHostsv6(String[] excludeHostsv6) {
		this.excludeHostsv6 = excludeHostsv6;
	}

	public String[] getIncludeHostsv6() {
		return includeHostsv6;
	}

	public void setIncludeHostsv6(String[] includeHostsv6) {
		this.includeHostsv6 = includeHostsv6;
	}

	public DiscoverPort getDiscoverPort() {
		return discoverPort;
	}

	public void setDiscoverPort(DiscoverPort discoverPort) {
		this.discoverPort = discoverPort;
	}

}
