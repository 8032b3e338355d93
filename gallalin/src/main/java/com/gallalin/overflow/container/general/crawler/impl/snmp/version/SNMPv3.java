/*
 * Sends SNMPv3 GET and walk requests with user-based security. Each call builds a UsmUser from the
 * user name, auth and privacy types and passwords. It registers that user with the USM of the
 * session given to the constructor, then builds a UserTarget whose security level follows which
 * protocols are set. get sends over a new Snmp session on its own UDP transport and closes it
 * after the request, while walk sends over the constructor's session. Both also add a new USM with
 * a fresh local engine ID to the process-wide SecurityModels.
 */
package com.gallalin.overflow.container.general.crawler.impl.snmp.version;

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

	/**
	 * Initialize SNMP agent target
	 */
	public SNMPv3(Snmp snmp) {
		this.snmp = snmp;
	}

	public Boolean validate(String addr, int port, String user, String authType, String authPass, String privType,
			String privPass) throws Exception {
		// insert test oid.(sysUpTime)
		String testOid = "1.3.6.1.2.1.1.3.0";
		Map<String, String> result = get(addr, port, user, authType, authPass, privType, privPass,
				new String[] { testOid });

		if (result.get(testOid) != null) {
			return true;
		} else {
			return false;
		}
	}

	public Map<String, String> walk(String addr, int port, String user, String authType, String authPass,
			String privType, String privPass, String oidStr) throws Exception {
		// The USM gets a freshly created local engine ID and an engine boot count of 0. It is
		// added to the SecurityModels singleton, so it applies to all sessions in the process and
		// not just this one.
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		SecurityModels.getInstance().addSecurityModel(usm);
		UsmUser usmUser = getUser(user, authType, authPass, privType, privPass);
		snmp.getUSM().addUser(new OctetString(user), usmUser);
		// SNMPv3 requires scoped PDUs, so the tree walk gets a factory that builds ScopedPDU
		// instead of the default plain PDU. The target-based variant also fixes the request ID at
		// 1.
		TreeUtils treeUtils = new TreeUtils(snmp, new PDUFactory() {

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

	public Map<String, String> get(String addr, int port, String user, String authType, String authPass,
			String privType, String privPass, String oids[]) throws Exception {
		TransportMapping<? extends Address> transport = new DefaultUdpTransportMapping();
		// This local session shadows the field. The GET below goes through it, while the user is
		// added to the field session's USM.
		Snmp snmp = new Snmp(transport);
		transport.listen();
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		SecurityModels.getInstance().addSecurityModel(usm);
		UsmUser usmUser = getUser(user, authType, authPass, privType, privPass);
		this.snmp.getUSM().addUser(new OctetString(user), usmUser);
		PDU pdu = new ScopedPDU();
		for (String oid : oids) {
			pdu.addOID(new VariableBinding(new OID(oid)));
		}
		pdu.setType(PDU.GET);
		pdu.setRequestID(new Integer32(1));
		Target target = getTarget(addr, port, usmUser);
		try {
			// The local session is closed in finally, so it is released even when the request
			// throws.
			return super.get(snmp, pdu, target);
		} finally {
			snmp.close();
		}
	}

	private UserTarget getTarget(String addr, int port, UsmUser user) {
		UdpAddress address = new UdpAddress(addr + "/" + port);
		UserTarget target = new UserTarget();
		target.setAddress(address);
		target.setRetries(2);
		target.setTimeout(5000);
		target.setVersion(SnmpConstants.version3);
		target.setSecurityModel(user.getSecurityModel());
		OID authType = user.getAuthenticationProtocol();
		OID privType = user.getPrivacyProtocol();
		int secLv;
		// Auth and priv both set gives AUTH_PRIV, and auth alone gives AUTH_NOPRIV. Anything else,
		// including privacy without authentication, gives NOAUTH_NOPRIV. For example, authType
		// "SHA" with privType "" gives AUTH_NOPRIV.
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

	/**
	 * INSERT USER INFO
	 * 
	 * @param user
	 * @param authType
	 * @param authPass
	 * @param privType
	 * @param privPass
	 */
	private UsmUser getUser(String user, String authType, String authPass, String privType, String privPass) {
		OctetString octetUser = new OctetString(user);
		// An empty password becomes null, meaning none. A null password string makes equals throw
		// a NullPointerException.
		OctetString octetAuthPass = authPass.equals("") ? null : new OctetString(authPass);
		OctetString octetPrivPass = privPass.equals("") ? null : new OctetString(privPass);

		return new UsmUser(octetUser, getAuthOID(authType), octetAuthPass, getPrivOID(privType),
				octetPrivPass);
	}

	/**
	 * GET AUTHTYPE OID
	 * 
	 * @param authType
	 */
	private OID getAuthOID(String authType) {
		OID authOID = null;
		// A null authType throws in the string switch. A value other than "", "MD5" or "SHA"
		// leaves the OID null, which getTarget treats as no authentication.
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

	/**
	 * get private Type OID
	 * 
	 * @param privType
	 */
	private OID getPrivOID(String privType) {
		OID privOID = null;
		// "AES" maps to 128-bit AES. As with auth, a null type throws, and an unmatched value
		// leaves the OID null, meaning no privacy.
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
