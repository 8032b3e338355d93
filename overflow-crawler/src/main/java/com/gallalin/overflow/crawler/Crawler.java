/*
 * Keeps crawl configurations by id and turns a subclass's getInternal results into JSON: add
 * parses a JSON Config and stores it under its own id, and get runs getInternal for a stored
 * config, merges every result set's data into one map and returns it as UTF-8 JSON bytes.
 */
package com.gallalin.overflow.crawler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.result.OFResultSet;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Crawler {
	private Map<String, Config> configs;
	private String configPath;

	/**
	 * configs stays null until the first putConfig, so getConfig and remove need a config stored
	 * first.
	 */
	public Config getConfig(String id) throws Exception {
		return configs.get(id);
	}
	
	public void putConfig(String id, Config config) throws Exception {
		if(configs == null) {
			configs = new HashMap<String, Config>();
		}
		
		configs.put(id, config);
	}
	
	
	
	public Object add(byte[] data) throws Exception {
		
		ObjectMapper mapper = new ObjectMapper();
		Config c = mapper.readValue(data, Config.class);
		putConfig(c.getId(), c);
		return true;
	}
	
	public Object get(String id) throws Exception {
		List<OFResultSet> rsList = (List<OFResultSet>)getInternal(getConfig(id));
		
		Map<String, String> resultMap = new HashMap<String, String>();
		// Result sets are merged in list order, so a key present in two sets keeps the later
		// value.
		for(OFResultSet rs:rsList) {
			resultMap.putAll(rs.getData());
		}
		
		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(resultMap);
		
		return json.getBytes(StandardCharsets.UTF_8);
	}
	
	
	public Object init(byte[] data) throws Exception {
		add(data);
			return true;
	}
	
	public Object remove(String id) throws Exception {
		configs.remove(id);
		return true;
	}
	
	public abstract Object  getInternal(Config config) throws Exception;


	
}
