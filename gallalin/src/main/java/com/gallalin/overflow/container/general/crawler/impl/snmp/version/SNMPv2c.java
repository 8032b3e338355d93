/*
 * Sends SNMP v2c GET and walk requests with community-string targets, using a Snmp session
 * supplied by the caller. Response handling is done by the inherited get and walk. The session is
 * not opened or closed here, so the caller must have its transport listening.
 */
package com.gallalin.overflow.container.general.crawler.impl.snmp.version;

import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeUtils;

public class SNMPv2c extends SNMP {
	private Snmp snmp = null;

	/**
	 * Initialize SNMPv2c admin
	 * 
	 * @param snmp
	 *            SNMP session used for requests
	 */
	public SNMPv2c(Snmp snmp) {
		this.snmp = snmp;
	}

	private CommunityTarget getTarget(String addr, int port, String community) {
		UdpAddress address = new UdpAddress(addr + "/" + port);
		CommunityTarget target = new CommunityTarget();
		target.setCommunity(new OctetString(community));
		target.setAddress(address);
		// Each request is tried up to three times in total: the first send plus 2 retries, each
		// waiting 5000 ms.
		target.setRetries(2);
		target.setTimeout(5000);
		target.setVersion(SnmpConstants.version2c);
		return target;
	}

	public Boolean validate(String addr, int port, String community) throws Exception {
		// insert test oid.(sysUpTime)
		String testOid = "1.3.6.1.2.1.1.3.0";
		Map<String, String> result = get(addr, port, community, new String[] { testOid });

		// The test is a GET of sysUpTime, which passes only when the agent returns a value for
		// that OID.
		if (result.get(testOid) != null) {
			return true;
		} else {
			return false;
		}
	}

	public Map<String, String> walk(String addr, int port, String community, String oidStr) throws Exception {
		TreeUtils treeUtils = new TreeUtils(snmp, new DefaultPDUFactory());
		CommunityTarget target = getTarget(addr, port, community);
		return super.walk(oidStr, target, treeUtils);
	}

	public Map<String, String> get(String addr, int port, String community, String oids[]) throws Exception {
		CommunityTarget target = getTarget(addr, port, community);
		PDU pdu = new PDU();
		for (String oid : oids) {
			pdu.add(new VariableBinding(new OID(oid)));
		}
		pdu.setType(PDU.GET);
		// Every GET uses request ID 1.
		pdu.setRequestID(new Integer32(1));
		return super.get(snmp, pdu, target);
	}
}
