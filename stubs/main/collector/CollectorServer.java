// Stand-in for the studio's log collector (https://collector.example/): a local HTTP server that opens each upload with the protocol's AES key, keeps its clear text when the MD5 matches, and answers {"code":0}.
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Listens on the loopback address (port 0 picks a free one). Point the uploader at it with
 * System.setProperty("collector.url", server.url()) before the event log is set up. Run alone for
 * ./start: java -cp target/classes collector.CollectorServer PORT.
 */
public final class CollectorServer {
    /** The clear text of each upload whose "data" opens under analytics.aes.key and matches its "md5". */
    public final List<String> rows = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public static void main(String[] args) {
        System.out.println("collector at " + new CollectorServer(Integer.parseInt(args[0])).url());
    }

    public CollectorServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String clear = open(fields.get("data"));
        if (clear != null && md5(clear).equals(fields.get("md5"))) rows.add(clear);
        System.out.println("collector got " + (clear == null ? fields : clear));
        byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Base64 of a 16-byte IV and the AES/CBC/PKCS5 cipher text, as the uploader sends it. */
    private static String open(String data) {
        try {
            byte[] raw = Base64.getDecoder().decode(data);
            byte[] key = System.getProperty("analytics.aes.key", "calmenex-eslog-k").getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(raw, 0, 16));
            return new String(cipher.doFinal(Arrays.copyOfRange(raw, 16, raw.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) throws IOException {
        try {
            return String.format("%032x", new java.math.BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
