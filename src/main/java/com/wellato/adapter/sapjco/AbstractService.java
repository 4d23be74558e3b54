package com.wellato.adapter.sapjco;

import java.util.List;

/**
 * <p>
 * It is the base of the services of the SAP JCo adapter and consists of the name, the display name and the input
 * and output params of a service.
 * </p>
 */
public abstract class AbstractService {

    private String name;

    private String displayName;

    private List<Object> serviceInputParams;

    private List<Object> serviceOutputParams;

    /**
     * Gets the name of this service.
     * 
     * @return the name of this service
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this service.
     * 
     * @param name
     *            the name of this service
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the display name of this service.
     * 
     * @return the display name of this service
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the display name of this service.
     * 
     * @param displayName
     *            the display name of this service
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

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
