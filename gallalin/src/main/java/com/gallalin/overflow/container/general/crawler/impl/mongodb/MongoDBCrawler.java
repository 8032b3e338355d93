/*
 * Connects to one MongoDB server named by the sensor config, runs a status command for each item
 * and turns chosen fields of the reply into one row per item. get opens a single client for all
 * items, with one-second server selection, connect and socket timeouts. It merges each item's
 * ResultSet data into one returned map and closes the client in finally. Any failure, including a
 * missing field, is wrapped in an OverflowException.
 */
package com.gallalin.overflow.container.general.crawler.impl.mongodb;

import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

public class MongoDBCrawler implements Crawler {

	@Override
	public String name() {
		return "MONGODB";
	}

	@Override
	public String toString() {
		return "MongoDB Crawler";
	}

	@Override
	public void auth(final Map<String, Object> authInfoMap) throws OverflowException {
		throw new OverflowException("Not implemented", null);
	}

	@Override
	public Map<String, String> get(SensorConfig sensorConfig) throws OverflowException {
		MongoClient mongoClient = null;
		Map<String, String> returnMap = new HashMap<String, String>();
		String dataBaseName = null;
		String statusCommand = null;
		String targetIP = sensorConfig.getTarget().getConnection().getIp();
		int targetPort = sensorConfig.getTarget().getConnection().getPort();
		try {
			mongoClient = new MongoClient(new ServerAddress(targetIP, targetPort),
					MongoClientOptions.builder().serverSelectionTimeout(1000).connectTimeout(1000).socketTimeout(1000)
							.build());
			ResultSet rs = null;
			List<Item> items = sensorConfig.getItems();
			List<String> row = null;
			for (Item item : items) {
				rs = ResultSet.newInstance(item);
				Map<String, Integer> metaMap = rs.getMeta();
				// The row is filled with nulls up to the meta count so that set can place each
				// value by its column index; the ArrayList wrapper is needed because the list from
				// Arrays.asList is fixed-size.
				row = new ArrayList<String>(Arrays.asList(new String[metaMap.size()]));
				// Both the database and the command name come from the item's extend map. The same
				// client is reused for every item, so items may target different databases on one
				// server.
				dataBaseName = (String) item.getQueryInfo().getExtend().get("dataBaseName");
				statusCommand = (String) item.getQueryInfo().getExtend().get("statusCommand");

				MongoDatabase database = mongoClient.getDatabase(dataBaseName);
				// The command document is {statusCommand: 1}.
				Document serverStatus = database.runCommand(new Document(statusCommand, 1));
				// The query string names a sub-document of the reply, and its entries are looked
				// up by the meta keys. The cast is unchecked, so values that are not strings pass
				// through to String.valueOf.
				Map<String, String> resultMap = (Map<String, String>) serverStatus.get(item.getQueryInfo().getQuery());
				for (Map.Entry<String, Integer> info : metaMap.entrySet()) {
					// String.valueOf turns a key missing from the sub-document into the text
					// "null" instead of failing.
					row.set(info.getValue(), String.valueOf(resultMap.get(info.getKey())));
				}
				rs.addRow(row);
				returnMap.putAll(rs.getData());
			}
		} catch (Exception e) {
			throw new OverflowException("MongoDBCrawler", e);
		} finally {
			if (mongoClient != null) {
				mongoClient.close();
			}
		}

		return returnMap;
	}

}
