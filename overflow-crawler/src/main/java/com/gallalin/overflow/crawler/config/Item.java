/*
 * Plain bean for one query unit of a Config: its keys, the query info the crawlers read their
 * query string and extras from, and the mapping info naming result columns.
 */
package com.gallalin.overflow.crawler.config;

import java.util.List;

public class Item {
	private List<Keys> keys;
	
	private QueryInfo queryInfo;
	
	private MappingInfo mappingInfo;

	public List<Keys> getKeys() {
		return keys;
	}

	public void setKeys(List<Keys> keys) {
		this.keys = keys;
	}

	public QueryInfo getQueryInfo() {
		return queryInfo;
	}

	public void setQueryInfo(QueryInfo queryInfo) {
		this.queryInfo = queryInfo;
	}

	public MappingInfo getMappingInfo() {
		return mappingInfo;
	}

	public void setMappingInfo(MappingInfo mappingInfo) {
		this.mappingInfo = mappingInfo;
	}
	
	
}
