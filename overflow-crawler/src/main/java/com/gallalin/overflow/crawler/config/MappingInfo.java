package com.gallalin.overflow.crawler.config;

import java.util.List;

/**
 * How result rows map to metrics: parseDirection "row" or column, and the columns used.
 */
public class MappingInfo {
	/**
	 * OFResultSetRow lays out a row as arrayColumns, then keyColumns, then valueColumn. A JMX
	 * alias index selects from arrayColumns.
	 */
	private String parseDirection;
	private List<String> arrayColumns;
	private List<String> keyColumns;
	/**
	 * A null or empty value column adds no slot to the row.
	 */
	private String valueColumn;
	
	public String getParseDirection() {
		return parseDirection;
	}
	public void setParseDirection(String parseDirection) {
		this.parseDirection = parseDirection;
	}
	
	public List<String> getArrayColumns() {
		return arrayColumns;
	}
	public void setArrayColumns(List<String> arrayColumns) {
		this.arrayColumns = arrayColumns;
	}
	
	public List<String> getKeyColumns() {
		return keyColumns;
	}
	public void setKeyColumns(List<String> keyColumns) {
		this.keyColumns = keyColumns;
	}
	
	public String getValueColumn() {
		return valueColumn;
	}
	public void setValueColumn(String valueColumn) {
		this.valueColumn = valueColumn;
	}
}
