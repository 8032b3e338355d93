/*
 * Database crawler registered as "MYSQL" that loads the MySQL Connector/J driver before the shared
 * JDBC logic connects.
 */
package com.gallalin.overflow.container.general.crawler.impl.database.mysql;

import com.gallalin.overflow.container.general.crawler.impl.database.DatabaseCrawler;

public class MySQLCrawler extends DatabaseCrawler {

	@Override
	public String name() {
		return "MYSQL";
	}

	@Override
	public String toString() {
		return "MySQL Crawler";
	}

	@Override
	protected void loadDriverClass() throws ClassNotFoundException {
		Class.forName("com.mysql.cj.jdbc.Driver");
	}

}
