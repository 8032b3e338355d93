/*
 * Runs a gRPC server that passes status, data and configuration calls to crawler objects kept in a
 * shared map keyed by crawler-type name. The constructor fills the map, start binds the port and
 * registers a shutdown hook, and main then blocks until the server terminates. The get, add and
 * remove handlers look up a crawler by the request's enum name, call it and wrap its result in an
 * Output message, answering NOT_FOUND when no crawler is registered. The init handler skips
 * unknown names instead.
 */
package com.gallalin.overflow;

import com.google.protobuf.ByteString;
import com.gallalin.overflow.crawler.Crawler;
import com.gallalin.overflow.crawler.jmx.JmxCrawler;
import com.gallalin.overflow.crawler.mongo.MongoCrawler;
import com.gallalin.overflow.crawler.redis.RedisCralwer;
import com.gallalin.overflow.crawler.snmp.SNMPCrawler;
import com.gallalin.overflow.crawler.sql.SQLCrawler;
import com.gallalin.overflow.crawler.wmi.WMICrawler;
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

import io.grpc.ServerBuilder;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class Server {
    private static final Logger logger = Logger.getLogger(Server.class.getName());

    private io.grpc.Server server;
    /**
     * Static so the static nested service classes can reach it; each Server construction replaces
     * it with a fresh concurrent map, which the gRPC handler threads then read.
     */
    private static Map<String, Crawler> crawlerMap = null;

    public Server() {
        // Keys are enum constant names, matching the req.getName().name() lookups in the handlers,
        // so a later addDelegate under the same name replaces a default crawler.
        crawlerMap = new ConcurrentHashMap<String, Crawler>();

        /* default 6가지 type 추가 */
        // TODO 이부분은 configuration에서 받아오게 고쳐줄 것
        addDelegate(Crawlers.SQL.name(), new SQLCrawler());
        addDelegate(Crawlers.SNMP.name(), new SNMPCrawler());
        addDelegate(Crawlers.REDIS.name(), new RedisCralwer());
        addDelegate(Crawlers.MONGODB.name(), new MongoCrawler());
        addDelegate(Crawlers.WMI.name(), new WMICrawler());
        addDelegate(Crawlers.JMX.name(), new JmxCrawler());
    }

    /**
     * Registers or replaces the crawler under name; the return value is always 0.
     */
    public int addDelegate(String name, Crawler crawler) {
        // TODO Make custom ERROR CODE
        if (crawlerMap == null) {
            crawlerMap = new HashMap<String, Crawler>();
        }

        crawlerMap.put(name, crawler);
        return 0;
    }

    /**
     * Uses standard Java serialization, so obj must be Serializable or null, or writeObject throws
     * NotSerializableException; add, remove and init use it to fill Output.data.
     */
    public static byte[] convertObjectToBytes(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = new ObjectOutputStream(bos);
        out.writeObject(obj);
        return bos.toByteArray();
    }

    public void start(int port) throws IOException {

        // Binds all three services on one port; start throws IOException if the port cannot be
        // bound, before any shutdown hook is registered.
        server = ServerBuilder.forPort(port).addService(new ConfigImpl())
                .addService(new DataImpl()).addService(new StatusImpl())
                .build().start();
        logger.info("Server started, listening on " + port);
        // The hook only asks for an orderly shutdown through stop(); the main thread waiting in
        // blockUntilShutdown returns once termination completes.
        Runtime.getRuntime().addShutdownHook(new Thread() {

            @Override
            public void run() {
                System.err
                        .println("*** shutting down gRPC server since JVM is shutting down");
                Server.this.stop();
                System.err.println("*** server shut down");
            }
        });
    }

    public void stop() {
        if (server != null) {
            // shutdown() refuses new calls without waiting, and blockUntilShutdown does the
            // waiting. Calling stop before start does nothing because server is still null.
            server.shutdown();
        }
    }

    /**
     * Await termination on the main thread.
     */
    private void blockUntilShutdown() throws InterruptedException {
        if (server != null) {
            server.awaitTermination();
        }
    }

    /**
     * Health check that answers every request with check set to true.
     */
    static class StatusImpl extends StatusGrpc.StatusImplBase {
        @Override
        public void status(Empty request,
                StreamObserver<com.gallalin.overflow.rpc.Boolean> responseObserver) {
            com.gallalin.overflow.rpc.Boolean reply = null;

            try {
                reply = com.gallalin.overflow.rpc.Boolean.newBuilder().setCheck(true).build();

                responseObserver.onNext(reply);
                responseObserver.onCompleted();
            } catch (Exception e) {
                e.printStackTrace();
                // TODO ErrorCode 생성해야함
            }
        }
    }

    static class DataImpl extends DataGrpc.DataImplBase {
        @Override
        public void get(Input req, StreamObserver<Output> responseObserver) {
            // The lookup key is the enum constant name of the request's crawler type, the same
            // form the constructor registers.
            Crawler crawler = crawlerMap.get(req.getName().name());

            if (crawler != null) {
                Output reply = null;

                try {
                    Object obj = crawler.get(req.getId());
                    // The crawler's result must be a byte array, because any other type throws
                    // ClassCastException here and the catch below turns it into onError; a null
                    // result also ends in onError through a NullPointerException.
                    writeDebugCopy((byte[]) obj);

                    // Unlike the config handlers, the bytes go into the reply unchanged, without
                    // Java serialization.
                    reply = Output.newBuilder()
                            .setData(ByteString.copyFrom((byte[]) obj))
                            .setStartDate(333).setEndDate(333).build();

                    responseObserver.onNext(reply);
                    responseObserver.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    // TODO ErrorCode 생성해야함
                    responseObserver.onError(e);
                }

            } else {
                // Unknown crawler names get a NOT_FOUND status instead of a reply.
                responseObserver.onError(Status.NOT_FOUND.asException());
            }
        }

        /**
         * Writes the bytes to one file and their text form, decoded with the platform default
         * charset, to another. IOExceptions are only printed, so get still replies when the files
         * cannot be written.
         */
        public void writeDebugCopy(byte[] data) {
            FileOutputStream fos;

            try {
                fos = new FileOutputStream("/home/user1/1212.txt");
                fos.write(data);
                fos.close();

                BufferedWriter out = new BufferedWriter(new FileWriter(
                        "/home/user1/1212str.txt"));

                out.write(new String(data, 0, data.length));
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static class ConfigImpl extends ConfigGrpc.ConfigImplBase {
        @Override
        public void init(InputArray reqs, StreamObserver<Output> responseObserver) {
            // Each Init entry names a crawler and carries its configuration bytes, and the entries
            // are tried in list order.
            List<Init> list = reqs.getInList();
            Output reply = null;

            // obj and failure carry across iterations: obj ends up holding the result of the last
            // crawler whose init succeeded, and failure holds the last exception thrown. With an
            // empty list, or when no entry names a registered crawler, obj stays null and a
            // serialized null is sent.
            Object obj = null;
            Exception failure = null;

            for (Init in : list) {
                Crawler crawler = crawlerMap.get(in.getName().name());

                // Entries that name an unregistered crawler are skipped without an error.
                if (crawler != null) {
                    try {
                        obj = crawler.init(in.getData().toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // TODO ErrorCode 생성해야함
                        failure = e;
                    }
                }
            }

            // One failure turns the whole call into an error even if other crawlers initialised.
            // The loop does not stop on failure, so later entries were still initialised.
            if (failure != null) {
                responseObserver.onError(failure);
                return;
            }

            try {
                // Start and end dates are 0 in every config reply.
                reply = Output.newBuilder()
                        .setData(ByteString.copyFrom(convertObjectToBytes(obj)))
                        .setStartDate(0).setEndDate(0).build();
                responseObserver.onNext(reply);
                responseObserver.onCompleted();
            } catch (IOException e) {
                e.printStackTrace();
                responseObserver.onError(e);
            }
        }

        @Override
        public void add(InputAdd req, StreamObserver<Output> responseObserver) {
            Crawler crawler = crawlerMap.get(req.getName().name());

            if (crawler != null) {
                Output reply = null;

                try {
                    // The crawler receives the raw request bytes, and its result, whatever its
                    // type, is Java-serialized into the reply.
                    Object obj = crawler.add(req.getData().toByteArray());
                    reply = Output
                            .newBuilder()
                            .setData(ByteString.copyFrom(convertObjectToBytes(obj)))
                            .setStartDate(0).setEndDate(0).build();
                    responseObserver.onNext(reply);
                    responseObserver.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    // TODO ErrorCode 생성해야함
                    responseObserver.onError(e);
                }
            } else {
                responseObserver.onError(Status.NOT_FOUND.asException());
            }
        }

        @Override
        public void remove(Input req, StreamObserver<Output> responseObserver) {
            Crawler crawler = crawlerMap.get(req.getName().name());

            if (crawler != null) {
                Output reply = null;

                try {
                    // Shares the Input message and name lookup with get, but the result is
                    // serialized as in add rather than sent as raw bytes.
                    Object obj = crawler.remove(req.getId());
                    reply = Output
                            .newBuilder()
                            .setData(ByteString.copyFrom(convertObjectToBytes(obj)))
                            .setStartDate(0).setEndDate(0).build();
                    responseObserver.onNext(reply);
                    responseObserver.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    // TODO ErrorCode 생성해야함
                    responseObserver.onError(e);
                }
            } else {
                responseObserver.onError(Status.NOT_FOUND.asException());
            }
        }
    }

    public static void main(String[] args) throws IOException,
            InterruptedException {
        // Without a port argument, main prints usage and returns without starting a server.
        if (args.length <= 0) {
            System.out.println("Port args");
            System.out.println("first parameter is Port Number");
            return;
        }

        // Integer.valueOf throws NumberFormatException for a non-numeric argument, which ends main
        // before any server is built.
        int port = Integer.valueOf(args[0]);

        final Server server = new Server();
        server.start(port);
        // Keeps main alive until the shutdown hook has stopped the server.
        server.blockUntilShutdown();
    }

}
