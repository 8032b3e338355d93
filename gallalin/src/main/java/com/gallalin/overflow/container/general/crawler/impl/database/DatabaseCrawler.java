/*
 * Shared JDBC logic for database crawlers; each subclass only names itself and loads its driver
 * class. auth checks the url, id and pw credentials by opening a connection and closing it
 * straight away. get connects with the target's auth map and runs each item's query on one
 * Statement. It copies every row's columns into the position that the item's meta assigns, then
 * merges all items' data into one map. Failures during driver loading or querying surface as
 * OverflowException.
 */
package com.gallalin.overflow.container.general.crawler.impl.database;

import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSetRow;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseCrawler implements Crawler {

	@Override
	public void auth(Map<String, Object> authInfoMap) throws OverflowException {
		Connection conn = null;

		// These casts run before any try block, so a non-String value escapes as
		// ClassCastException; a missing key passes null to DriverManager.
		String url = (String) authInfoMap.get("url");
		String id = (String) authInfoMap.get("id");
		String pw = (String) authInfoMap.get("pw");

		try {
			// The driver class is loaded first so that it is registered with DriverManager before
			// getConnection looks for a driver that accepts the url.
			loadDriverClass();
		} catch (ClassNotFoundException e) {
			throw new OverflowException("DatabaseCrawler", e);
		}

		try {
			// The connection is only opened to prove the credentials work; the finally block
			// closes it.
			conn = DriverManager.getConnection(url, id, pw);
		} catch (Exception e) {
			throw new OverflowException("DatabaseCrawler", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public Map<String, String> get(SensorConfig sensorConfig) throws OverflowException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		String url = (String) sensorConfig.getTarget().getAuth().get("url");
		String id = (String) sensorConfig.getTarget().getAuth().get("id");
		String pw = (String) sensorConfig.getTarget().getAuth().get("pw");

		try {
			loadDriverClass();
		} catch (ClassNotFoundException e) {
			throw new OverflowException("DatabaseCrawler", e);
		}
		Map<String, String> resultMap = new HashMap<String, String>();

		try {
			conn = DriverManager.getConnection(url, id, pw);
			stmt = conn.createStatement();

			for (Item item : sensorConfig.getItems()) {
				// This is the model's result set, not java.sql.ResultSet; its meta maps a column
				// label to that column's position in a row.
				com.gallalin.overflow.model.sensorconfig.ResultSet resultSet = ResultSetRow.newInstance(item);
				Map<String, Integer> meta = resultSet.getMeta();

				rs = stmt.executeQuery(item.getQueryInfo().getQuery());

				while (rs.next()) {
					// Pre-filled with meta.size() nulls so that set by index works; meta
					// {"b":0,"a":1} fills the row as [b, a], and each index must lie in 0..size-1.
					List<String> row = new ArrayList<String>(Arrays.asList(new String[meta.size()]));
					for (Map.Entry<String, Integer> info : meta.entrySet()) {
						// Reads by column label, so a meta key the query does not return raises
						// SQLException, which surfaces as OverflowException.
						String data = rs.getString(info.getKey());

						// Strip surrounding white-space
						if (data != null) {
							data = data.trim();
						}

						row.set(info.getValue(), data);
					}

					resultSet.addRow(row);
				}
				rs.close();

				// Items are merged in order, so a key produced by a later item overwrites the same
				// key from an earlier one.
				resultMap.putAll(resultSet.getData());
			}

			return resultMap;
		} catch (Exception e) {
			throw new OverflowException("DatabaseCrawler", e);
		} finally {
			// Each close failure is only printed, so it neither replaces the returned map nor
			// masks the exception being thrown.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Subclasses load their JDBC driver class here; a ClassNotFoundException becomes an
	 * OverflowException in both auth and get.
	 */
	protected abstract void loadDriverClass() throws ClassNotFoundException;
}
