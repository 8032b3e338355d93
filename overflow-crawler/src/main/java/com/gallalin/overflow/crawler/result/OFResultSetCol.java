/*
 * Reads rows where each item key has its own column and maps them to metric names and values.
 * setMeta gives each key its position in the item's key list and places any array columns after
 * the keys. parse reads each metric's value by that position and fills the row's array-column
 * values into the $0, $1 placeholders of the metric name.
 */
package com.gallalin.overflow.crawler.result;

import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.config.Keys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OFResultSetCol extends OFResultSet {
	public OFResultSetCol(Item item) {
		super(item);
	}
	
	// 메타 정보는 Array Columns와, item의 keys 기반으로 생성됨
	// Array Columns가 일차적 정보(index)가 되며, 그 외 값 (value)는 item의 keys에 지정된 순서대로 오게 됨
	@Override
	public void setMeta() {
		List<Keys> meta = item.getKeys();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();

		if(this.meta == null) {
			this.meta = new HashMap<String, Integer>();
		}		
		// Keys take indices 0 to n-1, and array columns follow: keys [a, b] with array column [x]
		// give a→0, b→1, x→2. A repeated name keeps its last index.
		for(int i = 0; i < meta.size(); i++) {
			this.meta.put(meta.get(i).getKey(), i);
		}
		
		if(arrayColumns != null) {
			for(int i = 0; i < arrayColumns.size(); i++) {
				this.meta.put(arrayColumns.get(i), i + meta.size());
			}
		}
	}
	
	@Override
	public Map<String, String> parse() {
		List<Keys> metrics = item.getKeys();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();
		
		Map<String, String> resultMap = new HashMap<String, String>();
		
		List<String> row = null;
		String metric = null;
		List<String> arrayValue = new ArrayList<String>();
		int columnIdx = 0;
		for(int rowIndex = 0; rowIndex < this.rows.size(); rowIndex++) {
			row = this.rows.get(rowIndex);
			for(int colIndex = 0; colIndex < row.size(); colIndex++) {
				// arrayValue is reused across iterations, so it is cleared before being refilled
				// from the current row's array columns.
				arrayValue.clear();
				// Get arrayValues
				if(arrayColumns != null) {
					for(int arrayIndex = 0; arrayIndex < arrayColumns.size(); arrayIndex++) {
						columnIdx = this.meta.get(arrayColumns.get(arrayIndex));
						arrayValue.add(row.get(columnIdx));
					}
				}
				// Get Metrics
				for(int metricIndex = 0; metricIndex < metrics.size(); metricIndex++) {
					//append metric with arrayValues
					metric = metrics.get(metricIndex).getMetric();
					metric = convertMetric(metric, arrayValue);
					// The value for metric i is read from row position i, which matches the index
					// setMeta gave key i; a later row that yields the same metric name overwrites
					// the earlier value.
					resultMap.put(metric, row.get(metricIndex));
				}
			}
		}
		
		return resultMap;
	}
	
	/**
	 * A null or empty arrayValue returns the metric unchanged; otherwise "$i" is replaced by value
	 * i, for example "cpu.$0" with ["3"] becomes "cpu.3".
	 */
	private String convertMetric(String metric, List<String> arrayValue) {
		if(arrayValue == null || arrayValue.size() <= 0) {
			return metric;
		}
		
		String convertChar = "$";
		String convertStr = null;
		
		for(int i = 0; i < arrayValue.size(); i++) {
			// convertStr = $0, $1, ...
			convertStr = convertChar + String.valueOf(i);
			metric = metric.replace(convertStr, arrayValue.get(i));
		}
		
		return metric;
	}
}
