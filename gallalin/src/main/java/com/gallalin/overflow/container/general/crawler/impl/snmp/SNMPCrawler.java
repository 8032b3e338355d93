/*
 * Polls an SNMP agent for each configured item, using the item's keys as OIDs, and returns the
 * values as result rows. get opens one UDP transport and Snmp session that all items share.
 * getSNMPV picks the v2c or v3 helper from the "version" entry of the target auth map, and
 * convertResultSet places the returned values into columns by the item's meta map. The session and
 * transport are closed in finally, with close errors printed rather than rethrown. Request
 * failures are wrapped in an OverflowException.
 */
package com.gallalin.overflow.container.general.crawler.impl.snmp;

import com.gallalin.overflow.container.general.crawler.impl.snmp.version.SNMPv2c;
import com.gallalin.overflow.container.general.crawler.impl.snmp.version.SNMPv3;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.model.sensorconfig.Connection;
import com.gallalin.overflow.model.sensorconfig.Item;
import com.gallalin.overflow.model.sensorconfig.ResultSet;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.smi.Address;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SNMPCrawler implements Crawler {

	@Override
	public String name() {
		return "SNMP";
	}

	@Override
	public String toString() {
		return "SNMP Crawler";
	}

	@Override
	public void auth(final Map<String, Object> authInfoMap) throws OverflowException {
		throw new OverflowException("Not implemented", null);
	}

	@Override
	public Map<String, String> get(SensorConfig sensorConfig) throws OverflowException {
		Snmp snmp = null;
		TransportMapping<? extends Address> transport = null;
		Map<String, String> returnMap = new HashMap<String, String>();
		try {
			transport = new DefaultUdpTransportMapping();
			snmp = new Snmp(transport);
			// The transport must listen before any request, or replies to the GETs are never
			// received.
			transport.listen();

			List<Item> items = sensorConfig.getItems();
			String[] oids = null;
			Map<String, String> snmpResultMap = null;
			for (Item item : items) {
				// OIDs are requested in the order of the item's keys; one GET covers all keys of
				// an item.
				oids = new String[item.getKeys().size()];
				for (int i = 0; i < item.getKeys().size(); i++) {
					oids[i] = item.getKeys().get(i).getKey();
				}

				snmpResultMap = getSNMPV(snmp, sensorConfig, oids);
				// Later items overwrite earlier entries that have the same data keys.
				returnMap.putAll(convertResultSet(snmpResultMap, item).getData());
			}
			return returnMap;
		} catch (Exception e) {
			throw new OverflowException("RedisCralwer", e);
		} finally {

			if (snmp != null) {
				try {
					snmp.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (transport != null) {
				try {
					transport.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Map<String, String> getSNMPV(final Snmp snmp, SensorConfig sensorConfig, final String[] oids)
			throws Exception {
		String targetVer = (String) sensorConfig.getTarget().getAuth().get("version");
		Map<String, String> result = null;
		// The version match is exact and case-sensitive: only "v2c" and "v3" are accepted. A null
		// version makes the string switch throw a NullPointerException, and any other value throws
		// with the value in the message.
		switch (targetVer) {
		case "v2c":
			result = getV2c(snmp, sensorConfig, oids);
			break;
		case "v3":
			result = getV3(snmp, sensorConfig, oids);
			break;
		default:
			throw new Exception("Unknown SNMP protocol : " + targetVer);
		}
		return result;
	}

	private Map<String, String> getV2c(final Snmp snmp, SensorConfig sensorConfig, final String[] oids)
			throws Exception {
		SNMPv2c snmpV2 = new SNMPv2c(snmp);
		// v2c needs only the "community" entry of the auth map, besides the connection's IP and
		// port.
		Map<String, Object> authInfo = sensorConfig.getTarget().getAuth();
		Connection connInfo = sensorConfig.getTarget().getConnection();
		String ip = connInfo.getIp();
		int port = connInfo.getPort();
		String community = (String) authInfo.get("community");

		return snmpV2.get(ip, port, community, oids);
	}

	private Map<String, String> getV3(final Snmp snmp, SensorConfig sensorConfig, final String[] oids) throws Exception {
		SNMPv3 snmpV3 = new SNMPv3(snmp);
		Map<String, Object> authInfo = sensorConfig.getTarget().getAuth();
		Connection connInfo = sensorConfig.getTarget().getConnection();
		String ip = connInfo.getIp();
		int port = connInfo.getPort();
		// An empty auth or priv type or password means that protocol is not used, as
		// SNMPv3.getUser handles it. A null entry makes getUser throw.
		String user = (String) authInfo.get("user");
		String authType = (String) authInfo.get("authType");
		String authPass = (String) authInfo.get("authPass");
		String privType = (String) authInfo.get("privType");
		String privPass = (String) authInfo.get("privPass");

		return snmpV3.get(ip, port, user, authType, authPass, privType, privPass, oids);
	}

	/**
	 * Converts the OID-to-value map into a single-row ResultSet. The row is sized by the number of
	 * returned values, so each meta index must be below that count. A meta key missing from the
	 * map leaves a null in its column.
	 */
	protected ResultSet convertResultSet(final Map<String, String> map, Item item) {

		ResultSet rs = ResultSet.newInstance(item);
		List<String> row = new ArrayList<String>(Arrays.asList(new String[map.size()]));
		Map<String, Integer> metaMap = rs.getMeta();
		for (Map.Entry<String, Integer> info : metaMap.entrySet()) {
			row.set(info.getValue(), map.get(info.getKey()));
		}
		rs.addRow(row);
		return rs;
	}

}
