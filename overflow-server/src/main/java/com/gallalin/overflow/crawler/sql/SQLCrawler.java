/*
 * Runs one SQL query per configured item over a single JDBC connection and collects the rows of
 * each query into its own result set, returning them as a list in item order. The connection URL
 * and credentials come from the target's auth map under url, id and pw. Each item's OFResultSet
 * meta maps column labels to positions within a row.
 */
package com.gallalin.overflow.crawler.sql;

import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.result.OFResultSet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SQLCrawler extends Crawler {

    @Override
    public Object getInternal(Config config) throws Exception {
        return getMetrics(config);
    }

    /**
     * Any failure is printed and rethrown to the caller, and the connection, statement and result
     * set are closed in finally either way.
     */
    private Object getMetrics(Config config) throws Exception {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        // get data from Config
        String url = (String) config.getTarget().getAuth().get("url");
        // The auth values are cast to String, so a non-string value throws ClassCastException
        // before any connection is opened.
        String id = (String) config.getTarget().getAuth().get("id");
        String pw = (String) config.getTarget().getAuth().get("pw");

        List<OFResultSet> resultSets = new ArrayList<OFResultSet>();

        try {
            // get Connection
            conn = DriverManager.getConnection(url, id, pw);

            // get Statement
            stmt = conn.createStatement();

            // get ResultSet
            for (Item item : config.getItems()) {
                // create OFResultSet
                OFResultSet resultSet = OFResultSet.newInstance(item);
                // meta maps each column label to its index in a row, for example {name=0, cnt=1},
                // and its size fixes the row width.
                Map<String, Integer> meta = resultSet.getMeta();

                // get QueryResult
                rs = stmt.executeQuery(item.getQueryInfo().getQuery());

                while (rs.next()) {
                    // create and add Row
                    List<String> row = new ArrayList<>(Arrays.asList(new String[meta.size()]));

                    for (Map.Entry<String, Integer> info : meta.entrySet()) {
                        // For example, with name=0 and cnt=1, a database row (" a ", 3) becomes
                        // [a, 3]; SQL NULL stays null and is not trimmed.
                        String data = rs.getString(info.getKey());
                        if (data != null) {
                            data = data.trim();
                        }
                        row.set(info.getValue(), data);
                    }

                    resultSet.addRow(row);
                }

                resultSets.add(resultSet);

                // close before reuse
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            new Exception(e.getMessage()).printStackTrace();
            // The caught exception itself is rethrown, so callers see its original type.
            throw e;
        } finally {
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

        return resultSets;
    }
}
