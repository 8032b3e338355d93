package com.gallalin.overflow.crawler.config;

import java.util.Map;

/**
 * The query of an item, with crawler-specific extra values in extend.
 */
public class QueryInfo {
	private String query;
	/**
	 * Each crawler reads its own keys, such as aliases, dataBaseName, statusCommand, nameSpace and
	 * wmicPath. Values are cast where they are used.
	 */
	private Map<String, Object> extend;
	
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	
	public Map<String, Object> getExtend() {
		return extend;
	}
	public void setExtend(Map<String, Object> extend) {
		this.extend = extend;
	}
}
