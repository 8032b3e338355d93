/*
 * Holds the service names to include in discovery, as an array stored by reference.
 */
package com.gallalin.overflow.model.discovery;

public class DiscoverService {
	private String[] includeServices;

	public String[] getIncludeServices() {
		return includeServices;
	}

	public void setIncludeServices(String[] includeServices) {
		this.includeServices = includeServices;
	}

}
