package com.gallalin.overflow.model.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gallalin.overflow.model.meta.type.MetaCrawlerEnum;

import org.junit.jupiter.api.Test;

class MetaInfraVendorTest {

	@Test
	void byOS() {
		// Case matters: "Linux" and "linux" give different ids, and null gives the same id as an
		// unknown name.
		assertEquals(26, MetaInfraVendor.CreateInfraVendorByOS("Windows").getId());
		assertEquals(28, MetaInfraVendor.CreateInfraVendorByOS("Linux").getId());
		assertEquals(24, MetaInfraVendor.CreateInfraVendorByOS("linux").getId());
		assertEquals(24, MetaInfraVendor.CreateInfraVendorByOS(null).getId());
	}

	@Test
	void byService() {
		assertEquals(MetaCrawlerEnum.POSTGRESQL_CRAWLER.getValue(),
				MetaInfraVendor.CreateInfraVendorByService("postgresql").getId());
		assertEquals(11, MetaInfraVendor.CreateInfraVendorByService("mysql").getId());
		assertEquals(23, MetaInfraVendor.CreateInfraVendorByService("wmi").getId());
		assertEquals(20, MetaInfraVendor.CreateInfraVendorByService("snmpv2").getId());
		// A misspelt service name falls back to the same id as an unknown one.
		assertEquals(24, MetaInfraVendor.CreateInfraVendorByService("portgresql").getId());
	}

	@Test
	void byPortGivesTheIdOfTheServiceOnItsDefaultPort() {
		// A default port gives the same id as its service name, for example 3306 and "mysql" both
		// give 11.
		assertEquals(11, MetaInfraVendor.CreateInfraVendorByPort(3306).getId());
		assertEquals(15, MetaInfraVendor.CreateInfraVendorByPort(5432).getId());
		assertEquals(23, MetaInfraVendor.CreateInfraVendorByPort(135).getId());
		assertEquals(20, MetaInfraVendor.CreateInfraVendorByPort(161).getId());
		assertEquals(24, MetaInfraVendor.CreateInfraVendorByPort(8080).getId());
	}
}
