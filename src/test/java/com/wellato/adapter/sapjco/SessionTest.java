/*
 * Drives SapJCoLogin, BAPIFunction and SapJCoLogout against one password connection, with one
 * Context carrying the logged-in user between calls. A login stores the username as a session
 * token. An invoke then uses that login, or a username and password in its own input map, and
 * fails when neither is there. After a logout, later invokes without their own login fail. The
 * invoke tests also check how scalar, structure and table inputs reach the function and come back
 * as maps and lists with string values.
 */
package com.wellato.adapter.sapjco;

import static com.wellato.adapter.sapjco.Host.input;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.wellato.adapter.model.Context;
import com.wellato.adapter.sapjco.exception.SapJCoException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** LOGIN with a password, invokes with the session's login or the input map's, and LOGOUT. */
class SessionTest {

    private final SapJCoConnectionManager connection = Host.passwordConnection();

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty session.
     */
    private final Context session = new Context();

    /**
     * Login reads the username and password from the parsed JSON and writes into the shared
     * session.
     */
    private void login(String json) throws SapJCoException {
        new SapJCoLogin().invokeLogin(input(json), connection, session);
    }

    /**
     * Only the name is set on the function; the invoke returns its outputs keyed by parameter
     * name.
     */
    private Map<String, Object> invoke(String function, String json) throws Exception {
        BAPIFunction service = new BAPIFunction();
        service.setName(function);
        return service.invokeBapiFunction(input(json), connection, session);
    }

    @Test
    void loginWithPasswordPutsTheUserInTheSession() throws Exception {
        login("{username: 'AUDITOR', password: 'Audit+2026'}");
        assertEquals("AUDITOR", session.getSessionToken("username"));
    }

    @Test
    void loginFailsWithAWrongPasswordAndBeforeAnyLogonWithoutOne() {
        // A wrong password fails at the logon with 8703. A missing username or password is
        // rejected earlier, with code -1 and a fixed message. None of these failures leaves a
        // username in the session.
        SapJCoException wrong = assertThrows(SapJCoException.class,
                () -> login("{username: 'AUDITOR', password: 'Welcome1'}"));
        assertEquals(8703, wrong.getErrorCode());
        SapJCoException missing = assertThrows(SapJCoException.class, () -> login("{username: 'AUDITOR'}"));
        assertEquals("Username or Password is missing.", missing.getMessage());
        assertEquals(-1, missing.getErrorCode());
        assertThrows(SapJCoException.class, () -> login("{password: 'Audit+2026'}"));
        assertNull(session.getSessionToken("username"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void invokeWithTheSessionLoginPassesScalarStructureAndTableImports() throws Exception {
        login("{username: 'AUDITOR', password: 'Audit+2026'}");

        // COMPANYCODEID is a scalar import, and the COMPANYCODE_DETAIL export comes back as a
        // nested map.
        Map<String, Object> detail = invoke("BAPI_COMPANYCODE_GETDETAIL", "{COMPANYCODEID: '2000'}");
        assertEquals("London", ((Map<String, Object>) detail.get("COMPANYCODE_DETAIL")).get("CITY"));

        // IMPORTSTRUCT is given as a map and RFCTABLE as a list of maps. The values come back as
        // strings, so 42 returns as "42" and 12.50 as "12.50".
        Map<String, Object> output = invoke("STFC_STRUCTURE", "{IMPORTSTRUCT: {RFCCHAR4: 'ABCD', RFCINT4: 42,"
                + " RFCDATE: '2026-12-10', RFCBCD: '12.50'}, RFCTABLE: [{RFCCHAR4: 'ROW1', RFCINT4: 7}, {RFCCHAR4: 'ROW2'}]}");
        Map<String, Object> echo = (Map<String, Object>) output.get("ECHOSTRUCT");
        assertEquals(List.of("ABCD", "42", "12.50"), List.of(echo.get("RFCCHAR4"), echo.get("RFCINT4"), echo.get("RFCBCD")));
        assertEquals("Stand-in SAP system: STFC_STRUCTURE called by user AUDITOR", output.get("RESPTEXT"));
        // Three rows come back: the two that were sent, then one whose RFCCHAR4 is ABCD from the
        // structure. The second row sent has no RFCINT4.
        List<Map<String, Object>> rows = (List<Map<String, Object>>) output.get("RFCTABLE");
        assertEquals(List.of("ROW1", "ROW2", "ABCD"), List.of(rows.get(0).get("RFCCHAR4"), rows.get(1).get("RFCCHAR4"),
                rows.get(2).get("RFCCHAR4")));
        assertEquals("7", rows.get(0).get("RFCINT4"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aListGoesToTheTableTypedImportOfAFunctionWithoutTableParams() throws Exception {
        // This test never logs in, so the login comes from the input map. IMPORT_TAB must reach
        // the function's table-typed import.
        Map<String, Object> output = invoke("STFC_DEEP_TABLE", "{username: 'DEVELOPER', password: 'Welcome1',"
                + " IMPORT_TAB: [{RFCCHAR4: 'ROW1'}, {RFCCHAR4: 'ROW2', RFCBCD: '3.25'}]}");
        List<Map<String, Object>> rows = (List<Map<String, Object>>) output.get("EXPORT_TAB");
        assertEquals(List.of("ROW1", "3.25"), List.of(rows.get(0).get("RFCCHAR4"), rows.get(1).get("RFCBCD")));
    }

    @Test
    void invokeTakesTheLoginFromTheInputMapAndFailsWithoutAny() throws Exception {
        // RESPTEXT shows the input map's user was used. With an empty map, the call fails naming
        // username first.
        Map<String, Object> output = invoke("STFC_STRUCTURE", "{username: 'DEVELOPER', password: 'Welcome1'}");
        assertEquals("Stand-in SAP system: STFC_STRUCTURE called by user DEVELOPER", output.get("RESPTEXT"));
        SapJCoException missing = assertThrows(SapJCoException.class, () -> invoke("STFC_STRUCTURE", "{}"));
        assertEquals("Missing auth property [username]", missing.getMessage());
    }

    @Test
    void logoutLeavesLaterInvokesWithoutALogin() throws Exception {
        // The invoke before the logout succeeds, so the later failure comes from the cleared
        // login, not from the function.
        login("{username: 'DEVELOPER', password: 'Welcome1'}");
        invoke("BAPI_COMPANYCODE_GETLIST", "{}");
        new SapJCoLogout().invokeLogout(input("{}"), connection, session);
        assertThrows(SapJCoException.class, () -> invoke("BAPI_COMPANYCODE_GETLIST", "{}"));
    }
}
