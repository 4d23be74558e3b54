/*
 * Stand-in for the SAP portal's SSO logon (a sign-in service, not rebuilt): an HTTP server on this machine that
 * checks the logon form's j_user and j_password, from the query or a form-encoded body of a request to /nwa, against
 * the stand-in SAP system, and answers with a redirect that sets the cookie MYSAPSSO2 to the URL-encoded ticket that
 * the system issued for the user.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.http.client.utils.URLEncodedUtils;

public final class SsoPortal {

    private SsoPortal() {
    }

    /**
     * @param port
     *            the port on this machine's loopback address, 0 for any free one
     * @return the started server; stop it when done
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/nwa", SsoPortal::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // Any other path under /nwa, such as /nwa/welcome, answers 200 without any logon check,
        // unlike a real portal.
        if (!"/nwa".equals(exchange.getRequestURI().getPath())) {
            respond(exchange, 200, "Logged on to the stand-in portal");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        Stream.concat(URLEncodedUtils.parse(exchange.getRequestURI(), StandardCharsets.UTF_8).stream(),
                URLEncodedUtils.parse(body, StandardCharsets.UTF_8).stream())
                .forEach(field -> form.put(field.getName(), field.getValue()));
        String ticket = SapSystem.get().issueTicket(form.get("j_user"), form.get("j_password"));
        if (ticket == null) {
            respond(exchange, 401, "Logon failed");
            return;
        }
        exchange.getResponseHeaders().add("Set-Cookie",
                "MYSAPSSO2=" + URLEncoder.encode(ticket, StandardCharsets.UTF_8) + "; Path=/");
        exchange.getResponseHeaders().add("Location", "/nwa/welcome");
        respond(exchange, 302, "");
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
