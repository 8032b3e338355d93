package com.gallalin.overflow.crawler.config;

/**
 * Address of a target; the port is text.
 */
public class Connection {
	private String ip;
	/**
	 * Kept as text. MongoCrawler parses it to an int, while JMX and SNMP splice it into address
	 * strings.
	 */
	private String port;
	
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
}
