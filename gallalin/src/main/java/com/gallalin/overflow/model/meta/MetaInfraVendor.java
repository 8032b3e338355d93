/*
 * JPA entity for rows of META_INFRA_VENDOR, each tied to one required MetaInfraType through
 * TYPE_ID, plus static factories that build an unsaved instance carrying only an id. The id is
 * picked from an OS name, a port or a service name. The port factory delegates to the service
 * factory, so both share one id table, and any unmatched input gets id 24. Factory results have no
 * name, type or date set.
 */
package com.gallalin.overflow.model.meta;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;

@Entity
@Table(name = "META_INFRA_VENDOR", schema = "public")
public class MetaInfraVendor {
	private int id;
	private String name;
	private Date createDate;
	private MetaInfraType infraType;

	/**
	 * The id is not generated, so callers set it, as the factories below do.
	 */
	@Id
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	@Column(name = "NAME", nullable = true, length=50)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * CREATE_DATE comes from the database default on insert and is never written by JPA, since
	 * insertable and updatable are false; the setter only changes the in-memory value.
	 */
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@Column(name = "CREATE_DATE", columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP", nullable = false, insertable = false, updatable = false)
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	@ManyToOne
	@JoinColumn(name = "TYPE_ID", nullable = false)
	public MetaInfraType getInfraType() {
		return infraType;
	}

	public void setInfraType(MetaInfraType infraType) {
		this.infraType = infraType;
	}

	/**
	 * Matching is exact and case-sensitive: "Windows" gives 26, "Linux" gives 28, and any other
	 * text, "" or null gives 24, so "windows" yields 24.
	 */
	public static MetaInfraVendor CreateInfraVendorByOS(String osName) {
		MetaInfraVendor infraVendor = new MetaInfraVendor();
		
		if(osName != null && osName.length() > 0)
		{
			if(osName.equals("Windows"))
			{
				infraVendor.setId(26);
			}
			else if(osName.equals("Linux"))
			{
				infraVendor.setId(28);
			}
			else
			{
				infraVendor.setId(24);
			}
			return infraVendor;
		}
		infraVendor.setId(24);
		return infraVendor;
	}
	
	/**
	 * Gives the id CreateInfraVendorByService gives to the service whose default port this is; any
	 * other port gets the fallback id 24.
	 */
	public static MetaInfraVendor CreateInfraVendorByPort(int portNumber) {
		switch (portNumber) {
		case 3306:
			return CreateInfraVendorByService("mysql");
		case 5432:
			return CreateInfraVendorByService("postgresql");
		case 135:
			return CreateInfraVendorByService("wmi");
		case 161:
			return CreateInfraVendorByService("snmpv2");
		default:
			return CreateInfraVendorByService("");
		}
	}
	
	/**
	 * Exact, case-sensitive match whose ids 11, 15, 23, 20 and 24 are the same numbers as
	 * MYSQL_CRAWLER, POSTGRESQL_CRAWLER, WMI_CRAWLER, SNMP_CRAWLER and UNKNOWN_CRAWLER in
	 * MetaCrawlerEnum. serviceName must not be null, because equals is called on it.
	 */
	public static MetaInfraVendor CreateInfraVendorByService(String serviceName) {
		MetaInfraVendor infraVendor = new MetaInfraVendor();
		
		if(serviceName.equals("mysql"))
		{
			infraVendor.setId(11);
		}
		else if(serviceName.equals("postgresql"))
		{
			infraVendor.setId(15);
		}
		else if(serviceName.equals("wmi"))
		{
			infraVendor.setId(23);
		}
		else if(serviceName.equals("snmpv2"))
		{
			infraVendor.setId(20);
		}
		else
		{
			infraVendor.setId(24);
		}
		return infraVendor;
	}

	
}
