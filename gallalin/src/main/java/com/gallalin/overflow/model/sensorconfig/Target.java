package com.gallalin.overflow.model.sensorconfig;

import java.util.Map;

/**
 * The target of a sensor: its auth values and its connection.
 */
public class Target {
	/**
	 * Crawler-specific fields, for example url, id and pw for JDBC crawlers or version and
	 * community for SNMP.
	 */
	private Map<String, Object> auth;
	private Connection connection;
	
	public Map<String, Object> getAuth() {
		return auth;
	}
	public void setAuth(Map<String, Object> auth) {
		this.auth = auth;
	}
	
	public Connection getConnection() {
		return connection;
	}
	public void setConnection(Connection connection) {
		this.connection = connection;
	}
}
