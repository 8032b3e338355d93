/*
 * Reads rows that each carry one metric, laid out as array columns, then key columns, then a value
 * column, and builds a map from metric name to value. setMeta numbers the columns in that order.
 * parse finds each row's metric name with makeKey and stores the value-column cell under that
 * name.
 */
package com.gallalin.overflow.crawler.result;

import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.config.Keys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OFResultSetRow extends OFResultSet {
    
	public OFResultSetRow(Item item) {
		super(item);
	}
	
	@Override
	public void setMeta() {
		List<String> meta = new ArrayList<String>();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();
		List<String> keyColumns = item.getMappingInfo().getKeyColumns();
		String valueColumn = item.getMappingInfo().getValueColumn();	
		
		if(arrayColumns != null) {
			for(String c : arrayColumns) {
				meta.add(c);
			}
		}
		if(keyColumns != null) {
			for(String c : keyColumns) {
				meta.add(c);
			}
		}
		if(valueColumn != null && !valueColumn.equals("")) {
			meta.add(valueColumn);
		}
		
		if(this.meta == null) {
			this.meta = new HashMap<String, Integer>();
		}		
		// Indices follow that order: arrayColumns [idx], keyColumns [oid] and valueColumn "val"
		// give idx→0, oid→1, val→2. An empty or null value column is left out.
		for(int i = 0; i < meta.size(); i++) {
			this.meta.put(meta.get(i), i);
		}
	}
	
	@Override
	public Map<String, String> parse() {
		Map<String, String> returnMap = new HashMap<String, String>();
		String valueColumn = item.getMappingInfo().getValueColumn();
		
		// Each row gives one entry; rows whose key cannot be resolved are skipped, and rows
		// producing the same key overwrite earlier ones.
		for(List<String> row : rows) {
			String key = makeKey(row);
			if(key == null) continue;
			returnMap.put(key, row.get(this.meta.get(valueColumn)));
		}
		
		return returnMap;
	}
	
	/**
	 * Checks the key columns in order and stops at the first cell equal to an item key; that key's
	 * index selects the metric template. Returns null when no cell matches.
	 */
	private String makeKey(List<String> data) {
		List<Keys> metrics = item.getKeys();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();
		List<String> keyColumns = item.getMappingInfo().getKeyColumns();
		List<Keys> keys = item.getKeys();
		
		boolean find = false;
		int findIndex = -1;
		for(String keyColumn : keyColumns) {
			String row = data.get(this.meta.get(keyColumn));
			for(int i = 0; i < keys.size(); i++) {
				if(row.equals(keys.get(i).getKey())) {
					findIndex = i;
					find = true;
					break;
				}
			}		
			if(find) {
				break;
			}		
		}
		
		if(findIndex < 0) return null;
		
		// metrics and keys are the same list, so the metric comes from the same entry whose key
		// matched.
		String metric = metrics.get(findIndex).getMetric();
		
		if(arrayColumns != null) {
			for(int i = 0; i < arrayColumns.size(); i++) {
				String k = "$" + i;
				int dataIndex = this.meta.get(arrayColumns.get(i));
				
				String replaceString = data.get(dataIndex);
				
				// Array values are inserted wrapped in single quotes, for example "disk.$0" with
				// cell sda becomes "disk.'sda'"; the column layout inserts them bare.
				metric = metric.replace(k,  "'" + replaceString + "'");
			}
		}
		
		return metric;
	}
}
