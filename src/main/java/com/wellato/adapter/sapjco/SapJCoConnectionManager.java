package com.wellato.adapter.sapjco;

import com.wellato.adapter.sapjco.core.SapJCoContext;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.wellato.adapter.sapjco.utils.SapJCoConnectionUtils;
import com.wellato.adapter.sapjco.utils.SapJCoExceptionUtil;
import com.wellato.adapter.sapjco.utils.SapJCoRuntimeUtils;
import com.sap.conn.jco.JCoException;

import java.util.Properties;

/**
 * <p>
 * It consists of the settings of a connection to an SAP system, which the host fills in from its configuration
 * and hands to every explore, describe and invoke.
 * </p>
 */
public class SapJCoConnectionManager {

    private String serverName;

    private String clientId;

    private String language;

    private String systemNumber;

    private String applicationServer;

    private String routerString;

    /**
     * Further JCo properties as a JSON object.
     */
    private String advancedProperties;

    /**
     * SSO-LOGIN or NON-SSO-LOGIN.
     */
    private String loginType;

    private String portalHost;

    private String portalPort;

    /**
     * The user with which the host explores and describes.
     */
    private String username;

    /**
     * The password of the user with which the host explores and describes.
     */
    private String password;

    /**
     * Gets the server name of this connection.
     * 
     * @return the server name of this connection
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Gets the SAP client ID of this connection.
     * 
     * @return the SAP client ID of this connection
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Gets the logon language of this connection.
     * 
     * @return the logon language of this connection
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Gets the SAP system number of this connection.
     * 
     * @return the SAP system number of this connection
     */
    public String getSystemNumber() {
        return systemNumber;
    }

    /**
     * Gets the application server host of this connection.
     * 
     * @return the application server host of this connection
     */
    public String getApplicationServer() {
        return applicationServer;
    }

    /**
     * Gets the SAP router string of this connection.
     * 
     * @return the SAP router string of this connection
     */
    public String getRouterString() {
        return routerString;
    }

    /**
     * Gets the further JCo properties of this connection, as a JSON object.
     * 
     * @return the further JCo properties of this connection
     */
    public String getAdvancedProperties() {
        return advancedProperties;
    }

    /**
     * Gets the login type of this connection, SSO-LOGIN or NON-SSO-LOGIN.
     * 
     * @return the login type of this connection
     */
    public String getLoginType() {
        return loginType;
    }

    /**
     * Gets the host of the SAP portal that issues SSO tickets.
     * 
     * @return the host of the SAP portal
     */
    public String getPortalHost() {
        return portalHost;
    }

    /**
     * Gets the port of the SAP portal that issues SSO tickets.
     * 
     * @return the port of the SAP portal
     */
    public String getPortalPort() {
        return portalPort;
    }

    /**
     * Creates the SAP JCo context with which to explore and describe, logged on with the username and password of
     * this connection, or with an SSO ticket for them.
     * 
     * @return the checked SAP JCo context
     * @throws SapJCoException
     *             if the username or password is missing, or the connection fails
     */
    public SapJCoContext getSapJCoContext() throws SapJCoException {
        Properties properties = SapJCoRuntimeUtils.validateAndGetProperties(this, username, password);
        SapJCoContext context = SapJCoConnectionUtils.validateAndCreateJCoContext(properties);
        try {
            context.validateConnection();
        } catch (JCoException e) {
            SapJCoExceptionUtil.throwSapJCoException(e, "Connection failed with the configured username and secret.");
        }
        return context;
    }

}
