/*
 * Static registry mapping each crawler's name() to one shared instance. A static initializer fills
 * it with the database, JMX, MongoDB, Redis, SNMP and WMI crawlers, and getCrawlers hands out the
 * live map.
 */
package com.gallalin.overflow.container.general.crawler;

import com.gallalin.overflow.container.general.crawler.impl.database.mysql.MySQLCrawler;
import com.gallalin.overflow.container.general.crawler.impl.database.oracle.OracleCrawler;
import com.gallalin.overflow.container.general.crawler.impl.database.postgresql.PostgreSQLCrawler;
import com.gallalin.overflow.container.general.crawler.impl.database.sqlserver.SQLServerCrawler;
import com.gallalin.overflow.container.general.crawler.impl.jmx.JMXCrawler;
import com.gallalin.overflow.container.general.crawler.impl.mongodb.MongoDBCrawler;
import com.gallalin.overflow.container.general.crawler.impl.redis.RedisCralwer;
import com.gallalin.overflow.container.general.crawler.impl.snmp.SNMPCrawler;
import com.gallalin.overflow.container.general.crawler.impl.wmi.WMICrawler;
import com.gallalin.overflow.crawler.Crawler;

import java.util.HashMap;
import java.util.Map;

public abstract class Crawlers {
	/**
	 * A plain HashMap, so iteration order is unspecified and writes through the returned map are
	 * not synchronized.
	 */
	private static Map<String, Crawler> crawlers = new HashMap<String, Crawler>();

	public static Map<String, Crawler> getCrawlers() {
		return crawlers;
	}

	private static void addCrawler(Crawler crawler) {
		String name = crawler.name();
		// A second crawler reporting the same name replaces the first.
		crawlers.put(name, crawler);
	}

	static {
		// Runs once, when the class is first initialized, for example on the first getCrawlers
		// call; a constructor that throws here makes class initialization fail.
		addCrawler(new MySQLCrawler());
		addCrawler(new OracleCrawler());
		addCrawler(new PostgreSQLCrawler());
		addCrawler(new SQLServerCrawler());
		addCrawler(new JMXCrawler());
		addCrawler(new MongoDBCrawler());
		addCrawler(new RedisCralwer());
		addCrawler(new SNMPCrawler());
		addCrawler(new WMICrawler());
	}
}
