/*
 * Bean for one sensor config as the container's ObjectMapper reads it from probe JSON: an id, the
 * target, the schedule, the crawler name and the items to collect.
 */
package com.gallalin.overflow.model.sensorconfig;

import java.util.List;

/**
 * One sensor's config as the probe sends it: where to collect, how often, with which crawler.
 */
public class SensorConfig {
	/**
	 * The config calls look a config up by this id, and each metric sent back carries it as
	 * sensorConfigID.
	 */
	private String configID;
	private Target target;
	private Schedule schedule;
	private Crawler crawler;
	private List<Item> items;
	
	public String getConfigID() {
		return configID;
	}
	public void setConfigID(String configID) {
		this.configID = configID;
	}
	
	public Target getTarget() {
		return target;
	}
	public void setTarget(Target target) {
		this.target = target;
	}
	
	public Schedule getSchedule() {
		return schedule;
	}
	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}
	
	public Crawler getCrawler() {
		return crawler;
	}
	public void setCrawler(Crawler crawler) {
		this.crawler = crawler;
	}
	
	public List<Item> getItems() {
		return items;
	}
	public void setItems(List<Item> items) {
		this.items = items;
	}
}
