/*
 * Reads MBean attributes from a remote JVM over JMX RMI. Both auth and get build the RMI service
 * URL from host and port, take their connector environment from getAuthority, and close the
 * connector in a finally block. auth only checks that a connection can be made. For each item, get
 * treats the query as an ObjectName pattern and reads every readable attribute of each matching
 * MBean through parseAttribute. It can add values cut from the object name via parseObjectName
 * under alias columns, and it lays each MBean out as one row through parse.
 */
package com.gallalin.overflow.container.general.crawler.impl.jmx;

import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.rmi.ssl.SslRMIClientSocketFactory;

public class JMXCrawler implements Crawler {

	private static final Logger logger = Logger.getLogger(JMXCrawler.class.getName());

	@Override
	public String name() {
		return "JMX";
	}

	@Override
	public String toString() {
		return "JMX Crawler";
	}

	@Override
	public void auth(Map<String, Object> authInfoMap) throws OverflowException {
		String hostIp = (String) authInfoMap.get("ip");
		// A missing port unboxes nowhere here and simply prints as "null" in the URL, so the
		// connect attempt fails and surfaces as OverflowException.
		Integer port = (Integer) authInfoMap.get("port");
		String jmxUrl = "service:jmx:rmi:///jndi/rmi://" + hostIp + ":" + port + "/jmxrmi";

		String username = (String) authInfoMap.get("id");
		String password = (String) authInfoMap.get("pw");
		// If "ssl" is absent, unboxing into getAuthority's boolean throws NullPointerException
		// inside the try, which surfaces as OverflowException.
		Boolean useSSL = (Boolean) authInfoMap.get("ssl");

		JMXConnector jmxconn = null;
		try {
			Map<String, Object> environment = getAuthority(useSSL, username, password);
			jmxconn = JMXConnectorFactory.connect(new JMXServiceURL(jmxUrl), environment);
			// The returned connection is discarded; obtaining it is the whole check.
			jmxconn.getMBeanServerConnection();
		} catch (Exception e) {
			throw new OverflowException("JMXCrawler", e);
		} finally {
			try {
				// A failure while closing is swallowed, so it never hides the outcome of the
				// check.
				if (jmxconn != null)
					jmxconn.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public Map<String, String> get(SensorConfig sensorConfig) throws OverflowException {
		// Unlike auth, get takes ip, port and SSL from the target's connection and only the
		// credentials from its auth map.
		String hostIp = sensorConfig.getTarget().getConnection().getIp();
		int port = sensorConfig.getTarget().getConnection().getPort();

		String jmxUrl = "service:jmx:rmi:///jndi/rmi://" + hostIp + ":" + port + "/jmxrmi";
		String username = (String) sensorConfig.getTarget().getAuth().get("id");
		String password = (String) sensorConfig.getTarget().getAuth().get("pw");
		boolean useSSL = sensorConfig.getTarget().getConnection().isSsl();

		JMXConnector jmxconn = null;
		try {
			Map<String, Object> environment = getAuthority(useSSL, username, password);
			jmxconn = JMXConnectorFactory.connect(new JMXServiceURL(jmxUrl), environment);
			MBeanServerConnection beanCon = jmxconn.getMBeanServerConnection();

			Map<String, String> resultMap = new HashMap<String, String>();

			ObjectName on = null;
			for (Item item : sensorConfig.getItems()) {
				ResultSet resultSet = ResultSet.newInstance(item);

				String query = item.getQueryInfo().getQuery();
				// The query may be a wildcard pattern; a malformed one throws
				// MalformedObjectNameException, which surfaces as OverflowException.
				on = new ObjectName(query);

				// A null query expression applies no extra filter, so every MBean matching the
				// pattern is returned.
				Set<ObjectInstance> names = beanCon.queryMBeans(on, null);

				// Each alias entry carries a "key" to look up in the object name and an "index"
				// into the mapping's array columns.
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> keys = (List<Map<String, Object>>) item.getQueryInfo().getExtend()
						.get("aliases");
				// Parse attributes
				for (ObjectInstance name : names) {
					Map<String, String> attrs = this.parseAttribute(beanCon, name.getObjectName());
					if (keys != null) {
						for (Map<String, Object> keyMap : keys) {
							String key = (String) keyMap.get("key");
							// Unboxing throws if "index" is absent, and the value must be a valid
							// position in getArrayColumns().
							int index = (Integer) keyMap.get("index");

							// ObjectInstance.toString() is parsed here, so the lookup depends on
							// that text holding the object name between "[" and "]".
							String objectName = this.parseObjectName(name.toString(), key);

							String alias = item.getMappingInfo().getArrayColumns().get(index);
							// Stored under the alias column, overwriting any MBean attribute that
							// has the same name.
							attrs.put(alias, objectName);
						}
					}

					// Each matched MBean becomes one row, shaped by the item's meta.
					resultSet.addRow(this.parse(attrs, resultSet.getMeta()));
				}
				// Items are merged in order, so a key from a later item overwrites the same key
				// from an earlier one.
				resultMap.putAll(resultSet.getData());
			}
			return resultMap;
		} catch (Exception e) {
			throw new OverflowException("JMXCrawler", e);
		} finally {
			try {
				if (jmxconn != null)
					jmxconn.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Builds a row positioned by meta index; a meta key absent from dataMap leaves null.
	 */
	private List<String> parse(Map<String, String> dataMap, Map<String, Integer> meta) {
		// Pre-filled with meta.size() nulls so that set by index works; meta {"Count":0,"Name":1}
		// with data {"Count":" 5 "} yields ["5", null].
		List<String> row = new ArrayList<String>(Arrays.asList(new String[meta.size()]));
		for (Map.Entry<String, Integer> info : meta.entrySet()) {
			String data = dataMap.get(info.getKey());

			// Strip surrounding white-space
			if (data != null) {
				data = data.trim();
			}

			row.set(info.getValue(), data);
		}
		return row;
	}

	private Map<String, String> parseAttribute(MBeanServerConnection beanCon, ObjectName mbeanName)
			throws IntrospectionException, ReflectionException, InstanceNotFoundException, IOException,
			AttributeNotFoundException, MBeanException {
		Map<String, String> returnMap = new HashMap<String, String>();
		// A failure to read the MBean's description is declared, not caught, so it aborts the
		// whole get and surfaces as OverflowException.
		MBeanInfo info = beanCon.getMBeanInfo(mbeanName);

		for (MBeanAttributeInfo attr : info.getAttributes()) {
			// Unreadable attributes are logged at FINE and skipped, which leaves their columns
			// null in the row.
			if (!attr.isReadable()) {
				logCrawler(mbeanName, attr, "not readable");
				continue;
			}

			Object att = null;
			try {
				// Failures are caught per attribute, so one attribute that cannot be read does not
				// lose the others of the same MBean.
				att = beanCon.getAttribute(mbeanName, attr.getName());
			} catch (Exception e) {
				logCrawler(mbeanName, attr, "fail: " + e);
				continue;
			}

			// Null values are left out of the map rather than stored, so parse fills their columns
			// with null.
			if (att != null) {
				returnMap.put(attr.getName(), att.toString());
			}
		}

		return returnMap;
	}

	/**
	 * Takes the text between the domain's ":" after the first "[" and the last "]" and returns the
	 * value for key from its comma-separated key=value pairs, or "" if absent; e.g. "x[d:a=1,b=2]"
	 * with key "a" gives "1".
	 */
	private String parseObjectName(String s, String key) {
		// Without "[" the start is -1 and the ":" search begins at 0; without "]" the end is -1
		// and substring throws StringIndexOutOfBoundsException.
		int start = s.indexOf("[");
		int end = s.lastIndexOf("]");
		s = s.substring(s.indexOf(":", start) + 1, end);

		String[] slices = s.split(",");
		String returnData = "";

		for (String item : slices) {
			String[] itemSplit = item.split("=");
			// Only pairs with exactly one "=" count, so "a=b=c" is ignored; if the key appears
			// twice, the last pair wins.
			if (null != itemSplit && itemSplit.length == 2 && itemSplit[0].equals(key)) {
				returnData = itemSplit[1];
			}
		}

		return returnData;
	}

	private Map<String, Object> getAuthority(boolean useSSL, String username, String password) {
		Map<String, Object> environment = new HashMap<String, Object>();

		boolean isAuth = false;
		// Credentials are sent only when both the username and the password are non-empty;
		// otherwise the connection is attempted without them.
		if (username != null && username.length() != 0) {
			if (password != null && password.length() != 0) {
				isAuth = true;
			}
		}

		if (isAuth) {
			String[] credent = new String[] { username, password };
			// The standard JMX credentials property, carrying the username-then-password array
			// that JMX password authentication reads.
			environment.put("jmx.remote.credentials", credent);
		}

		if (useSSL) {
			// SSL is applied both to the RMI connector's client sockets and to the JNDI registry
			// lookup, so both hops use the same SSL socket factory.
			environment.put("java.naming.security.protocol", "ssl");
			SslRMIClientSocketFactory clientSocketFactory = new SslRMIClientSocketFactory();
			environment.put("jmx.remote.rmi.client.socket.factory", clientSocketFactory);
			environment.put("com.sun.jndi.rmi.factory.socket", clientSocketFactory);
		}
		return environment;
	}

	private static void logCrawler(String name, String msg) {
		// Logged at FINE, so these messages are hidden under the default java.util.logging INFO
		// level.
		logger.log(Level.FINE, "crawler : '" + name + "': " + msg);
	}

	private static void logCrawler(ObjectName mbeanName, MBeanAttributeInfo attr, String msg) {
		// Joins the MBean name and the attribute name, so a message reads like "crawler :
		// 'd:type=X'_'Attr': not readable".
		logCrawler(mbeanName + "'_'" + attr.getName(), msg);
	}

}
