/*
 * Turns query rows into metric-name-to-value pairs for results where each Keys entry names a
 * column by its position. setMeta builds the column-name-to-index map that parse relies on, so it
 * must run before parse, and parse also reads the rows held by ResultSet. Metric names may carry
 * placeholders $0, $1 and so on, which parse fills from the row's array columns.
 */
package com.gallalin.overflow.model.sensorconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultSetCol extends ResultSet{

	public ResultSetCol(Item _item)
	{
		super(_item);
	}
	
	/**
	 * Key i maps to column i, and each array column that is not already a key gets its position in
	 * arrayColumns plus the number of keys. For example, keys [a,b] with arrayColumns [a,c] give
	 * a→0, b→1, c→3. Entries already in meta are kept or overwritten, never cleared.
	 */
	@Override
	public void setMeta() {
		List<Keys> meta = item.getKeys();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();
		
		if(this.meta == null)
		{
			this.meta = new HashMap<String, Integer>();
		}
		
		for(int indexI = 0; indexI < meta.size(); indexI++)
		{
			this.meta.put(meta.get(indexI).getKey(), indexI);
		}
		
		if(arrayColumns != null)
		{
			for(int indexI = 0; indexI<arrayColumns.size(); indexI++)
			{
				if(this.meta.containsKey(arrayColumns.get(indexI)) == false)
				{
					this.meta.put(arrayColumns.get(indexI), indexI+meta.size());
				}
			}
		}
	}

	/**
	 * Metric k takes the cell at column k after its placeholders are filled. A later row whose
	 * resolved name matches an earlier one overwrites it, so only differing array-column values
	 * keep rows apart. MappingInfo must not be null.
	 */
	@Override
	public Map<String, String> parse() {
		List<Keys> metrics = item.getKeys();
		List<String> arrayColumns = item.getMappingInfo().getArrayColumns();
		Map<String, String> resultMap = new HashMap<String, String>();
		List<String> row = null;
		String metric = null;
		List<String> arrayValue = new ArrayList<String>();
		int columnIdx = 0;
		
		for(int indexI = 0; indexI < rows.size(); indexI++)
		{
			row = rows.get(indexI);
			for(int indexJ = 0; indexJ < row.size(); indexJ++)
			{
				arrayValue.clear();
				if(arrayColumns != null)
				{
					for(int indexL = 0; indexL < arrayColumns.size(); indexL++)
					{
						columnIdx = meta.get(arrayColumns.get(indexL));
						arrayValue.add(row.get(columnIdx));
					}
				}
				
				for(int indexK = 0; indexK < metrics.size(); indexK++)
				{
					metric = metrics.get(indexK).getMetric();
					metric = convertMetric(metric, arrayValue);
					resultMap.put(metric, row.get(indexK));
				}
			}
		}
		return resultMap;
	}
	
	/**
	 * "$i" is replaced by arrayValue[i], lowest index first; for example, "m.$0.$1" with
	 * ["cpu","0"] becomes "m.cpu.0". With ten or more values, "$1" also matches inside "$10".
	 */
	private String convertMetric(String metric, List<String> arrayValue)
	{
		if(arrayValue != null && arrayValue.size() > 0)
		{
			String convertChar = "$";
			String convertStr = null;
			for(int indexI = 0; indexI < arrayValue.size(); indexI++)
			{
				convertStr = convertChar + String.valueOf(indexI);
				metric = metric.replace(convertStr, arrayValue.get(indexI));
			}
			
			return metric;
		}
		else
		{
			return metric;
		}
	}

}
