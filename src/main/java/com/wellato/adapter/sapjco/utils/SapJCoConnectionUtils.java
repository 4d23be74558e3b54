/*
 * Builds SAP JCo client connection settings from a connection manager and turns them into a
 * registered destination wrapped in a context. Fixed fields go in first, then entries from an
 * optional JSON object of advanced properties. The sorted property set is hashed to name the
 * destination, so identical settings reuse one name. It also fetches an SSO token by posting
 * credentials to an NWA login URL and reading the MYSAPSSO2 cookie from the client context.
 */
package com.wellato.adapter.sapjco.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.wellato.adapter.commons.utils.EncodeUtils;
import com.wellato.adapter.sapjco.SapJCoConnectionManager;
import com.wellato.adapter.sapjco.core.ProcessRedirectUrl;
import com.wellato.adapter.sapjco.core.SapJCoContext;
import com.wellato.adapter.sapjco.core.SapJcoDestinationProviderManager;
import com.wellato.adapter.sapjco.core.SapJcoDestinationProviderManagerFactory;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.wellato.dataadapter.annotations.utilities.HashUtil;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SapJCoConnectionUtils {

    private static final Logger LOGGER = LogManager.getLogger(SapJCoConnectionUtils.class);

    /**
     * Host and port fill the two placeholders; the login flags are fixed query parameters.
     */
    private static final String SSO_URL = "http://%s:%s/nwa?login_submit=on&login_do_redirect=1&no_cert_storing=on&j_authscheme=default&uidPasswordLogon=Log+on";
    private static final String IE6_USER_AGENT_STRING = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)";

    public static Properties getSapJCoConnectionProperties(SapJCoConnectionManager sapJCoConnectionManager)
            throws SapJCoException {
        Properties properties = new Properties();

        // Blank values are skipped, so an unset field leaves its JCo key absent rather than empty.
        putIfNotNull(properties, "jco.client.client", sapJCoConnectionManager.getClientId());
        putIfNotNull(properties, "jco.client.lang", sapJCoConnectionManager.getLanguage());
        putIfNotNull(properties, "jco.client.sysnr", sapJCoConnectionManager.getSystemNumber());
        putIfNotNull(properties, "jco.client.ashost", sapJCoConnectionManager.getApplicationServer());
        putIfNotNull(properties, "jco.client.saprouter", sapJCoConnectionManager.getRouterString());

        // Runs after the fixed keys, so an advanced entry with the same key, such as
        // "jco.client.lang", overwrites the fixed value.
        processAdvancedProperties(sapJCoConnectionManager, properties);
        return properties;
    }

    public static String createHashFromProperties(Properties props) {
        // Copying into a TreeMap sorts the keys, so equal property sets give the same string and
        // hash whatever the Hashtable iteration order.
        return HashUtil.digest(new TreeMap<>(props).toString());
    }

    public static void validateConnection(JCoDestination destination) throws SapJCoException {
        try {
            // Any JCoException from the ping is rethrown with a message about the credentials,
            // even if the cause is network or configuration.
            destination.ping();
        } catch (JCoException e) {
            SapJCoExceptionUtil.throwSapJCoException(e, "Connection failed with provided username and secret.");
        }
    }

    public static String getSSOEndpointUrl(String host, String port) {
        return String.format(SSO_URL, host, port);
    }

    public static String getSSOToken(String ssoEndpointUrl, String username, String secret)
            throws SapJCoException {

        LOGGER.debug("Fetching sso token");
        HttpRequestBase httpRequest = prepareHttpRequestBase(ssoEndpointUrl, username, secret);
        // After execute, the context's cookie store holds the cookies collected during this
        // request, which is where the token is read from.
        HttpClientContext context = HttpClientContext.create();

        try (CloseableHttpClient httpClient = HttpClientBuilder.create()
                .setRedirectStrategy(new ProcessRedirectUrl()).build();
                CloseableHttpResponse response = httpClient.execute(httpRequest, context)) {

            // Only 401 is rejected here; any other status falls through to the cookie check.
            if (HttpStatus.SC_UNAUTHORIZED == response.getStatusLine().getStatusCode()) {
                throw new SapJCoException("Unauthorized request.");
            }

            String ssoToken = null;
            List<Cookie> cookies = context.getCookieStore().getCookies();
            for (Cookie cookie : cookies) {
                if ("MYSAPSSO2".equals(cookie.getName())) {
                    LOGGER.debug("SAP SSO token found");
                    ssoToken = cookie.getValue();
                    // The first cookie named MYSAPSSO2 wins; later duplicates are ignored.
                    break;
                }
            }
            // A missing cookie leaves ssoToken null, so this catches both absent and blank tokens.
            if (StringUtils.isBlank(ssoToken)) {
                throw new SapJCoException("SSO token not found.");
            }
            // URLDecoder also turns '+' into a space, so an encoded cookie value such as "a%2Bb+c"
            // becomes "a+b c".
            return URLDecoder.decode(ssoToken, StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // Covers network failures and the checked encoding exception from decode.
            throw new SapJCoException("Exception while fetching SSO token.", e);
        }
    }

    public static HttpRequestBase prepareHttpRequestBase(String ssoEndpointUrl, String username, String secret) {
        HttpPost httpRequest = new HttpPost(ssoEndpointUrl);
        // Credentials go both in the form body and in a Basic Authorization header; username and
        // secret must be non-null, since concat throws on null.
        httpRequest.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("j_user", username),
                new BasicNameValuePair("j_password", secret)), StandardCharsets.UTF_8));
        httpRequest.addHeader(HttpHeaders.USER_AGENT,
                IE6_USER_AGENT_STRING);
        httpRequest.addHeader("Authorization",
                "Basic " + EncodeUtils.encode(username.concat(":").concat(secret)));
        return httpRequest;
    }


    public static SapJCoContext validateAndCreateJCoContext(Properties props) throws SapJCoException {
        try {
            String serverNameHash = createHashFromProperties(props);
            SapJcoDestinationProviderManager destinationManager = SapJcoDestinationProviderManagerFactory.getDestinationManager();
            // The hash is the destination name, and the same name is used to look it up again on
            // the next line.
            destinationManager.addDestination(serverNameHash, props);
            JCoDestination destination = destinationManager.getDestination(serverNameHash);
            
            return new SapJCoContext(destination);
        } catch (JCoException e) {
            // JCoException from registering or looking up the destination is wrapped; no ping is
            // done here, so a bad server is only found by validateConnection.
            throw new SapJCoException("Exception while validating the connection", e);
        }
    }

    private static void processAdvancedProperties(SapJCoConnectionManager sapJCoConnectionManager, Properties properties)
            throws SapJCoException {
        try {
            String advancedProperties = sapJCoConnectionManager.getAdvancedProperties();
            // A blank string becomes an empty object, adding nothing. A JSON array or primitive
            // parses but is skipped by the isJsonObject check.
            JsonElement element = StringUtils.isNotBlank(advancedProperties) ? JsonParser.parseString(advancedProperties)
                    : new JsonObject();
            if (element.isJsonObject()) {
                // A nested object, array or JSON null has no single string value, so getAsString
                // throws, and the catch turns this into an invalid-JSON error.
                element.getAsJsonObject().entrySet().forEach(jsonProperty -> putIfNotNull(properties, jsonProperty.getKey(),
                        jsonProperty.getValue().getAsString()));
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            throw new SapJCoException("Invalid advanced properties json", e);
        }
    }

    private static void putIfNotNull(Properties props, String key, String value) {
        // Null, empty and whitespace-only values are all treated as absent.
        if (StringUtils.isNotBlank(value)) {
            props.setProperty(key, value);
        }
    }

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private SapJCoConnectionUtils() {

    }
}
