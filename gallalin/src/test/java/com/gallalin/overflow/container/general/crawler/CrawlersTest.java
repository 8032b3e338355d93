/*
 * Drives each crawler by name with configs built from JSON strings by config and item, then checks
 * the metric map its get returns. The Mongo server and a JMX connector are started in this JVM on
 * free ports before all tests. The database, Redis and SNMP servers use fixed ports, and WMI runs
 * a wmic executable given by path. Failures are expected as OverflowException, with the underlying
 * exception as cause where it is checked.
 */
package com.gallalin.overflow.container.general.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallalin.overflow.container.general.client.GeneralContainerConfiguration;
import com.gallalin.overflow.container.general.crawler.impl.wmi.WMICrawler;
import com.gallalin.overflow.container.general.crawler.impl.wmi.WMICrawlerLinux;
import com.gallalin.overflow.core.exception.OverflowException;
import com.gallalin.overflow.model.sensorconfig.SensorConfig;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every crawler of Crawlers.getCrawlers() against a real target on 127.0.0.1, with a SensorConfig
 * read by the container's ObjectMapper (test/servers/start.sh starts the servers).
 */
class CrawlersTest {
	/**
	 * Using the container's own ObjectMapper means configs are read with the same settings the
	 * container uses.
	 */
	static final ObjectMapper mapper = new GeneralContainerConfiguration().objectMapper();
	static int mongoPort;
	static int jmxPort;

	@BeforeAll
	static void start() throws Exception {
		mongoPort = freePort();
		stubs.MongoStub.start(mongoPort);

		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		jmxPort = freePort();
		// The registry listens on the port named in the JMX URL, where the connector binds jmxrmi
		// when started.
		LocateRegistry.createRegistry(jmxPort);
		JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmxPort + "/jmxrmi"), null,
				ManagementFactory.getPlatformMBeanServer()).start();
	}

	/**
	 * Binding port 0 yields a port that is free at that moment; it is released before the caller
	 * uses it.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** A sensor config as the probe sends it; items are JSON. */
	static SensorConfig config(String crawler, String auth, int port, String items) throws Exception {
		return mapper.readValue("{\"configID\":\"" + crawler + "-1\",\"target\":{\"auth\":{" + auth
				+ "},\"connection\":{\"ip\":\"127.0.0.1\",\"port\":" + port + "}},\"schedule\":{\"interval\":\"1\"},"
				+ "\"crawler\":{\"name\":\"" + crawler + "\"},\"items\":[" + items + "]}", SensorConfig.class);
	}

	/**
	 * keys alternate key and metric, so item("q", "", "", "a", "m1", "b", "m2") gives keys [{a,
	 * m1}, {b, m2}]; an odd count would index past the end. extend and mapping are raw JSON
	 * members inserted into their objects, so "" gives empty objects.
	 */
	static String item(String query, String extend, String mapping, String... keys) {
		StringBuilder sb = new StringBuilder("{\"keys\":[");
		for (int i = 0; i < keys.length; i += 2) {
			sb.append(0 < i ? "," : "").append("{\"key\":\"").append(keys[i]).append("\",\"metric\":\"")
					.append(keys[i + 1]).append("\"}");
		}
		return sb.append("],\"queryInfo\":{\"query\":\"").append(query).append("\",\"extend\":{").append(extend)
				.append("}},\"mappingInfo\":{").append(mapping).append("}}").toString();
	}

	static Map<String, String> get(SensorConfig config) throws OverflowException {
		return Crawlers.getCrawlers().get(config.getCrawler().getName()).get(config);
	}

	@Test
	void postgresqlByColumnWithArrayColumnsAndANull() throws Exception {
		// Reads one row by column; arrayColumns datname fills $0, so keys become pg.postgres.*,
		// and the SQL null is kept as a present key with a null value.
		Map<String, String> m = get(config("POSTGRESQL",
				"\"url\":\"jdbc:postgresql://127.0.0.1:55432/postgres\",\"id\":\"overflow\",\"pw\":\"overflow\"", 55432,
				item("select datname, numbackends, xact_commit, null as nothing from pg_stat_database where datname = 'postgres'",
						"", "\"arrayColumns\":[\"datname\"]", "numbackends", "pg.$0.backends", "xact_commit",
						"pg.$0.commits", "nothing", "pg.$0.nothing")));
		assertEquals(3, m.size(), m.toString());
		assertTrue(m.containsKey("pg.postgres.nothing") && null == m.get("pg.postgres.nothing"));
		assertTrue(Integer.parseInt(m.get("pg.postgres.backends")) >= 1);
		assertTrue(Long.parseLong(m.get("pg.postgres.commits")) >= 0);
	}

	@Test
	void mysqlByRowWithKeyAndValueColumns() throws Exception {
		// By row, each row's Variable_name is the key and Value the value; Questions is selected
		// but not mapped, so only two entries come back.
		Map<String, String> m = get(config("MYSQL",
				"\"url\":\"jdbc:mysql://127.0.0.1:53306/overflow\",\"id\":\"overflow\",\"pw\":\"overflow\"", 53306,
				item("show global status where Variable_name in ('Uptime', 'Threads_connected', 'Questions')", "",
						"\"parseDirection\":\"row\",\"keyColumns\":[\"Variable_name\"],\"valueColumn\":\"Value\"",
						"Uptime", "mysql.uptime", "Threads_connected", "mysql.threads")));
		assertEquals(2, m.size(), m.toString());
		assertTrue(Long.parseLong(m.get("mysql.uptime")) > 0);
		assertTrue(Integer.parseInt(m.get("mysql.threads")) >= 1);
	}

	@Test
	void oracleAndSqlServerLoadTheirDriversAndFailOnAClosedPort() throws Exception {
		// No server listens on a just-freed port, so connecting fails; a SQLException cause shows
		// the driver was found and tried, and loginTimeout keeps the SQL Server attempt short.
		int closed = freePort();
		String[][] targets = { { "ORACLE", "jdbc:oracle:thin:@127.0.0.1:" + closed + "/XE" },
				{ "SQLSERVER", "jdbc:sqlserver://127.0.0.1:" + closed + ";encrypt=false;loginTimeout=2" } };
		for (String[] target : targets) {
			SensorConfig config = config(target[0], "\"url\":\"" + target[1] + "\",\"id\":\"sa\",\"pw\":\"pw\"", closed,
					item("select 1", "", "", "x", "x"));
			OverflowException e = assertThrows(OverflowException.class, () -> get(config));
			assertInstanceOf(SQLException.class, e.getCause(), target[0]);
		}
	}

	@Test
	void jmxByObjectNameAndWithAliases() throws Exception {
		// The query is an ObjectName and the keys are attribute names; both items' results merge
		// into one map.
		Map<String, String> memory = get(config("JMX", "", jmxPort,
				item("java.lang:type=Memory", "", "", "Verbose", "jvm.verbose", "ObjectPendingFinalizationCount",
						"jvm.pending") + ","
						+ item("java.lang:type=Runtime", "", "", "Uptime", "jvm.uptime", "BootClassPath", "jvm.boot")));
		assertEquals("false", memory.get("jvm.verbose"));
		assertTrue(Integer.parseInt(memory.get("jvm.pending")) >= 0);
		// BootClassPath fails to read on this JVM, so it alone is left without a value.
		assertTrue(Long.parseLong(memory.get("jvm.uptime")) > 0);
		assertTrue(memory.containsKey("jvm.boot") && null == memory.get("jvm.boot"));

		// A pattern ObjectName matching every memory pool, with an alias for its name key property
		// and arrayColumns poolName filling $0, so each pool gets its own metric name.
		Map<String, String> pools = get(config("JMX", "", jmxPort,
				item("java.lang:type=MemoryPool,*", "\"aliases\":[{\"key\":\"name\",\"index\":0}]",
						"\"arrayColumns\":[\"poolName\"]", "Type", "pool.$0.type")));
		String pool = ManagementFactory.getMemoryPoolMXBeans().get(0).getName();
		// The first pool's name is looked up from this JVM, since pool names differ between JVMs.
		assertTrue(pools.get("pool." + pool + ".type").matches("HEAP|NON_HEAP"), pools.toString());
	}

	@Test
	void jmxAuthConnectsToIpAndPort() throws Exception {
		Map<String, Object> auth = new HashMap<>();
		auth.put("ip", "127.0.0.1");
		auth.put("port", jmxPort);
		auth.put("ssl", false);
		// Auth reads ip, port and ssl from the map, and succeeds by not throwing.
		Crawlers.getCrawlers().get("JMX").auth(auth);

		// The same map, with a port nobody listens on, must make Auth fail.
		auth.put("port", freePort());
		assertThrows(OverflowException.class, () -> Crawlers.getCrawlers().get("JMX").auth(auth));
	}

	@Test
	void mongodbReadsASubDocumentOfACommand() throws Exception {
		// extend names the database and the status command, and the query picks the connections
		// subdocument whose keys are read.
		Map<String, String> m = get(config("MONGODB", "", mongoPort,
				item("connections", "\"dataBaseName\":\"admin\",\"statusCommand\":\"serverStatus\"", "", "current",
						"mongo.current", "available", "mongo.available")));
		assertTrue(Integer.parseInt(m.get("mongo.current")) >= 1);
		// A key that has no value comes back as the text "null", unlike the SQL case's real null.
		assertEquals("null", m.get("mongo.available"));
	}

	@Test
	void redisReadsAnInfoSection() throws Exception {
		// The query names the INFO section, and the keys are fields within it.
		Map<String, String> m = get(config("REDIS", "", 56379,
				item("Server", "", "", "redis_version", "redis.version", "tcp_port", "redis.port")));
		assertEquals("56379", m.get("redis.port"));
		assertTrue(m.get("redis.version").matches("\\d+\\.\\d+\\.\\d+"));
	}

	@Test
	void snmpV2cAndV3() throws Exception {
		// With an empty query, each key is an OID read directly; one item serves both protocol
		// versions.
		String item = item("", "", "", "1.3.6.1.2.1.1.5.0", "snmp.name", "1.3.6.1.2.1.1.3.0", "snmp.uptime");
		Map<String, String> v2 = get(config("SNMP", "\"version\":\"v2c\",\"community\":\"public\"", 50161, item));
		assertEquals("overflow-test", v2.get("snmp.name"));
		// Uptime comes back as formatted text with a colon, not as a bare number.
		assertTrue(v2.get("snmp.uptime").contains(":"));

		SensorConfig v3 = config("SNMP", "\"version\":\"v3\",\"user\":\"ofuser\",\"authType\":\"SHA\","
				+ "\"authPass\":\"ofauthpass\",\"privType\":\"AES\",\"privPass\":\"ofprivpass\"", 50161, item);
		assertEquals("overflow-test", get(v3).get("snmp.name"));

		// Twenty v3 gets in a row must grow the JVM's thread count by at most three.
		int threads = ManagementFactory.getThreadMXBean().getThreadCount();
		for (int i = 0; i < 20; i++) {
			assertEquals("overflow-test", get(v3).get("snmp.name"));
		}
		assertTrue(ManagementFactory.getThreadMXBean().getThreadCount() <= threads + 3);
	}

	@Test
	void wmiRunsWmicAndRefusesItsErrors() throws Exception {
		// The executable path is resolved from the working directory and handed over through
		// extend as wmicPath.
		String wmic = Paths.get("../stubs/wmic").toAbsolutePath().normalize().toString();
		String extend = "\"nameSpace\":\"root/cimv2\",\"wmicPath\":\"" + wmic + "\"";
		String auth = "\"id\":\"admin\",\"pw\":\"secret\"";
		Map<String, String> m = get(config("WMI", auth, 135, item("SELECT Name,TotalPhysicalMemory FROM Win32_ComputerSystem",
				extend, "", "Name", "host.name", "TotalPhysicalMemory", "host.memory")));
		assertEquals(java.net.InetAddress.getLocalHost().getHostName(), m.get("host.name"));
		assertTrue(Long.parseLong(m.get("host.memory")) > 0);

		SensorConfig bad = config("WMI", auth, 135, item("SELECT Name FROM Win32_Nothing", extend, "", "Name", "x"));
		// A query the executable answers with an error is turned into OverflowException.
		assertThrows(OverflowException.class, () -> get(bad));

		WMICrawlerLinux linux = new WMICrawlerLinux();
		// The built command, read as text, must not show the password from auth.
		assertFalse(linux.createCommand(bad, bad.getItems().get(0)).toString().contains("secret"));
		SensorConfig two = config("WMI", auth, 135, item("", extend, "", "A", "a", "B", "b"));
		// parseResult reads wmic text as a CLASS line, a header split by "||", then rows; an empty
		// trailing field stays "" rather than null.
		Map<String, String> empty = linux.parseResult("CLASS: X\nA||B\n1||\n", two.getItems().get(0)).getData();
		assertEquals("1", empty.get("a"));
		assertEquals("", empty.get("b"));
	}

	@Test
	void wmiMetaRunsTheShippedMetaConfigs() throws Exception {
		// getMeta needs no items, because it runs the meta configs that ship with the crawler and
		// returns keys such as os.caption and os.version.
		Map<?, ?> meta = (Map<?, ?>) ((WMICrawler) Crawlers.getCrawlers().get("WMI"))
				.getMeta(config("WMI", "\"id\":\"admin\",\"pw\":\"secret\"", 135, ""));
		assertTrue(String.valueOf(meta.get("os.caption")).startsWith("Debian"), String.valueOf(meta));
		assertTrue(meta.containsKey("os.version"));
	}
}
