package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.meta.RuntimeInfo;
import com.wellato.adapter.annotations.service.Headers;
import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.sapjco.core.SSOHeader;
import com.wellato.adapter.sapjco.utils.SapJCoRuntimeUtils;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * It implements the
 * <code>{@link com.wellato.adapter.annotations.service.ServiceType ServiceType}</code>
 * for <code>{@link BAPIFunction}</code>.
 * </p>
 */

@ServiceType
public class BAPIFunction extends AbstractService {

    private static final Logger LOGGER = LogManager.getLogger(BAPIFunction.class);

    @RuntimeInfo
    private String parentObjectId;

    /**
     * Method name associated to this service.
     */
    @RuntimeInfo
    private String methodName;

    /**
     * Both the blacklisted input param and non writable output param {@link Map} of this service.
     */
    @RuntimeInfo
    private Map<String, Set<String>> blackListParamsMeta;

    /**
     * Header parameters of this service.
     */
    @Headers
    private List<SSOHeader> headers;

    /**
     * Gets the parent module ID of this service.
     * 
     * @return the parent module ID of this service
     */
    public String getParentObjectId() {
        return parentObjectId;
    }

    /**
     * Sets the parent module ID of this service.
     * 
     * @param parentObjectId
     *            the parent module ID of this service
     */
    public void setParentObjectId(String parentObjectId) {
        this.parentObjectId = parentObjectId;
    }

    /**
     * Gets the method name associated to this service.
     * 
     * @return the method name associated to this service
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * Sets the method name associated to this service.
     * 
     * @param methodName
     *            the method name associated to this service
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Gets the blacklisted input param and non writable output param map of the service.
     * 
     * @return the blacklisted input param and non writable output param map of the service
     */
    public Map<String, Set<String>> getBlackListParamsMeta() {
        return blackListParamsMeta;
    }

    /**
     * Sets the blacklisted input param and non writable output param map for the service.
     * 
     * @param blackListParamsMeta
     *            the blacklisted input param and non writable output param map for the service
     */
    public void setBlackListParamsMeta(Map<String, Set<String>> blackListParamsMeta) {
        this.blackListParamsMeta = blackListParamsMeta;
    }

    /**
     * Gets the header parameters of this service.
     * 
     * @return the header parameters of this service
     */
    public List<SSOHeader> getHeaders() {
        // Filled by the explorer's describe step from the connection settings, not from the SAP
        // function metadata.
        return headers;
    }

    /**
     * Sets the header parameters of this service.
     * 
     * @param headers
     *            the header parameters of this service
     */
    public void setHeaders(List<SSOHeader> headers) {
        this.headers = headers;
    }

    /**
     * Invoke method would be called by Kony Fabric runtime to invoke this service. All runtime calls would invoke this
     * method.
     * 
     * @param inputMap
     *            the current request parameter and values at runtime
     * @param connectionParam
     *            the connection manager for the service
     * @param context
     *            the runtime context of the request
     * @return the response map of runtime values for this service
     * @throws DataAdapterException
     *             if an error occurred during SAP connection
     */
    @Invoke
    public Map<String, Object> invokeBapiFunction(Map<String, Object> inputMap,
            SapJCoConnectionManager connectionParam, Context context) throws DataAdapterException {
        LOGGER.debug("Executing BAPI function {}", getName());
        JCoDestination destination = SapJCoRuntimeUtils.getDestination(connectionParam, context, inputMap);
        // The destination is resolved while the credentials are still in inputMap, so this removal
        // must stay after getDestination. Removing them before processInputParams keeps them out
        // of the function's input mapping. The caller's own map is changed.
        removeUsernameAndSecretFromInputMap(inputMap);
        // The SAP function is looked up by the service name from getName(), not by methodName.
        JCoFunction function = SapJCoRuntimeUtils.processInputParams(destination, this.getName(), inputMap);
        SapJCoRuntimeUtils.executeBapiFunction(destination, function);
        // Output values are read from the same function object that was just executed, so this
        // must follow executeBapiFunction.
        return SapJCoRuntimeUtils.processOutputParams(function);
    }

    /**
     * Removes username and password from the param map.
     * 
     * @param inputMap
     *            the request param map
     */
    private void removeUsernameAndSecretFromInputMap(Map<String, Object> inputMap) {
        // Only the exact keys "username" and "password" are dropped. Removing an absent key does
        // nothing, and an unmodifiable map makes remove throw UnsupportedOperationException.
        inputMap.remove("username");
        inputMap.remove("password");
    }

}
