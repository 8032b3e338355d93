package com.gallalin.overflow.crawler.config;

/**
 * A key read from the target and the metric name it is sent under.
 */
public class Keys {
	private String key;
	/**
	 * May hold $0, $1 and so on, which OFResultSetRow replaces with the quoted array column
	 * values.
	 */
	private String metric;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getMetric() {
		return metric;
	}
	public void setMetric(String metric) {
		this.metric = metric;
	}
}
