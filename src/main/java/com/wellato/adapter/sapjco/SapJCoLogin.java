package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.wellato.adapter.sapjco.utils.SapJCoConnectionUtils;
import com.wellato.adapter.sapjco.utils.SapJCoRuntimeUtils;
import com.sap.conn.jco.JCoDestination;

import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * It implements the
 * <code>{@link com.wellato.adapter.annotations.service.ServiceType ServiceType}</code>
 * for predefined <code>{@link SapJCoLogin}</code>, which represents the LOGIN operation in an
 * Identity Service.
 * </p>
 */

@ServiceType
public class SapJCoLogin extends AbstractService {

    /**
     * Invoke method would be called by Kony Fabric runtime to invoke this service. All runtime calls would invoke this
     * method.
     * 
     * @param inputMap
     *            the current request parameter and values at runtime
     * @param connectionParam
     *            the connection manager for the login service
     * @param context
     *            the runtime context of the request
     * @throws SapJCoException
     *             if an error occurred during SAP connection
     */
    @Invoke
    public void invokeLogin(Map<String, Object> inputMap, SapJCoConnectionManager connectionParam, Context context)
            throws SapJCoException {
        String username = (String) inputMap.get("username");
        String password = (String) inputMap.get("password");
        Properties mergedProperties = SapJCoRuntimeUtils.validateAndGetProperties(connectionParam, username, password);
        String mysapssoToken = mergedProperties.getProperty("jco.client.mysapsso2");
        JCoDestination destination = SapJCoRuntimeUtils.createDestinationIfNotPresent(mergedProperties);
        SapJCoConnectionUtils.validateConnection(destination);
        SapJCoRuntimeUtils.populateContextWithAuthProperties(username, password, mysapssoToken, context);
    }

}
