/*
 * Database crawler registered as "POSTGRESQL" that loads the PostgreSQL JDBC driver class before
 * the shared JDBC logic connects.
 */
package com.gallalin.overflow.container.general.crawler.impl.database.postgresql;

import com.gallalin.overflow.container.general.crawler.impl.database.DatabaseCrawler;

public class PostgreSQLCrawler extends DatabaseCrawler {

	@Override
	public String name() {
		return "POSTGRESQL";
	}

	@Override
	public String toString() {
		return "PostgreSQL Crawler";
	}

	@Override
	protected void loadDriverClass() throws ClassNotFoundException {
		Class.forName("org.postgresql.Driver");
	}

}
