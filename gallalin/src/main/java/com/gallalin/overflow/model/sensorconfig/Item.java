/*
 * Plain holder for one sensor-config item: its list of Keys, its QueryInfo and its MappingInfo,
 * which ResultSetCol and ResultSetRow read to index and map result rows. Each field stays null
 * until set.
 */
package com.gallalin.overflow.model.sensorconfig;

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
