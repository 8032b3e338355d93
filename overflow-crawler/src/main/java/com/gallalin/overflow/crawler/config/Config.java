package com.gallalin.overflow.crawler.config;

import java.util.List;

/**
 * One crawler config as the probe sends it, kept by its id.
 */
public class Config {
	private String id;
	private Target target;
	/**
	 * Crawled in list order, one result set per item. Must be non-null, since the crawlers iterate
	 * it directly.
	 */
	private List<Item> items;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public Target getTarget() {
		return target;
	}
	public void setTarget(Target target) {
		this.target = target;
	}
	
	public List<Item> getItems() {
		return items;
	}
	public void setItems(List<Item> items) {
		this.items = items;
	}
}
