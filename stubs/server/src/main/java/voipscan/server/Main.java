/*
 * Starts the replacement for the app's server (see Server): --port N (default 5000) and
 * --calls FILE, a JSON array of call-history records to load at start.
 */
package voipscan.server;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class Main {

    public static void main(String[] args) throws Exception {
        int port = 5000;
        Path calls = null;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--calls".equals(args[i]) && i + 1 < args.length) {
                calls = Paths.get(args[++i]);
            } else {
                System.err.println("Usage: Main [--port N] [--calls FILE]");
                System.exit(2);
            }
        }
        Server server = Server.start(port, calls);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Replacement server listening on port " + port);
        Thread.currentThread().join();
    }
}
