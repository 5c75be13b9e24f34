// Stand-in for the maker's theme server (can't be had): serves the theme packs (<name>.zip, holding
// <name>/theme.png and numbered frames) found in its folder, on this machine.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves a folder of theme zips on localhost under /themes. A list request carrying an
 * Authorization header and a package= body field gets JSON naming each zip in name order, with its
 * thumb and zip URLs and byte size, or 401 without them. /name.zip returns that zip, /name/thumb
 * returns name/theme.png from inside it, and other paths get 404.
 */
public class ThemeServer {

    /** Usage: ThemeServer <port> <folder of theme zips>. */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String base = "http://localhost:" + port + "/themes";
        server.createContext("/themes", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/themes") || path.equals("/themes/")) {
                list(exchange, folder, base);
            } else if (path.endsWith(".zip")) {
                send(exchange, 200, "application/zip", Files.readAllBytes(new File(folder, new File(path).getName()).toPath()));
            } else if (path.endsWith("/thumb")) {
                String name = new File(path).getParentFile().getName();
                try (ZipFile zip = new ZipFile(new File(folder, name + ".zip"))) {
                    ZipEntry entry = zip.getEntry(name + "/theme.png");
                    try (InputStream in = zip.getInputStream(entry)) {
                        send(exchange, 200, "image/png", in.readAllBytes());
                    }
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** The list answers a POST that carries an Authorization header and the "package" form field. */
    static void list(HttpExchange exchange, File folder, String base) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestHeaders().getFirst("Authorization") == null || !body.contains("package=")) {
            send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        File[] zips = folder.listFiles((dir, name) -> name.endsWith(".zip"));
        Arrays.sort(zips);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < zips.length; i++) {
            String name = zips[i].getName().replace(".zip", "");
            json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(name)
                    .append("\",\"thumb\":\"").append(base).append('/').append(name).append("/thumb")
                    .append("\",\"assets\":\"").append(base).append('/').append(name).append(".zip")
                    .append("\",\"size\":").append(zips[i].length()).append('}');
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
