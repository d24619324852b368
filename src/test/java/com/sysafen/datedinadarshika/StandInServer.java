package com.sysafen.datedinadarshika;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in server (stubs/server/server.js, run from the project root) once per JVM and
 * points WebServiceCall at it through the system property almanac.server.
 */
public class StandInServer {

    public static synchronized String start() throws Exception {
        // The system property is JVM-wide, so it also marks a server already started by another class loader.
        String baseUrl = System.getProperty("almanac.server");
        if (baseUrl != null) {
            return baseUrl;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Process process = new ProcessBuilder("node", "stubs/server/server.js", String.valueOf(port))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = out.readLine()) != null) {
                    System.out.println("stand-in server: " + line);
                    if (line.startsWith("listening")) {
                        ready.countDown();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!ready.await(15, TimeUnit.SECONDS)) {
            process.destroy();
            throw new IllegalStateException("stand-in server did not start on port " + port);
        }
        baseUrl = "http://127.0.0.1:" + port;
        System.setProperty("almanac.server", baseUrl);
        return baseUrl;
    }
}
