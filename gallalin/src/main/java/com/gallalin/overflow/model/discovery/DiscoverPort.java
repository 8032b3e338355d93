/*
 * Port-range settings for discovery: first and last port numbers, ports to exclude, flags for TCP
 * and UDP, and nested service settings.
 */
package com.gallalin.overflow.model.discovery;

public class DiscoverPort {
	/**
	 * Ints default to 0 and the flags to false, so an unconfigured object has a 0 to 0 range with
	 * both protocols off.
	 */
	private int firstScanRange;
	private int lastScanRange;
	/**
	 * Defaults to null, not an empty array, until set.
	 */
	private int[] excludePorts;
	private boolean includeTCP;
	private boolean includeUDP;

	private DiscoverService discoverService;

	public int getFirstScanRange() {
		return firstScanRange;
	}

	public void setFirstScanRange(int firstScanRange) {
		this.firstScanRange = firstScanRange;
	}

	public int getLastScanRange() {
		return lastScanRange;
	}

	public void setLastScanRange(int lastScanRange) {
		this.lastScanRange = lastScanRange;
	}

	public int[] getExcludePorts() {
		return excludePorts;
	}

	public void setExcludePorts(int[] excludePorts) {
		this.excludePorts = excludePorts;
	}

	public boolean isIncludeTCP() {
		return includeTCP;
	}

	public void setIncludeTCP(boolean includeTCP) {
		this.includeTCP = includeTCP;
	}

	public boolean isIncludeUDP() {
		return includeUDP;
	}

	public void setIncludeUDP(boolean includeUDP) {
		this.includeUDP = includeUDP;
	}

	public DiscoverService getDiscoverService() {
		return discoverService;
	}

	public void setDiscoverService(DiscoverService discoverService) {
		this.discoverService = discoverService;
	}

}
