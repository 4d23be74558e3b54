package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.sapjco.utils.SapJCoRuntimeUtils;

import java.util.Map;

/**
 * <p>
 * It implements the
 * <code>{@link com.wellato.adapter.annotations.service.ServiceType ServiceType}</code>
 * for predefined <code>{@link SapJCoLogout}</code>, which represents the LOGOUT operation in an Identity
 * Service.
 * </p>
 */

@ServiceType
public class SapJCoLogout extends AbstractService {

    /**
     * Invoke method would be called by Kony Fabric runtime to invoke this service. All runtime calls would invoke this
     * method.
     * 
     * @param inputMap
     *            the current request parameter and values at runtime
     * @param connectionParam
     *            the connection manager for the logout service
     * @param context
     *            the runtime context of the request, whose auth properties are cleared
     */
    @Invoke
    public void invokeLogout(Map<String, Object> inputMap, SapJCoConnectionManager connectionParam,
            Context context) {
        SapJCoRuntimeUtils.populateContextWithAuthProperties(null, null, null, context);
    }

}
