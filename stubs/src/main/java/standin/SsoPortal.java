/*
 * Stand-in for the SAP portal's SSO logon (a sign-in service, not rebuilt): an HTTP server on this machine that
 * checks the Basic Authorization header of GET /nwa against the stand-in SAP system, and answers with a redirect
 * that sets the cookie MYSAPSSO2 to the URL-encoded ticket that the system issued for the user.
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
import java.util.Base64;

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
        if (!"/nwa".equals(exchange.getRequestURI().getPath())) {
            respond(exchange, 200, "Logged on to the stand-in portal");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String[] credentials = authorization == null || !authorization.startsWith("Basic ") ? new String[0]
                : new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8)
                        .split(":", 2);
        String ticket = credentials.length < 2 ? null : SapSystem.get().issueTicket(credentials[0], credentials[1]);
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
