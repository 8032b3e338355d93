/*
 * Turns query rows into metric-name-to-value pairs for results where a key column's cell selects
 * the metric and a value column holds its value. setMeta numbers array columns, then key columns,
 * then the value column, so it must run before parse and match each row's column order. parse asks
 * makeKey for each row's metric name and skips rows for which no key matches.
 */
package com.gallalin.overflow.model.sensorconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultSetRow extends ResultSet{
	
	public  ResultSetRow(Item _item)
	{
		super(_item);
	}
	
	/**
	 * Indexes follow list order: arrayColumns [disk], keyColumns [name] and valueColumn val give
	 * disk→0, name→1, val→2. A name listed twice keeps its later index, and a null or empty value
	 * column adds nothing.
	 */
	@Override
	public void setMeta() {
		List<String> meta = new ArrayList<String>();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();
		List<String> keyColumns = item.getMappingInfo().getKeyColumns();
		String valuecolumn = item.getMappingInfo().getValueColumn();

		if(arrayColumns != null)
		{
			for(String c : arrayColumns)
			{
				meta.add(c);
			}
		}
		if(keyColumns != null)
		{
			for(String c : keyColumns)
			{
				meta.add(c);
			}
		}
		
		if(valuecolumn != null && !valuecolumn.equals(""))
		{
			meta.add(valuecolumn);
		}
		
		if(this.meta == null)
		{
			this.meta = new HashMap<String, Integer>();
		}
		
		for(int indexI = 0; indexI < meta.size(); indexI++)
		{
			this.meta.put(meta.get(indexI), indexI);
		}
	}

	
	/**
	 * Rows that resolve to the same name overwrite earlier ones, and the value column must be
	 * present in meta.
	 */
	@Override
	public Map<String, String> parse() {
		Map<String, String> returnMap = new HashMap<String, String>();
		String key = null;
		
		String valueColumn = item.getMappingInfo().getValueColumn();
		for(List<String> row : rows)
		{
			key = makeKey(row);
			if(key == null) continue;
			returnMap.put(key, row.get(meta.get(valueColumn)));
		}
		
		return returnMap;
	}
	
	/**
	 * Key columns are checked in order, and the first cell equal to some Keys.getKey selects that
	 * entry's metric; null is returned when none matches, and keyColumns must be non-null.
	 * Placeholder $i becomes array column i's cell in single quotes, so "disk.$0.free" with cell
	 * C: gives "disk.'C:'.free".
	 */
	private String makeKey(List<String> data)
	{
		List<Keys> metrics = item.getKeys();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();
		List<String> keyColumns = item.getMappingInfo().getKeyColumns();
		List<Keys> keys = item.getKeys();
		
		String row = null;
		boolean find = false;
		String metric = null;
		int findIndex = -1;
		
		for(String keyColumn : keyColumns)
		{
			row = data.get(meta.get(keyColumn));
			for(int i = 0; i < keys.size(); i++)
			{
				if(row.equals(keys.get(i).getKey()))
				{
					findIndex = i;
					find = true;
					break;
				}
			}
			if(find) break;
		}

		if(findIndex < 0) return null;
		
		metric = metrics.get(findIndex).getMetric();
		
		if(arrayColumns != null)
		{
			String k = null; 
			int dataIndex = 0;
			String replaceString = null;
			
			for(int i = 0; i< arrayColumns.size(); i++)
			{
				k = "$"+i;
				dataIndex = meta.get(arrayColumns.get(i)); 
				replaceString = data.get(dataIndex);
				metric = metric.replace(k, "'"+replaceString+"'");
			}
		}
		
		return metric;
	}

}
