/*
 * Reads SNMP values for each configured item over one UDP session and wraps each item's answer in
 * a result set. getSNMP collects each item's keys as OIDs. getSNMPV sends a v2c or v3 request
 * depending on the target's auth version. convertResultSet then lays the returned OID-to-value map
 * into a single row, ordered by the result set's meta.
 */
package com.gallalin.overflow.crawler.snmp;

import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.config.Connection;
import com.gallalin.overflow.crawler.config.Item;
import com.gallalin.overflow.crawler.result.OFResultSet;
import com.gallalin.overflow.crawler.snmp.version.SNMPv2c;
import com.gallalin.overflow.crawler.snmp.version.SNMPv3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.smi.Address;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SNMPCrawler extends Crawler {
	@Override
	public Object getInternal(Config config) throws Exception {
		return getSNMP(config);
	}
	
	/**
	 * Opens one UDP transport for all items and closes both the Snmp session and transport in
	 * finally, even after a failure, which is then thrown to the caller.
	 */
	private List<OFResultSet> getSNMP(Config config) throws Exception {
		Snmp snmp = null;
		TransportMapping<? extends Address> transport = null;
		List<OFResultSet> rslist = null;
		try {
			// The transport is created first so the Snmp session can be bound to it, and listen
			// must run before any request is sent, or replies would not be received.
			transport = new DefaultUdpTransportMapping();
			snmp = new Snmp(transport);
			transport.listen();
			rslist = new ArrayList<OFResultSet>();
			
			List<Item> items = config.getItems();
			String[] oids = null;
			Map<String, String> snmpResultMap = null;
			for(Item item : items) {
				// Each item gets its own request, carrying its keys as OIDs in key order.
				oids = new String[item.getKeys().size()];
				for(int i = 0; i < item.getKeys().size(); i++) {
					oids[i] = item.getKeys().get(i).getKey();
				}
				snmpResultMap = getSNMPV(snmp, config, oids);
				rslist.add(this.convertResultSet(snmpResultMap, item));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown, so the caller gets no partial list when
			// a later item fails.
			throw e;
		} finally {
			if (snmp != null) {
				try {
					snmp.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
			if (transport != null) {
				try {
					transport.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
		}

		return rslist;
	}
	
	private Map<String, String> getSNMPV(Snmp snmp, Config config, String[] oids) throws Exception {
		// Only "v2c" and "v3" are handled; any other value throws, as does a missing version.
		String targetVer = (String)config.getTarget().getAuth().get("version");
		
		switch(targetVer) {
		case "v2c":
			return getV2c(snmp, config, oids);
		case "v3":
			return getV3(snmp, config, oids);
		}
		
		throw new Exception("Unknown SNMP protocol : " + targetVer);
	}
	
	private Map<String, String> getV2c(Snmp snmp, Config config, String[] oids) throws Exception {
		SNMPv2c snmpV2 = new SNMPv2c(snmp);
		Map<String, Object> authInfo = config.getTarget().getAuth();
		Connection connInfo = config.getTarget().getConnection();
		
		String ip = connInfo.getIp();
		String port = connInfo.getPort();
		// The community string is read from the target's auth map under "community".
		String community = (String) authInfo.get("community");
		
		return snmpV2.get(ip, port, community, oids);
	}
	
	private Map<String, String> getV3(Snmp snmp, Config config, String[] oids) throws Exception {
		SNMPv3 snmpV3 = new SNMPv3(snmp);
		Map<String, Object> authInfo = config.getTarget().getAuth();
		Connection connInfo = config.getTarget().getConnection();
		
		String ip = connInfo.getIp();
		String port = connInfo.getPort();
		// The v3 credentials are read from the auth map and passed on unchanged; SNMPv3 treats
		// empty type or pass strings as "not used".
		String user = (String) authInfo.get("user");
		String authType = (String) authInfo.get("authType");
		String authPass = (String) authInfo.get("authPass");
		String privType = (String) authInfo.get("privType");
		String privPass = (String) authInfo.get("privPass");
		
		return snmpV3.get(ip, port, user, authType, authPass, privType, privPass, oids);
	}
	
	/**
	 * Builds a row of map.size() nulls and puts each meta name's value at its index, so names
	 * missing from the map stay null. Every meta index must be below map.size(), or set throws
	 * IndexOutOfBoundsException. For example, a column layout with keys [o1, o2] and the map
	 * {o1=5, o2=7} gives the row [5, 7].
	 */
	protected OFResultSet convertResultSet(Map<String, String> map, Item item) {
		OFResultSet rs = OFResultSet.newInstance(item);
		
		List<String> row = new ArrayList<String>(Arrays.asList(new String[map.size()]));
		Map<String, Integer> metaMap = rs.getMeta();
		for(Map.Entry<String, Integer> info : metaMap.entrySet()) {
			row.set(info.getValue(), map.get(info.getKey()));
		}
		
		rs.addRow(row);
		
		return rs;
	}
}
