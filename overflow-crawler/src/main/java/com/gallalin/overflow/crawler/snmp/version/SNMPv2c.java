/*
 * Sends SNMPv2c GET and walk requests through a caller-supplied Snmp session, building a fresh
 * community target for each call. The request and walk handling itself is inherited from SNMP.
 */
package com.gallalin.overflow.crawler.snmp.version;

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

	public SNMPv2c(Snmp snmp) {
		this.snmp = snmp;
	}

	private CommunityTarget getTarget(String addr, String port, String community) {
		// UdpAddress parses the "host/port" form, so address and port are joined with a slash.
		UdpAddress address = new UdpAddress(addr + "/" + port);

		CommunityTarget target = new CommunityTarget();
		target.setCommunity(new OctetString(community));
		target.setAddress(address);
		// Two retries and a 5000 ms timeout mean an unreachable agent costs up to three attempts
		// before the request gives up.
		target.setRetries(2);
		target.setTimeout(5000);
		target.setVersion(SnmpConstants.version2c);

		return target;
	}

	public Boolean validate(String addr, String port, String community) throws Exception {
		// Returns true only if a GET for this single OID brings back a non-null value under the
		// same OID string.
		String testOid = "1.3.6.1.2.1.1.3.0";
		Map<String, String> result = get(addr, port, community, new String[] { testOid });
		if (null != result.get(testOid)) {
			return true;
		}
		return false;
	}

	public Map<String, String> walk(String addr, String port, String community, String oidStr) throws Exception {
		TreeUtils treeUtils = new TreeUtils(this.snmp, new DefaultPDUFactory());

		CommunityTarget target = this.getTarget(addr, port, community);

		return super.walk(oidStr, target, treeUtils);
	}

	public Map<String, String> get(String addr, String port, String community, String[] oids) throws Exception {
		CommunityTarget target = this.getTarget(addr, port, community);

		PDU pdu = new PDU();
		for (String oid : oids) {
			pdu.add(new VariableBinding(new OID(oid)));
		}
		pdu.setType(PDU.GET);
		// Every GET uses request ID 1.
		pdu.setRequestID(new Integer32(1));

		return super.get(this.snmp, pdu, target);
	}
}
