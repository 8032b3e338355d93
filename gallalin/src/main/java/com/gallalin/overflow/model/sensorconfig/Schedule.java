package com.gallalin.overflow.model.sensorconfig;

/**
 * How often a sensor runs: interval in seconds, as text.
 */
public class Schedule {
	/**
	 * Seconds between runs as a decimal string, for example "1".
	 */
	private String interval;
	
	public String getInterval() {
		return interval;
	}
	public void setInterval(String interval) {
		this.interval = interval;
	}
}
