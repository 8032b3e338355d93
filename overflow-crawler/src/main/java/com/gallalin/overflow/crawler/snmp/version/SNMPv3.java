/*
 * Sends SNMPv3 GET and walk requests with user-based security. Each call builds a UsmUser from the
 * user name and the auth and privacy type and pass strings, then registers it with the USM of the
 * injected session. The request goes to a UserTarget whose security level depends on which
 * protocols are set. get sends through a session it opens and closes itself, while walk uses the
 * injected session.
 */
package com.gallalin.overflow.crawler.snmp.version;

import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TreeUtils;

public class SNMPv3 extends SNMP {
	private Snmp snmp = null;

	public SNMPv3(Snmp snmp) {
		this.snmp = snmp;
	}

	public Boolean validate(String addr, String port, String user, String authType, String authPass, String privType,
			String privPass) throws Exception {
		// Works like the v2c check: true only when the single GET returns a non-null value for
		// this OID.
		String testOid = "1.3.6.1.2.1.1.3.0";
		Map<String, String> result = get(addr, port, user, authType, authPass, privType, privPass, new String[] { testOid });
		if (null != result.get(testOid)) {
			return true;
		}
		return false;
	}

	public Map<String, String> walk(String addr, String port, String user, String authType, String authPass,
			String privType, String privPass, String oidStr) throws Exception {

		// A new USM with a fresh local engine ID is added to the process-wide SecurityModels
		// instance on every call.
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		SecurityModels.getInstance().addSecurityModel(usm);

		UsmUser usmUser = getUser(user, authType, authPass, privType, privPass);
		// The user is registered with the injected session's USM under the user name.
		this.snmp.getUSM().addUser(new OctetString(user), usmUser);

		// SNMPv3 messages need scoped PDUs, so the walk gets a factory that builds ScopedPDU
		// instances; the target-based variant also sets request ID 1.
		TreeUtils treeUtils = new TreeUtils(this.snmp, new PDUFactory() {

			@Override
			public PDU createPDU(Target target) {
				ScopedPDU sp = new ScopedPDU();
				sp.setRequestID(new Integer32(1));
				return sp;
			}

			@Override
			public PDU createPDU(MessageProcessingModel messageProcessingModel) {
				return new ScopedPDU();
			}
		});

		Target target = getTarget(addr, port, usmUser);

		return super.walk(oidStr, target, treeUtils);
	}

	public Map<String, String> get(String addr, String port, String user, String authType, String authPass,
			String privType, String privPass, String[] oids) throws Exception {
		// This call opens its own transport and Snmp session to send the request, and closes both
		// once the request is answered or has failed, while the user is added to the USM of the
		// injected session.
		TransportMapping<? extends Address> transport = new DefaultUdpTransportMapping();

		Snmp snmp = new Snmp(transport);
		transport.listen();

		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		SecurityModels.getInstance().addSecurityModel(usm);

		UsmUser usmUser = getUser(user, authType, authPass, privType, privPass);
		this.snmp.getUSM().addUser(new OctetString(user), usmUser);

		// A ScopedPDU is used because v3 requests carry scoped PDUs.
		PDU pdu = new ScopedPDU();
		for (String oid : oids) {
			pdu.addOID(new VariableBinding(new OID(oid)));
		}
		pdu.setType(PDU.GET);
		pdu.setRequestID(new Integer32(1));

		Target target = getTarget(addr, port, usmUser);

		try {
			return super.get(snmp, pdu, target);
		} finally {
			snmp.close();
		}
	}

	private UserTarget getTarget(String addr, String port, UsmUser user) {
		Address address = new UdpAddress(addr + "/" + port);

		UserTarget target = new UserTarget();
		target.setAddress(address);
		target.setRetries(2);
		target.setTimeout(5000);
		target.setVersion(SnmpConstants.version3);

		target.setSecurityModel(user.getSecurityModel());
		OID authType = user.getAuthenticationProtocol();
		OID privType = user.getPrivacyProtocol();

		// Both protocols set gives AUTH_PRIV, and auth alone gives AUTH_NOPRIV. Any other case,
		// including privacy without auth, gives NOAUTH_NOPRIV; for example "SHA" with "" gives
		// AUTH_NOPRIV.
		int secLv;
		if (authType != null && privType != null) {
			secLv = SecurityLevel.AUTH_PRIV;
		} else if (authType != null && privType == null) {
			secLv = SecurityLevel.AUTH_NOPRIV;
		} else {
			secLv = SecurityLevel.NOAUTH_NOPRIV;
		}
		target.setSecurityLevel(secLv);
		target.setSecurityName(new OctetString(user.getSecurityName()));

		return target;
	}

	private UsmUser getUser(String user, String authType, String authPass, String privType, String privPass) {
		OctetString octetUser = new OctetString(user);
		// authPass and privPass must not be null, since equals is called on them; an empty pass
		// becomes a null OctetString.
		OctetString octetAuthPass = authPass.equals("") ? null : new OctetString(authPass);
		OctetString octetPrivPass = privPass.equals("") ? null : new OctetString(privPass);
		return new UsmUser(octetUser, getAuthOID(authType), octetAuthPass, getPrivOID(privType),
				octetPrivPass);
	}

	private OID getAuthOID(String authType) {
		OID authOID = null;

		// Matching is exact and case-sensitive: "" and any unlisted value, such as "sha", leave
		// the OID null, which getTarget reads as no authentication. A null authType throws from
		// the switch.
		switch (authType) {
		case "":
			authOID = null;
			break;
		case "MD5":
			authOID = AuthMD5.ID;
			break;
		case "SHA":
			authOID = AuthSHA.ID;
			break;
		}

		return authOID;
	}

	private OID getPrivOID(String privType) {
		OID privOID = null;
		// "AES" maps to 128-bit AES; "" or any unlisted value leaves the OID null, meaning no
		// privacy.
		switch (privType) {
		case "":
			privOID = null;
			break;
		case "DES":
			privOID = PrivDES.ID;
			break;
		case "AES":
			privOID = PrivAES128.ID;
			break;
		}

		return privOID;
	}
}
