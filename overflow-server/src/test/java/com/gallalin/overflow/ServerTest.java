package com.gallalin.overflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gallalin.overflow.crawler.config.Config;
import com.gallalin.overflow.crawler.wmi.WMICrawlerLinux;
import com.gallalin.overflow.rpc.ConfigGrpc;
import com.gallalin.overflow.rpc.Crawlers;
import com.gallalin.overflow.rpc.DataGrpc;
import com.gallalin.overflow.rpc.Empty;
import com.gallalin.overflow.rpc.Init;
import com.gallalin.overflow.rpc.Input;
import com.gallalin.overflow.rpc.InputAdd;
import com.gallalin.overflow.rpc.InputArray;
import com.gallalin.overflow.rpc.Output;
import com.gallalin.overflow.rpc.StatusGrpc;
import com.google.protobuf.ByteString;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The gRPC crawler server as main() starts it, called through the generated blocking stubs, with
 * every crawler against a real target on 127.0.0.1 (test/servers/start.sh starts them).
 */
class ServerTest {
	/**
	 * One server and one channel are shared by all tests, so crawler configs added by one test
	 * remain for the others.
	 */
	static Server server;
	static ManagedChannel channel;
	static int mongoPort;
	static int jmxPort;

	@BeforeAll
	static void start() throws Exception {
		// freePort binds port 0 and closes the socket at once, returning the number the OS handed
		// out.
		int port = freePort();
		server = new Server();
		server.start(port);
		channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();

		mongoPort = freePort();
		stubs.MongoStub.start(mongoPort);

		// Set before the connector is exported, so its RMI stubs point at 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		jmxPort = jmxConnector(null);
	}

	/** A JMX RMI connector on the platform MBean server at a free port, as the crawler's URL names it. */
	static int jmxConnector(Map<String, ?> environment) throws Exception {
		int port = freePort();
		// The registry listens on the same port the JNDI name in the service URL uses.
		LocateRegistry.createRegistry(port);
		JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), environment,
				ManagementFactory.getPlatformMBeanServer()).start();
		return port;
	}

	@AfterAll
	static void stop() {
		channel.shutdownNow();
		server.stop();
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Builds the config JSON by concatenation. auth is inserted inside braces and items inside
	 * brackets, so both must be raw JSON fragments.
	 */
	static String config(String id, String auth, String port, String items) {
		return "{\"id\":\"" + id + "\",\"target\":{\"auth\":{" + auth + "},\"connection\":{\"ip\":\"127.0.0.1\",\"port\":\""
				+ port + "\"}},\"items\":[" + items + "]}";
	}

	/**
	 * keys alternate key and metric, and an odd count throws ArrayIndexOutOfBoundsException. For
	 * example, item("Server", "", "", "redis_version", "redis.version") gives
	 * {"keys":[{"key":"redis_version","metric":"redis.version"}],"queryInfo":{"query":"Server","extend":{}},"mappingInfo":{}}.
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

	static ByteString bytes(String s) {
		return ByteString.copyFromUtf8(s);
	}

	static void add(Crawlers crawler, String config) {
		ConfigGrpc.newBlockingStub(channel).withDeadlineAfter(10, TimeUnit.SECONDS)
				.add(InputAdd.newBuilder().setName(crawler).setData(bytes(config)).build());
	}

	static Map<String, String> get(Crawlers crawler, String id) throws Exception {
		return get(crawler, id, 20);
	}

	static Map<String, String> get(Crawlers crawler, String id, int seconds) throws Exception {
		Output out = DataGrpc.newBlockingStub(channel).withDeadlineAfter(seconds, TimeUnit.SECONDS)
				.get(Input.newBuilder().setName(crawler).setId(id).build());
		// A get reply is JSON mapping each metric name to its value, not Java-serialized.
		return new ObjectMapper().readValue(out.getData().toByteArray(), new TypeReference<Map<String, String>>() {
		});
	}

	static Map<String, String> addAndGet(Crawlers crawler, String config, String id) throws Exception {
		add(crawler, config);
		return get(crawler, id);
	}

	/** A call that fails is answered at once with status UNKNOWN. */
	static void assertFails(Executable call) {
		// gRPC reports a plain exception passed to onError as UNKNOWN. That status is what
		// separates a crawler failure from NOT_FOUND.
		StatusRuntimeException e = assertThrows(StatusRuntimeException.class, call);
		assertEquals(Status.Code.UNKNOWN, e.getStatus().getCode());
	}

	@Test
	void statusAnswersTrue() {
		assertTrue(StatusGrpc.newBlockingStub(channel).status(Empty.newBuilder().build()).getCheck());
	}

	@Test
	void initKeepsEachConfigAndAnswersTheSerializedResult() throws Exception {
		String item = item("Server", "", "", "redis_version", "redis.version");
		Output out = ConfigGrpc.newBlockingStub(channel).init(InputArray.newBuilder()
				.addIn(Init.newBuilder().setName(Crawlers.REDIS).setData(bytes(config("init-a", "", "56379", item))))
				.addIn(Init.newBuilder().setName(Crawlers.REDIS).setData(bytes(config("init-b", "", "56379", item))))
				.build());
		// The init reply is Java-serialized; here it holds Boolean.TRUE.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(out.getData().toByteArray()))) {
			assertEquals(Boolean.TRUE, in.readObject());
		}
		assertTrue(get(Crawlers.REDIS, "init-a").get("redis.version").matches("\\d+\\.\\d+\\.\\d+"));
		assertTrue(get(Crawlers.REDIS, "init-b").containsKey("redis.version"));

		// A config that is not JSON fails the call; the others are still kept.
		assertFails(() -> ConfigGrpc.newBlockingStub(channel).withDeadlineAfter(3, TimeUnit.SECONDS).init(InputArray
				.newBuilder().addIn(Init.newBuilder().setName(Crawlers.REDIS).setData(bytes("{not json")))
				.addIn(Init.newBuilder().setName(Crawlers.REDIS).setData(bytes(config("init-c", "", "56379", item))))
				.build()));
		assertTrue(get(Crawlers.REDIS, "init-c").containsKey("redis.version"));
	}

	@Test
	void redisReadsAnInfoSection() throws Exception {
		Map<String, String> m = addAndGet(Crawlers.REDIS, config("redis", "", "56379",
				item("Server", "", "", "redis_version", "redis.version", "tcp_port", "redis.port")), "redis");
		assertEquals("56379", m.get("redis.port"));
		assertTrue(m.get("redis.version").matches("\\d+\\.\\d+\\.\\d+"));
	}

	@Test
	void removedOrUnknownIdOrABadConfigFails() {
		add(Crawlers.REDIS, config("gone", "", "56379", item("Server", "", "", "tcp_port", "redis.port")));
		ConfigGrpc.newBlockingStub(channel).remove(Input.newBuilder().setName(Crawlers.REDIS).setId("gone").build());
		assertFails(() -> get(Crawlers.REDIS, "gone", 3));
		assertFails(() -> add(Crawlers.REDIS, "{not json"));

		// A new Server gives every crawler afresh, with no config, so a remove fails.
		new Server();
		assertFails(() -> ConfigGrpc.newBlockingStub(channel).withDeadlineAfter(3, TimeUnit.SECONDS)
				.remove(Input.newBuilder().setName(Crawlers.MONGODB).setId("never").build()));
	}

	@Test
	void refusedTargetFails() throws Exception {
		add(Crawlers.REDIS, config("refused", "", String.valueOf(freePort()), item("Server", "", "", "tcp_port", "p")));
		assertFails(() -> get(Crawlers.REDIS, "refused", 3));
	}

	@Test
	void sqlByColumnOnPostgreSQL() throws Exception {
		String auth = "\"url\":\"jdbc:postgresql://127.0.0.1:55432/postgres\",\"id\":\"overflow\",\"pw\":\"overflow\"";
		Map<String, String> m = addAndGet(Crawlers.SQL, config("pg", auth, "55432",
				item("select datname, numbackends, xact_commit from pg_stat_database where datname = 'postgres'", "",
						"\"arrayColumns\":[\"datname\"]", "numbackends", "pg.$0.backends", "xact_commit",
						"pg.$0.commits")),
				"pg");
		// $0 takes the value of the first arrayColumn, so datname "postgres" yields the key
		// "pg.postgres.backends".
		assertTrue(Integer.parseInt(m.get("pg.postgres.backends")) >= 1);
		assertTrue(Long.parseLong(m.get("pg.postgres.commits")) >= 0);
	}

	@Test
	void sqlByRowOnMariaDB() throws Exception {
		String auth = "\"url\":\"jdbc:mysql://127.0.0.1:53306/overflow\",\"id\":\"overflow\",\"pw\":\"overflow\"";
		Map<String, String> m = addAndGet(Crawlers.SQL, config("my", auth, "53306",
				item("show global status where Variable_name in ('Uptime', 'Threads_connected', 'Questions')", "",
						"\"parseDirection\":\"row\",\"keyColumns\":[\"Variable_name\"],\"valueColumn\":\"Value\"",
						"Uptime", "mysql.uptime", "Threads_connected", "mysql.threads")),
				"my");
		assertTrue(Long.parseLong(m.get("mysql.uptime")) > 0);
		assertTrue(Integer.parseInt(m.get("mysql.threads")) >= 1);
	}

	@Test
	void mongoReadsASubDocumentOfServerStatus() throws Exception {
		Map<String, String> m = addAndGet(Crawlers.MONGODB, config("mongo", "", String.valueOf(mongoPort),
				item("connections", "\"dataBaseName\":\"admin\",\"statusCommand\":\"serverStatus\"", "", "current",
						"mongo.current", "available", "mongo.available")),
				"mongo");
		assertTrue(Integer.parseInt(m.get("mongo.current")) >= 1);
		assertEquals("null", m.get("mongo.available"));
	}

	@Test
	void snmpV2cAndV3() throws Exception {
		String item = item("", "", "", "1.3.6.1.2.1.1.5.0", "snmp.name", "1.3.6.1.2.1.1.3.0", "snmp.uptime");
		Map<String, String> v2 = addAndGet(Crawlers.SNMP,
				config("v2c", "\"version\":\"v2c\",\"community\":\"public\"", "50161", item), "v2c");
		assertEquals("overflow-test", v2.get("snmp.name"));
		assertTrue(v2.get("snmp.uptime").contains(":"));

		Map<String, String> v3 = addAndGet(Crawlers.SNMP, config("v3",
				"\"version\":\"v3\",\"user\":\"ofuser\",\"authType\":\"SHA\",\"authPass\":\"ofauthpass\","
						+ "\"privType\":\"AES\",\"privPass\":\"ofprivpass\"",
				"50161", item), "v3");
		assertEquals("overflow-test", v3.get("snmp.name"));

		// Twenty v3 gets may add at most three threads, so repeated v3 polls must not leave a
		// thread behind per request.
		int threads = ManagementFactory.getThreadMXBean().getThreadCount();
		for (int i = 0; i < 20; i++) {
			assertEquals("overflow-test", get(Crawlers.SNMP, "v3").get("snmp.name"));
		}
		assertTrue(ManagementFactory.getThreadMXBean().getThreadCount() <= threads + 3);

		add(Crawlers.SNMP, config("v1", "\"version\":\"v1\",\"community\":\"public\"", "50161", item));
		// A v1 config is accepted by add, but polling it fails.
		assertFails(() -> get(Crawlers.SNMP, "v1", 3));
	}

	@Test
	void jmxByAttributesAndByRowsWithAliasesAndWithCredentials() throws Exception {
		String port = String.valueOf(jmxPort);
		Map<String, String> m = addAndGet(Crawlers.JMX, config("jmx", "", port, item("java.lang:type=Memory", "", "",
				"Verbose", "jvm.verbose", "ObjectPendingFinalizationCount", "jvm.pending")), "jmx");
		assertEquals("false", m.get("jvm.verbose"));
		assertTrue(Integer.parseInt(m.get("jvm.pending")) >= 0);

		Map<String, String> gc = addAndGet(Crawlers.JMX, config("gc", "", port,
				item("java.lang:type=GarbageCollector,*", "\"aliases\":[{\"key\":\"name\",\"index\":0}]",
						"\"parseDirection\":\"row\",\"arrayColumns\":[\"gcName\"],\"keyColumns\":[\"Valid\"],"
								+ "\"valueColumn\":\"CollectionCount\"",
						"true", "gc.$0.count")),
				"gc");
		String first = ManagementFactory.getGarbageCollectorMXBeans().get(0).getName();
		// The alias fills $0 with the collector name in single quotes. The expected key is
		// therefore built from the first collector's name.
		assertTrue(Long.parseLong(gc.get("gc.'" + first + "'.count")) >= 0);

		// BootClassPath fails to read on this JVM, so it alone is left without a value.
		Map<String, String> runtime = addAndGet(Crawlers.JMX, config("runtime", "", port,
				item("java.lang:type=Runtime", "", "", "Uptime", "jvm.uptime", "BootClassPath", "jvm.boot")), "runtime");
		assertTrue(Long.parseLong(runtime.get("jvm.uptime")) > 0);
		assertTrue(runtime.containsKey("jvm.boot") && null == runtime.get("jvm.boot"));

		JMXAuthenticator authenticator = credentials -> {
			// Only this exact id and pw pair authenticates. Any other credentials throw
			// SecurityException, which the crawler's get reports as a failure.
			if (Arrays.equals(new String[] { "monitorRole", "secretpw" }, (String[]) credentials)) {
				return new Subject();
			}
			throw new SecurityException("Authentication failed");
		};
		String secured = String.valueOf(jmxConnector(Map.of(JMXConnectorServer.AUTHENTICATOR, authenticator)));
		String verbose = item("java.lang:type=Memory", "", "", "Verbose", "jvm.verbose");
		assertEquals("false", addAndGet(Crawlers.JMX,
				config("secured", "\"id\":\"monitorRole\",\"pw\":\"secretpw\"", secured, verbose), "secured")
				.get("jvm.verbose"));
		add(Crawlers.JMX, config("wrong", "\"id\":\"monitorRole\",\"pw\":\"wrong\"", secured, verbose));
		assertFails(() -> get(Crawlers.JMX, "wrong", 3));
	}

	@Test
	void wmiRunsTheWmicClient() throws Exception {
		// The stub wmic client is resolved relative to the module directory the tests run in.
		String wmic = Paths.get("../stubs/wmic").toAbsolutePath().normalize().toString();
		String config = config("wmi", "\"id\":\"admin\",\"pw\":\"secret\"", "135",
				item("SELECT Caption,Version FROM Win32_OperatingSystem",
						"\"nameSpace\":\"root/cimv2\",\"wmicPath\":\"" + wmic + "\"", "", "Caption", "os.caption",
						"Version", "os.version"));
		Config c = new ObjectMapper().readValue(config, Config.class);
		// The built wmic command line must not contain the password.
		assertFalse(new WMICrawlerLinux().createCommand(c, c.getItems().get(0)).toString().contains("secret"));

		Map<String, String> m = addAndGet(Crawlers.WMI, config, "wmi");
		assertTrue(m.get("os.caption").startsWith("Debian"), m.toString());
		assertTrue(m.containsKey("os.version"));
	}
}
