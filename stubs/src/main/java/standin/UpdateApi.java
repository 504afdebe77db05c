// Stand-in for the SpigotMC update API: answers GET /legacy/update.php?resource=ID with the version
// it holds for ID, and 404 for any other id. Listens on loopback only.
// Started as: java -cp <stand-in jar> standin.UpdateApi PORT ID=VERSION [ID=VERSION ...]
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class UpdateApi {

    private UpdateApi() {
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            versions.put(pair[0], pair[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/legacy/update.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String version = query == null ? null : versions.get(query.replace("resource=", ""));
            byte[] body = (version == null ? "Not found" : version).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Update API stand-in listening on port " + server.getAddress().getPort());
    }
}
