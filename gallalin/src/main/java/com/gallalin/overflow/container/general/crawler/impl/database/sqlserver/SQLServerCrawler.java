/*
 * Database crawler registered as "SQLSERVER" that loads the Microsoft SQL Server JDBC driver class
 * before the shared JDBC logic connects.
 */
package com.gallalin.overflow.container.general.crawler.impl.database.sqlserver;

import com.gallalin.overflow.container.general.crawler.impl.database.DatabaseCrawler;

public class SQLServerCrawler extends DatabaseCrawler {

	@Override
	public String name() {
		return "SQLSERVER";
	}

	@Override
	public String toString() {
		return "SQL Server Crawler";
	}

	@Override
	protected void loadDriverClass() throws ClassNotFoundException {
		Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
	}

}
