/*
 * Reads MBean attributes from a remote JVM over JMX/RMI and returns them as result sets, one per
 * config item. getInternal builds the RMI service URL from the target's ip and port, connects with
 * the environment from getAuthority, and for each item queries MBeans by the item's ObjectName
 * pattern. Each matching MBean's readable attributes are collected by parseAttribute, extended
 * with alias columns taken from ObjectName key properties by parseObjectName, and laid into one
 * row by parse. An opened connection is closed in a finally block.
 */
package com.gallalin.overflow.crawler.jmx;

import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.config.Keys;
import com.gallalin.overflow.crawler.result.OFResultSet;

import java.io.IOException;
import java.lang.management.ManagementFactory;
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
import javax.naming.Context;
import javax.rmi.ssl.SslRMIClientSocketFactory;

public class JmxCrawler extends Crawler {
	private static final Logger logger = Logger.getLogger(JmxCrawler.class.getName());

	/**
	 * These connection settings are instance state overwritten by each getInternal call and then
	 * read by getAuthority, so overlapping calls on one instance would share them.
	 */
	private String jmxUrl;
	private String username;
	private String password;
	private boolean ssl;

	private List<String> whiteObjectNameList;

	private List<Keys> keys ;
	private List<Keys> metrics;
	
	private Map<String, String> re; 
	
	public JmxCrawler() {
		whiteObjectNameList = new ArrayList<String>();
		
		keys = new ArrayList<Keys>();
		metrics = new ArrayList<Keys>();
		re = new HashMap<String, String>();
	}
	
	private static void logCrawler(String name, String msg) {
		logger.log(Level.FINE, "crawler : \'" + name + "\': " + msg);
	}

	private static void logCrawler(ObjectName mbeanName, MBeanAttributeInfo attr, String msg) {
		logCrawler(mbeanName + "'_'" + attr.getName(), msg);
	}
	
	/**
	 * Places each value at the column index from meta; a missing key leaves null.
	 */
	private List<String> parse(Map<String, String> dataMap, Map<String, Integer> meta){
		// Pre-filling with meta.size() nulls lets set() place values by index, so every meta index
		// must lie in 0..size-1. Example: meta {a=0, b=1} and data {b=" 7 "} give [null, "7"].
		List<String> row = new ArrayList<String>(Arrays.asList(new String[meta.size()]));
		
		for(Map.Entry<String, Integer> info : meta.entrySet()) {
			String data = dataMap.get(info.getKey());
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
		MBeanInfo info = beanCon.getMBeanInfo(mbeanName);
		// Attributes that are not readable or whose read throws are logged at FINE and skipped, so
		// one bad attribute does not stop the rest; null values are left out and others are stored
		// via toString.
		for (MBeanAttributeInfo attr : info.getAttributes()) {
			if (!attr.isReadable()) {
				logCrawler(mbeanName, attr, "not readable");
				continue;
			}
			Object att;
			try {
				att = beanCon.getAttribute(mbeanName, attr.getName());
			} catch (Exception e) {
				logCrawler(mbeanName, attr, "fail: " + e);
				continue;
			}

			if (att != null) {
				returnMap.put(attr.getName(), att.toString());
			}
		}

		return returnMap;
	}
	
	@Override
	public Object getInternal(Config config) throws Exception {
		
		String hostIp = config.getTarget().getConnection().getIp();
		String port = config.getTarget().getConnection().getPort();
		
		jmxUrl = "service:jmx:rmi:///jndi/rmi://"+hostIp+":"+port+"/jmxrmi";
		
		// Taken from the target's auth on every call; getAuthority sends them when both are set.
		username = (String) config.getTarget().getAuth().get("id");
		password = (String) config.getTarget().getAuth().get("pw");

		JMXConnector jmxconn = null;

		try {
			MBeanServerConnection beanCon;

			if (jmxUrl.isEmpty()) {
				beanCon = ManagementFactory.getPlatformMBeanServer();
			} else {
				Map<String, Object> environment = getAuthority();
				jmxconn = JMXConnectorFactory.connect(new JMXServiceURL(jmxUrl), environment);

				beanCon = jmxconn.getMBeanServerConnection();
			}


			List<OFResultSet> resultSetList = new ArrayList<OFResultSet>();
			 
				ObjectName on = null;
				
				for (Item item : config.getItems()) {
					OFResultSet resultSet = OFResultSet.newInstance(item);
					String query = item.getQueryInfo().getQuery();
					on = new ObjectName(query);
					
					// A null query filter returns every MBean matching the pattern; an empty match
					// still adds a result set, with no rows.
					Set<ObjectInstance> names = beanCon.queryMBeans(on, null);
					
					// Each alias entry is a map with a String "key" naming an ObjectName key
					// property and an Integer "index" into the mapping's array columns; without
					// "aliases" this step is skipped.
					List<Map<String,Object>> keys = (List<Map<String, Object>>) item.getQueryInfo().getExtend().get("aliases");
					
					for(ObjectInstance name : names){
						Map<String, String> attrs = parseAttribute(beanCon, name.getObjectName());
						
						if(keys!=null){
							for(Map<String,Object> keyMap : keys){
								
								String key = (String) keyMap.get("key");
								int index = (int) keyMap.get("index");
								String objectName = parseObjectName(name.toString() , key); 
								String alias = item.getMappingInfo().getArrayColumns().get(index);
								
								// The alias value is added before parse and replaces any attribute
								// of the same name; it reaches the row only if the meta has that
								// alias name. Example: key "type", index 0, array column "kind"
								// and an MBean with type=Memory give kind -> Memory.
								attrs.put(alias,objectName);
							}
						}
						resultSet.addRow(parse(attrs, resultSet.getMeta()));
					}
					resultSetList.add(resultSet);
				}

			return resultSetList;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (jmxconn != null)
				jmxconn.close();
		}
	}
	
	// Returns the value of the given key property from the bracketed part of an ObjectInstance string.
	private String parseObjectName(String s, String key){
        // With no brackets, substring throws. The slice starts after the domain's colon, so the
        // first property is compared without the bracket and the domain.
        int start = s.indexOf("[");
        int end  = s.lastIndexOf("]");
        // Example: "com.x.C[java.lang:type=Memory,name=Heap]" with key "name" slices to
        // "type=Memory,name=Heap" and returns "Heap".
        s = s.substring(s.indexOf(":", start) + 1, end);
        String[] slices = s.split(",");
        
        String returnData = "";
        
        for(String item : slices){
              String[] itemSplit = item.split("=");
              
              // Pairs count only when they split into exactly two parts, so a value containing '='
              // is skipped; the last matching pair wins and no match returns an empty string.
              if(itemSplit!=null && itemSplit.length == 2 && itemSplit[0].equals(key)){
                    returnData = itemSplit[1];
              }
        }
        return returnData;
	
	}
	private Map<String, Object> getAuthority() {
		Map<String, Object> environment = new HashMap<String, Object>();
		// Credentials go as a {username, password} array under jmx.remote.credentials only when
		// both are non-empty; otherwise the connection is attempted without them.
		if ((username != null && username.length() != 0) && (password != null && password.length() != 0)) {
			String[] credent = new String[] { username, password };
			environment.put("jmx.remote.credentials", credent);
		}

		// With ssl set, both the JMX RMI client and the JNDI registry lookup use an
		// SslRMIClientSocketFactory.
		if (ssl) {
			environment.put(Context.SECURITY_PROTOCOL, "ssl");
			SslRMIClientSocketFactory clientSocketFactory = new SslRMIClientSocketFactory();
			environment.put("jmx.remote.rmi.client.socket.factory", clientSocketFactory);
			environment.put("com.sun.jndi.rmi.factory.socket", clientSocketFactory);
		}
		return environment;
	}
}
