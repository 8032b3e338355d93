/*
 * Enumerates crawler kinds, each carrying a fixed short code from 1 to 24 in declaration order,
 * exposed by getValue; UNKNOWN_CRAWLER holds 24.
 */
package com.gallalin.overflow.model.meta.type;

public enum MetaCrawlerEnum
{
	ACTIVEDIRECTORY_CRAWLER((short) 1), 
	CASSANDRA_CRAWLER((short)2), 
	DHCP_CRAWLER((short)3), 
	DNS_CRAWLER((short)4), 
	FTP_CRAWLER((short)5), 
	HTTP_CRAWLER((short)6), 
	IMAP_CRAWLER((short)7),
	LDAP_CRAWLER((short)8),
	MONGODB_CRAWLER((short)9),
	MSSQL_CRAWLER((short)10),
	MYSQL_CRAWLER((short)11),
	NETBIOS_CRAWLER((short) 12),
	ORACLE_CRAWLER((short) 13),
	POP_CRAWLER((short) 14),
	POSTGRESQL_CRAWLER((short) 15),
	REDIS_CRAWLER((short) 16),
	JMX_CRAWLER((short) 17),
	SMB_CRAWLER((short) 18),
	SMTP_CRAWLER((short) 19),
	SNMP_CRAWLER((short) 20),
	SSH_CRAWLER((short) 21),
	TELNET_CRAWLER((short) 22),
	WMI_CRAWLER((short) 23),
	UNKNOWN_CRAWLER((short) 24);
	
	/**
	 * Set only by the constructor and distinct for every constant; because codes start at 1,
	 * ordinal() is always the code minus one.
	 */
	private short value;

	private MetaCrawlerEnum(short value) {
		this.value = value;
	}
	public short getValue() {
		return value;
	}
}
