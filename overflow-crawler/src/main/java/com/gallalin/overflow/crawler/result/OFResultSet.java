/*
 * Holds crawled rows of string cells plus a map from column name to cell index, and turns them
 * into a flat name-to-value map. newInstance picks the row or column layout from the item's
 * mapping info. The constructor creates the empty row list and then calls the subclass setMeta, so
 * meta is complete before any row is added. getData simply runs the subclass parse.
 */
package com.gallalin.overflow.crawler.result;

import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.config.MappingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class OFResultSet {
	// Key : Column Name
	// Value : Column index
	protected Map<String, Integer> meta = null;
    protected List<List<String>> rows;
    protected Item item;
    
    public Map<String, Integer> getMeta() {
		return meta;
	}
	
	public void setMeta(Map<String, Integer> meta) {
		this.meta = meta;
	}
	
	public List<List<String>> getRows() {
		return rows;
	}
	
	public void setRows(List<List<String>> rows) {
		this.rows = rows;
	}
	
	public Item getItem() {
		return item;
	}
	
	public void setItem(Item item) {
		this.item = item;
	}
	
	/**
	 * A missing mapping info is replaced on the item itself by a default one, so subclasses can
	 * call getMappingInfo without a null check; only the exact string "row" selects the row
	 * layout, and null or any other value gives the column layout.
	 */
	public static OFResultSet newInstance(Item item) {
		if(item.getMappingInfo() == null) {
			item.setMappingInfo(new MappingInfo());
		}
		
		String type = item.getMappingInfo().getParseDirection();
		if(type != null && type.equals("row")) {
			return new OFResultSetRow(item);
		} else {
			return new OFResultSetCol(item);
		}
	}
	
	public OFResultSet(Item item) {
		// item must be assigned before setMeta, because both subclass versions read it.
		this.item = item;
		this.rows = new ArrayList<List<String>>();
		this.setMeta();
	}
	
	public void addRow(List<String> row) {
		this.rows.add(row);
	}
	
	public abstract void setMeta();
	
	public Map<String, String> getData() {
		return parse();
	}
	
	public abstract Map<String, String> parse();
}
