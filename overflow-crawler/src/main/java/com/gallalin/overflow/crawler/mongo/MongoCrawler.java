/*
 * Collects one row per config item from a MongoDB server status command. collectMetric opens a
 * client for the target with one-second server-selection, connect and socket timeouts, runs each
 * item's command against its database, reads the sub-document named by the item's query and fills
 * the row by the result set's column indexes. The client is closed in a finally block whether or
 * not a command fails.
 */
package com.gallalin.overflow.crawler.mongo;

import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.result.OFResultSet;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bson.Document;

public class MongoCrawler extends Crawler {
	
	public Object collectMetric(Config c) throws Exception
	{

		MongoClient mongoClient = null;
		String dataBaseName = null;
		String statusCommand = null;
		String targetIP = c.getTarget().getConnection().getIp();
		int targetPort =  Integer.parseInt(c.getTarget().getConnection().getPort());
		List<OFResultSet> ofResultSets = null;

		try {
			mongoClient = new MongoClient(new ServerAddress(targetIP, targetPort),
					MongoClientOptions.builder().serverSelectionTimeout(1000).connectTimeout(1000).socketTimeout(1000)
							.build());
			ofResultSets  = new ArrayList<OFResultSet>();
			OFResultSet ofResultSet = null;
			List<Item> items = c.getItems();
			List<String> row = null;
			for (Item item : items) {
				ofResultSet = OFResultSet.newInstance(item);
				Map<String, Integer> metaMap = ofResultSet.getMeta();
				row = new ArrayList<String>(Arrays.asList(new String[metaMap.size()]));
				
				
				// Both values come from the item's extend map; the command is sent as
				// {statusCommand: 1}.
				dataBaseName = (String) item.getQueryInfo().getExtend().get("dataBaseName");
				statusCommand = (String) item.getQueryInfo().getExtend().get("statusCommand");
				MongoDatabase database = mongoClient.getDatabase(dataBaseName);
				Document serverStatus = database.runCommand(new Document(statusCommand, 1));
				Map<String, String> resultMap = (Map<String, String>) serverStatus.get(item.getQueryInfo().getQuery());
				for (Map.Entry<String, Integer> info : metaMap.entrySet()) {
					// String.valueOf turns a key missing from the sub-document into the text
					// "null" rather than leaving the cell empty.
					row.set(info.getValue(), String.valueOf(resultMap.get(info.getKey())));
				}
				ofResultSet.addRow(row);
				ofResultSets.add(ofResultSet);
			}
		} catch (Exception e)
		{
			throw e;
		}
		finally {
			if (mongoClient != null) {
				mongoClient.close();
			}
		}
		
		return ofResultSets;
	}

	@Override
	public Object getInternal(Config config) throws Exception {
		return collectMetric(config);
	}
}
