package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for a MongoDB server, which Debian does not ship: serves mongo-java-server's memory
 * backend on 127.0.0.1:PORT until the process is stopped.
 */
public class MongoStub {

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("mongo stand-in listening on 127.0.0.1:" + args[0]);
		Thread.currentThread().join();
	}

	/** Binds the server and returns once it accepts connections. */
	public static MongoServer start(int port) {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", port);
		return server;
	}
}
