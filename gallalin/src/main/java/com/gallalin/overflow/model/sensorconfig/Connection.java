/*
 * Bean read from a config's connection object, holding IP, port and SSL flag; when they are
 * absent, port stays 0 and ssl stays false.
 */
package com.gallalin.overflow.model.sensorconfig;

/**
 * Address of a target.
 */
public class Connection {
	private String ip;
	private int port;
	private boolean ssl;
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	
	public boolean isSsl() {
		return ssl;
	}
	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}
}
