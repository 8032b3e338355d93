package com.gallalin.overflow.model.sensorconfig;

/**
 * Names the crawler that serves a sensor.
 */
public class Crawler {
	private String name;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
