/*
 * Collects one row per config item from a Redis server's INFO output using Jedis. collectMetric
 * connects to the target, authenticates when the target's auth has a non-empty authpw, and for
 * each item requests INFO for the item's query section, parses the text into per-section maps with
 * parseToMap and lays that section into a row with parse. The connection is closed in a finally
 * block.
 */
package com.gallalin.overflow.crawler.redis;

import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.result.OFResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;

public class RedisCralwer extends Crawler {

	private static final Logger LOGGER = Logger.getLogger(RedisCralwer.class.getName());

	@Override
	public Object getInternal(Config c) throws Exception {

		LOGGER.log(Level.INFO, "getInternal call");
		
		return collectMetric(c);
	}

	protected Object collectMetric(Config c) {
		
		String targetIP = c.getTarget().getConnection().getIp();

		int targetPort = Integer.valueOf(c.getTarget().getConnection().getPort());

		String authpw = (String) c.getTarget().getAuth().get("authpw");
		
		Jedis jedis = null;
		List<Item> items = c.getItems();
		try {
			 jedis = new Jedis(targetIP, targetPort, false);
			
			if (authpw != null && !authpw.equals("")) {
				String code = jedis.auth(authpw);

				if (!code.equals("")) {

				}
			}
	
			List<OFResultSet> resultSetList = new ArrayList<OFResultSet>();

			for (Item item : items) {
				OFResultSet resultSet = OFResultSet.newInstance(item);
				String queryString = item.getQueryInfo().getQuery();
				String info = jedis.info(queryString);
				// The section map is looked up under the query string as given, so it must equal
				// the section name in the INFO header; otherwise resultMap is null.
				Map<String, String> resultMap = (Map<String, String>) parseToMap(info).get(queryString);
				resultSet.addRow(parse(resultMap, resultSet.getMeta()));
				resultSetList.add(resultSet);
			}
			
			return resultSetList;
		} catch (Exception e) {
			throw e;
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}
	}
	
	private List<String> parse(Map<String, String> dataMap, Map<String, Integer> meta){
		List<String> row = new ArrayList<String>(Arrays.asList(new String[meta.size()]));
		
		for(Map.Entry<String, Integer> info : meta.entrySet()) {
			// Every meta key must be present in dataMap, since a missing key gives null and trim
			// then throws NullPointerException.
			String data = dataMap.get(info.getKey());
			data = data.trim();
			row.set(info.getValue(), data);
		}
		
		return row;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> parseToMap(String source) {

		// Sections are separated by a blank line; the first line of each is a header such as "#
		// Memory", whose second word becomes the section key, and the remaining lines are split at
		// ':'.
		String[] categorys = source.split("\r\n\r\n");
		Map<String, Object> result = new HashMap<>();

		for (String category : categorys) {
			if (category.length() != 0) {

				Map<String, String> sm = new HashMap<>();
				int idx = 0;
				String[] lines = category.split("\r\n");

				for (String line : lines) {
					if (idx == 0) {
						idx++;
					} else if (line.length() != 0) {
						String[] items = line.split(":");
						if (items.length != 0 && items.length > 1) {
							// Only the text between the first and second colon is kept, so
							// "used_memory:1024" maps used_memory to 1024 but a value with its own
							// colon is cut there.
							sm.put(items[0], items[1]);
						}
					}
				}

				String[] ca = lines[0].split(" ");
				result.put(ca[1], sm);
			}
		}

		return result;
	}
}
