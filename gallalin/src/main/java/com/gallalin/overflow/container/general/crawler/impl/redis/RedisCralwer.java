/*
 * Reads Redis INFO sections for each configured item and turns chosen fields into result rows. get
 * opens one Jedis connection and authenticates only when a non-empty "authpw" is set in the target
 * auth map. For each item it asks INFO for the item's query section, splits the reply with
 * parseToMap, picks the meta fields with parse and merges each item's ResultSet data into one map.
 * The connection is closed in finally, and any failure is wrapped in an OverflowException.
 */
package com.gallalin.overflow.container.general.crawler.impl.redis;

import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import redis.clients.jedis.Jedis;

public class RedisCralwer implements Crawler {
	private static final Logger LOGGER = Logger.getLogger(RedisCralwer.class.getName());

	@Override
	public String name() {
		return "REDIS";
	}

	@Override
	public String toString() {
		return "Redis Crawler";
	}

	@Override
	public void auth(final Map<String, Object> authInfoMap) throws OverflowException {
		throw new OverflowException("Not implemented", null);
	}

	@Override
	public Map<String, String> get(final SensorConfig sensorConfig) throws OverflowException {
		String targetIP = sensorConfig.getTarget().getConnection().getIp();
		int targetPort = sensorConfig.getTarget().getConnection().getPort();
		// getAuth() must return a map here, or the call fails before any connection is made.
		String authpw = (String) sensorConfig.getTarget().getAuth().get("authpw");

		Jedis jedis = null;
		List<Item> items = sensorConfig.getItems();
		try {

			jedis = new Jedis(targetIP, targetPort, false);

			if (authpw != null && !authpw.equals("")) {
				String code = jedis.auth(authpw);
				if (!code.equals("")) {

				}
			}
			Map<String, String> returnMap = new HashMap<String, String>();
			for (Item item : items) {
				ResultSet resultSet = ResultSet.newInstance(item);

				String queryString = item.getQueryInfo().getQuery();
				String info = jedis.info(queryString);

				// parseToMap keys sections by the word after the header's first space, so the
				// query string must match that word exactly, including case.
				Map<String, String> resultMap = (Map<String, String>) parseToMap(info).get(queryString);

				resultSet.addRow(parse(resultMap, resultSet.getMeta()));

				returnMap.putAll(resultSet.getData());
			}
			return returnMap;
		} catch (Exception e) {
			throw new OverflowException("RedisCralwer", e);
		} finally {
			if (jedis != null) {
				jedis.close();
			}
		}

	}

	/**
	 * Builds one row with a column for each meta entry and puts each value, trimmed, at its meta
	 * index. A meta key absent from dataMap makes trim throw a NullPointerException, which get
	 * wraps into an OverflowException.
	 */
	private List<String> parse(final Map<String, String> dataMap, Map<String, Integer> meta) {
		List<String> row = new ArrayList<String>(Arrays.asList(new String[meta.size()]));

		for (Map.Entry<String, Integer> info : meta.entrySet()) {
			String data = dataMap.get(info.getKey());

			data = data.trim();
			row.set(info.getValue(), data);

		}
		return row;
	}

	/**
	 * Splits an INFO reply into sections on blank lines. The first line of each section is its
	 * header, and the remaining name:value lines fill that section's map. For example, "#
	 * Memory\r\nused_memory:1024\r\n" gives {"Memory": {"used_memory": "1024"}}. Empty chunks are
	 * skipped.
	 */
	public Map<String, Object> parseToMap(final String source) {
		String[] categorys = source.split("\r\n\r\n");

		Map<String, Object> result = new HashMap<String, Object>();
		for (String category : categorys) {
			if (category.length() == 0) {
				continue;
			}
			Map<String, String> sm = new HashMap<String, String>();
			String[] lines = category.split("\r\n");
			int idx = 0;
			for (String line : lines) {
				// the first line is the "# Section" header
				if (idx == 0) {
					idx++;
					continue;
				}
				if (line.length() == 0) {
					continue;
				}
				// Lines without a colon are dropped. A value that itself holds colons keeps only
				// the part before the second colon: "a:b:c" stores a -> b.
				String[] items = line.split(":");
				if (items.length == 0 || items.length <= 1) {

				} else {
					sm.put(items[0], items[1]);
				}
			}

			// The header "# Memory" splits into "#" and "Memory". A header with no space would
			// make ca[1] throw.
			String[] ca = lines[0].split(" ");
			result.put(ca[1], sm);
		}

		return result;
	}

}
