/*
 * Database crawler registered as "ORACLE" that loads the Oracle JDBC driver class before the
 * shared JDBC logic connects.
 */
package com.gallalin.overflow.container.general.crawler.impl.database.oracle;

import com.gallalin.overflow.container.general.crawler.impl.database.DatabaseCrawler;

public class OracleCrawler extends DatabaseCrawler {

	@Override
	public String name() {
		return "ORACLE";
	}

	@Override
	public String toString() {
		return "Oracle Crawler";
	}

	@Override
	protected void loadDriverClass() throws ClassNotFoundException {
		Class.forName("oracle.jdbc.driver.OracleDriver");
	}

}
