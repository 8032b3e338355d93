/*
 * Record of one discovered service: its ID, crypto kind, name, discovery time, a Port and a target
 * flag. It shares its simple name with the lifecycle interface in core.interfaces, so imports must
 * pick the right one.
 */
package com.gallalin.overflow.model.discovery;

import com.gallalin.overflow.core.type.CryptoType;

import java.util.Date;

public class Service {
	/**
	 * A primitive long, so an unset record reads 0 rather than null.
	 */
	private long id;

	private CryptoType cryptoType;

	private String serviceName;

	/**
	 * Not filled in automatically, unlike Metric's constructor, which stamps the current time.
	 */
	private Date discoveredDate;

	private Port port;

	/**
	 * Defaults to false until set.
	 */
	private boolean target;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public CryptoType getCryptoType() {
		return cryptoType;
	}

	public void setCryptoType(CryptoType cryptoType) {
		this.cryptoType = cryptoType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Date getDiscoveredDate() {
		return discoveredDate;
	}

	public void setDiscoveredDate(Date discoveredDate) {
		this.discoveredDate = discoveredDate;
	}

	public Port getPort() {
		return port;
	}

	public void setPort(Port port) {
		this.port = port;
	}

	public boolean isTarget() {
		return target;
	}

	public void setTarget(boolean target) {
		this.target = target;
	}

}
