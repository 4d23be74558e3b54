package com.wellato.adapter.sapjco;

import java.util.List;

/**
 * <p>
 * It is the base of the services of the SAP JCo adapter and consists of the input and output params of a service
 * besides its names.
 * </p>
 */
public abstract class AbstractService extends AbstractSapJCoEntity {

    private List<Object> serviceInputParams;

    private List<Object> serviceOutputParams;

    /**
     * Gets the input params (params, records and datasets) of this service.
     * 
     * @return the input params of this service
     */
    public List<Object> getServiceInputParams() {
        return serviceInputParams;
    }

    /**
     * Sets the input params (params, records and datasets) of this service.
     * 
     * @param serviceInputParams
     *            the input params of this service
     */
    public void setServiceInputParams(List<Object> serviceInputParams) {
        this.serviceInputParams = serviceInputParams;
    }

    /**
     * Gets the output params (params, records and datasets) of this service.
     * 
     * @return the output params of this service
     */
    public List<Object> getServiceOutputParams() {
        return serviceOutputParams;
    }

    /**
     * Sets the output params (params, records and datasets) of this service.
     * 
     * @param serviceOutputParams
     *            the output params of this service
     */
    public void setServiceOutputParams(List<Object> serviceOutputParams) {
        this.serviceOutputParams = serviceOutputParams;
    }

}
