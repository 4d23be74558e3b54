/*
 * Exercises an SSO-LOGIN connection whose portal is an HTTP server. The server is started on a
 * free port once for the class and stopped after all tests, so the portal and connection are
 * shared static state. A login sends the credentials to the portal and keeps the returned ticket
 * in the session under SSO-TOKEN, and later invokes log on with that ticket. A refused password
 * surfaces as a SapJCoException. A separate recording server checks that the credentials stay out
 * of the request URI, and describing a function adds one SSO-TOKEN header.
 */
package com.wellato.adapter.sapjco;

import static com.wellato.adapter.sapjco.Host.input;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.sapjco.core.SSOHeader;
import com.wellato.adapter.sapjco.exception.SapJCoException;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SsoPortal;

/** An SSO connection, with tickets from the portal stand-in. */
class SsoTest {

    private static HttpServer portal;

    private static SapJCoConnectionManager connection;

    @BeforeAll
    static void startPortal() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back into portalPort.
        portal = SsoPortal.start(0);
        connection = Host.connection("{serverName: 'Stand-in SAP', clientId: '100', loginType: 'SSO-LOGIN',"
                + " portalHost: 'localhost', portalPort: '" + portal.getAddress().getPort() + "',"
                + " username: 'DEVELOPER', password: 'Welcome1'}");
    }

    @AfterAll
    static void stopPortal() {
        portal.stop(0);
    }

    @Test
    void loginKeepsThePortalTicketWithWhichLaterInvokesLogOn() throws Exception {
        Context session = new Context();
        new SapJCoLogin().invokeLogin(input("{username: 'AUDITOR', password: 'Audit+2026'}"), connection, session);
        // Only the ticket's length is checked here. The invoke below passes no credentials, and
        // RESPTEXT names AUDITOR rather than the connection's DEVELOPER, which shows the ticket
        // did the logon.
        assertTrue(((String) session.getSessionToken("SSO-TOKEN")).length() > 20);

        BAPIFunction function = new BAPIFunction();
        function.setName("STFC_STRUCTURE");
        assertEquals("Stand-in SAP system: STFC_STRUCTURE called by user AUDITOR",
                function.invokeBapiFunction(input("{}"), connection, session).get("RESPTEXT"));
    }

    @Test
    void loginFailsWhenThePortalRefusesThePassword() {
        // The portal refuses this password, and the exception carries its refusal message.
        SapJCoException refused = assertThrows(SapJCoException.class, () -> new SapJCoLogin()
                .invokeLogin(input("{username: 'AUDITOR', password: 'Welcome1'}"), connection, new Context()));
        assertEquals("Unauthorized request.", refused.getMessage());
    }

    @Test
    void theUserAndPasswordStayOutOfThePortalUrl() throws Exception {
        List<String> requestUris = new ArrayList<>();
        // Every request to /nwa is recorded and answered 401 with no body, so the login fails.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/nwa", exchange -> {
            requestUris.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        recorder.start();
        try {
            // The connection holds no credentials, so whatever reaches the portal comes from the
            // login input.
            SapJCoConnectionManager recorded = Host.connection("{serverName: 'Stand-in SAP', loginType: 'SSO-LOGIN',"
                    + " portalHost: 'localhost', portalPort: '" + recorder.getAddress().getPort() + "'}");
            assertThrows(SapJCoException.class, () -> new SapJCoLogin()
                    .invokeLogin(input("{username: 'AUDITOR', password: 'Audit+2026'}"), recorded, new Context()));
        } finally {
            recorder.stop(0);
        }
        // Exactly one request must have been made, and its URI must contain neither the username
        // nor the password.
        assertEquals(1, requestUris.size());
        assertFalse(requestUris.get(0).contains("AUDITOR") || requestUris.get(0).contains("Audit+2026"));
    }

    @Test
    void describeAddsTheSsoTokenHeader() throws Exception {
        BAPIFunction function = new BAPIFunction();
        function.setName("BAPI_COMPANYCODE_GETLIST");
        // Describe runs on the static SSO connection with no login, and the function must end up
        // with one header, named SSO-TOKEN.
        new SapJCoMetadataExplorer().describeBAPIFunction(connection, function);
        assertEquals(List.of("SSO-TOKEN"),
                function.getHeaders().stream().map(SSOHeader::getName).collect(Collectors.toList()));
    }
}
