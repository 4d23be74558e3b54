package com.wellato.adapter.sapjco;

import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.meta.MetadataExplorer;
import com.wellato.adapter.annotations.service.DescribeService;
import com.wellato.adapter.sapjco.constants.SapJCoConstants;
import com.wellato.adapter.sapjco.core.RFCMappings;
import com.wellato.adapter.sapjco.core.SSOHeader;
import com.wellato.adapter.sapjco.core.SapJCoContext;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.wellato.adapter.sapjco.utils.SapJCoMetadataExplorerUtil;
import com.wellato.adapter.sapjco.utils.SapJCoServiceParamsUtil;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * It implements the
 * <code>{@link com.wellato.adapter.annotations.meta.MetadataExplorer MetadataExplorer}</code> for
 * <code>{@link SapJCoMetadataExplorer}</code>.
 * </p>
 */

@MetadataExplorer
public class SapJCoMetadataExplorer {

    private static final Logger LOGGER = LogManager.getLogger(SapJCoMetadataExplorer.class);

    /**
     * Explore method would be called to get the root level connection group of SAP JCo adapter.
     * 
     * @param connectionParam
     *            the connection parameter used to create group of the SAP JCo adapter
     * @return the root level connection group of SAP JCo adapter
     */
    @Explore
    public List<SapJCoConnectionGroup> getConnectionGroups(SapJCoConnectionManager connectionParam) {
        LOGGER.debug("Invoking root level explore on connection groups.");
        List<SapJCoConnectionGroup> connGroups = new ArrayList<>();
        SapJCoConnectionGroup connGroup = new SapJCoConnectionGroup();
        // There is exactly one group per connection, named and displayed by the server name. A
        // null server name is passed through unchanged.
        connGroup.setName(connectionParam.getServerName());
        connGroup.setDisplayName(connectionParam.getServerName());
        connGroups.add(connGroup);
        return connGroups;
    }

    /**
     * Explore method would be called to get the Business Object Repository as group.
     * 
     * @return the Business Object Repository as group
     */
    @Explore(onGroupType = SapJCoConnectionGroup.class, forChild = BusinessObjectRepository.class)
    public List<BusinessObjectRepository> getSapJCoBORs() {
        LOGGER.debug("Invoking explore on Business Object Repository's.");
        List<BusinessObjectRepository> sapJCoBorGroups = new ArrayList<>();
        BusinessObjectRepository sapJCoBorGroup = new BusinessObjectRepository();
        // The BOR, RFM, LOGIN and LOGOUT groups are fixed single-entry lists that need no
        // connection. Only their children query the destination.
        sapJCoBorGroup.setName("Business Object Repository");
        sapJCoBorGroup.setDisplayName("Business Object Repository");
        sapJCoBorGroups.add(sapJCoBorGroup);
        return sapJCoBorGroups;
    }

    /**
     * Explore method would be called to get the Remote Function Modules as group.
     * 
     * @return the Remote Function Modules as group
     */
    @Explore(onGroupType = SapJCoConnectionGroup.class, forChild = RemoteFunctionModules.class)
    public List<RemoteFunctionModules> getSapJCoRFMs() {
        LOGGER.debug("Invoking explore on Remote Function Modules.");
        List<RemoteFunctionModules> rfms = new ArrayList<>();
        RemoteFunctionModules rfm = new RemoteFunctionModules();
        rfm.setName("Remote Function Modules");
        rfm.setDisplayName("Remote Function Modules");
        rfms.add(rfm);
        return rfms;
    }

    /**
     * Explore method would be called to get all the predefined login service.
     * 
     * @return Predefined login service list
     */
    @Explore(onGroupType = SapJCoConnectionGroup.class, forChild = SapJCoLogin.class)
    public List<SapJCoLogin> getSapJCoLogin() {
        LOGGER.debug("Invoking explore on pre-defined LOGIN service.");
        List<SapJCoLogin> sapJCoLogins = new ArrayList<>();
        SapJCoLogin login = new SapJCoLogin();
        login.setDisplayName("LOGIN");
        login.setName("LOGIN");
        sapJCoLogins.add(login);
        return sapJCoLogins;
    }

    /**
     * Explore method would be called to get all the predefined logout service.
     * 
     * @return Predefined logout service list
     */
    @Explore(onGroupType = SapJCoConnectionGroup.class, forChild = SapJCoLogout.class)
    public List<SapJCoLogout> getSapJCoLogout() {
        LOGGER.debug("Invoking explore on pre-defined LOGOUT service.");
        List<SapJCoLogout> sapJCoLogouts = new ArrayList<>();
        SapJCoLogout logout = new SapJCoLogout();
        logout.setDisplayName("LOGOUT");
        logout.setName("LOGOUT");
        sapJCoLogouts.add(logout);
        return sapJCoLogouts;
    }

    /**
     * Explore method would be called to get the top level modules under the Business Object Repository.
     * 
     * @param connectionParam
     *            the connection parameter used to create SAP JCo connection
     * @param sapJCoBor
     *            the Business Object Repository instance
     * @return SAP JCo module list under the Business Object Repository
     * @throws SapJCoException
     *             if an error occurred during SAP connection
     */
    @Explore(onGroupType = BusinessObjectRepository.class, forChild = SapJCoModule.class)
    public List<SapJCoModule> getSapJCoBORModules(SapJCoConnectionManager connectionParam, BusinessObjectRepository sapJCoBor) throws SapJCoException {
        LOGGER.debug("Invoking explore on SapJCoModule under BOR.");
        SapJCoContext context = connectionParam.getSapJCoContext();
        JCoTable borModuleTable = SapJCoMetadataExplorerUtil.createTableForBORTree(context);
        // Starting from the root module ID returns only the top level of the BOR tree. Deeper
        // levels come through getSubModulesUnderModule.
        return SapJCoMetadataExplorerUtil.getSapJCoModulesUnderBOR(borModuleTable, SapJCoConstants.ROOT_BOR_MODULE_ID);
    }

    /**
     * Explore method would be called to get immediate function groups under a RFM.
     * 
     * @param connectionParam
     *            the connection parameter used to create SAP JCo connection
     * @param sapJCoRFM
     *            the RFM instance
     * @return the immediate function groups under a RFM
     * @throws SapJCoException
     *             if an error occurred during SAP connection
     */
    @Explore(onGroupType = RemoteFunctionModules.class, forChild = SapJCoRFCModule.class)
    public List<SapJCoRFCModule> getSapJCoRFMModules(SapJCoConnectionManager connectionParam, RemoteFunctionModules sapJCoRFM) throws SapJCoException {
        LOGGER.debug("Invoking explore on SapJCoRFCModule under RFM.");
        SapJCoContext context = connectionParam.getSapJCoContext();
        JCoTable rfmModuleTable = SapJCoMetadataExplorerUtil.createTableForRFC(context);
        return SapJCoMetadataExplorerUtil.getSapJCoModulesUnderRFM(rfmModuleTable);
    }

    /**
     * Explore method would be called to get immediate child modules under a module.
     * 
     * @param connectionParam
     *            the connection parameter used to create SAP JCo connection
     * @param sapJCoModule
     *            the RFC module under which to explore
     * @return the immediate child modules under a module
     * @throws SapJCoException
     *             if an error occurred during SAP connection
     */
    @Explore(onGroupType = SapJCoRFCModule.class, forChild = SapJCoRFCSubModule.class)
    public List<SapJCoRFCSubModule> getSapJCoRFMSubModules(SapJCoConnectionManager connectionParam, SapJCoRFCModule sapJCoModule) throws SapJCoException {
        LOGGER.debug("Invoking explore on SapJCoRFCSubModule under SapJCoRFCModule of RFC.");
        SapJCoContext context = connectionParam.getSapJCoContext();
        // The RFC table and its mappings are built again on every call. Nothing is cached across
        // explore calls in this class.
        JCoTable rfmModuleTable = SapJCoMetadataExplorerUtil.createTableForRFC(context);
        RFCMappings rfcMappings = SapJCoMetadataExplorerUtil.getRFCMappings(rfmModuleTable);
        // getRowIdsByAppType() has no entry for a module ID that no row carries. In that case get
        // returns null, and null is stored as the child row IDs.
        sapJCoModule.setChildRowIds(rfcMappings.getRowIdsByAppType().get(sapJCoModule.getModuleId()));
        // The full group-name mapping is stored on the module unfiltered before the module is
        // passed to getSapJCoRFCSubModules.
        sapJCoModule.setFunctionMappingsByGroupName(rfcMappings.getRowIdsByGroupName());
        return SapJCoMetadataExplorerUtil.getSapJCoRFCSubModules(sapJCoModule, rfmModuleTable, context.getDestination());
    }

    /**
     * Explore method would be called to get the SapJCo services under SapJCoRFCSubModule instance.
     * 
     * @param connectionParam
     *            the connection parameter used to create SAP JCo connection
     * @param sapJCoRfmSubModule
     *            the SapJCoRFCSubModule instance
     * @return the BAPI functions under the SapJCoRFCSubModule
     * @throws SapJCoException
     *             if an error occurred during SAP connection
     */
    @Explore(onGroupType = SapJCoRFCSubModule.class, forChild = BAPIFunction.class)
    public List<BAPIFunction> getBapiFunctionsUnderRFMSubModules(SapJCoConnectionManager connectionParam, SapJCoRFCSubModule sapJCoRfmSubModule) throws SapJCoException {
        LOGGER.debug("Invoking explore on BAPIFunction under RFM.");
        SapJCoContext context = connectionParam.getSapJCoContext();
        JCoTable rfmModuleTable = SapJCoMetadataExplorerUtil.createTableForRFC(context);
        return SapJCoMetadataExplorerUtil.getBapiFunctionUnderRfmSubModule(rfmModuleTable, sapJCoRfmSubModule);
    }

    /**
     * Explore method would be called to get child modules under a SAP JCo module. Implemented modules have no child
     * modules.
     * 
     * @param connectionParam
     *            the connection parameter used to create SAP JCo connection
     * @param sapJCoModule
     *            the SAP JCo module under which to explore
     * @return the child modules under the module
     * @throws SapJCoException
     *             thrown if error occurs during retrieval of containers
     */
    @Explore(onGroupType = SapJCoModule.class, forChild = SapJCoModule.class)
    public List<SapJCoModule> getSubModulesUnderModule(SapJCoConnectionManager connectionParam, SapJCoModule sapJCoModule) throws SapJCoException {
        LOGGER.debug("Invoking explore on sub SapJCoModules under SapJCoModule.");
        // An implemented module is a leaf among modules and lists BAPI functions instead. Each
        // module therefore yields either child modules or functions, never both (see
        // getBapiFunctionsUnderSapModule).
        if (sapJCoModule.isImplemented()) {
            return new ArrayList<>();
        }
        SapJCoContext context = connectionParam.getSapJCoContext();
        JCoTable borModuleTable = SapJCoMetadataExplorerUtil.createTableForBORTree(context);
        Map<String, List<String>> rowIdsByParentObjectId = SapJCoMetadataExplorerUtil.getBorMappings(borModuleTable);
        // Children are found with the module ID as the parent key, whereas BAPI functions are
        // fetched by object ID.
        return SapJCoMetadataExplorerUtil.getChildSapJCoModules(borModuleTable, rowIdsByParentObjectId, sapJCoModule.getModuleId());
    }

    /**
     * Explore method would be called to get SAP JCo services (BAPI functions) under an implemented SAP JCo module.
     * 
     * @param connectionParam
     *            the connection parameter used to create SAP JCo connection
     * @param sapJCoModule
     *            the SAP JCo module which under which to explore
     * @return the child SapJCo services under a SAP JCo module
     * @throws SapJCoException
     *             thrown if error occurs during retrieval of containers
     */
    @Explore(onGroupType = SapJCoModule.class, forChild = BAPIFunction.class)
    public List<BAPIFunction> getBapiFunctionsUnderSapModule(SapJCoConnectionManager connectionParam, SapJCoModule sapJCoModule) throws SapJCoException {
        LOGGER.debug("Invoking explore on BAPI function under SapJCoModule.");
        // This mirrors the check in getSubModulesUnderModule: only implemented modules carry BAPI
        // functions.
        if (!sapJCoModule.isImplemented()) {
            return new ArrayList<>();
        }
        SapJCoContext context = connectionParam.getSapJCoContext();
        // The module's object ID, not its module ID, selects the functions on the destination.
        return SapJCoMetadataExplorerUtil.getBAPIFunctions(sapJCoModule.getObjectId(), context.getDestination());
    }

    /**
     * Describe method would be called to get service parameters of SAP JCo service.
     * 
     * @param connectionParam
     *            the connection parameter used to create SAP JCo connection
     * @param sapJCoService
     *            the service instance for which to describe and get parameters
     * @throws SapJCoException
     *             if an error occurred during SAP connection
     */
    @DescribeService(onServiceType = BAPIFunction.class)
    public void describeBAPIFunction(SapJCoConnectionManager connectionParam, BAPIFunction sapJCoService) throws SapJCoException {
        LOGGER.debug("Invoking describe on BAPI function {} for input and output params.", sapJCoService.getName());
        SapJCoContext context = connectionParam.getSapJCoContext();
        // The table parameters are fetched once and reused. All of them go to the outputs, and a
        // filtered subset goes to the inputs.
        List<Object> tableList = SapJCoServiceParamsUtil.getTableListParametersForBapiFunction(sapJCoService, context.getDestination());
        List<Object> inputParams = SapJCoServiceParamsUtil.getServiceInputParamsForBapiFunction(sapJCoService, context.getDestination());
        List<Object> outputParams = SapJCoServiceParamsUtil.getServiceOutputParamsForBapiFunction(sapJCoService, context.getDestination());
        // Headers come from the connection settings, not from the function's metadata.
        List<SSOHeader> headerParams = SapJCoServiceParamsUtil.createSSOHeader(connectionParam);
        // Outputs end up as the function's own output parameters followed by every table
        // parameter. The returned lists must be mutable for these addAll calls.
        outputParams.addAll(tableList);
        // Inputs are built in this order: the function's own input parameters, then the
        // static-service parameters shared with LOGIN and LOGOUT, then the table parameters that
        // pass filterTableParamsList.
        inputParams.addAll(SapJCoMetadataExplorerUtil.getServiceInputParamsForStaticServices());
        inputParams.addAll(SapJCoServiceParamsUtil.filterTableParamsList(sapJCoService, tableList));
        // The service is only changed after every lookup above has succeeded, so an exception
        // leaves its parameters and headers as they were.
        sapJCoService.setServiceInputParams(inputParams);
        sapJCoService.setServiceOutputParams(outputParams);
        sapJCoService.setHeaders(headerParams);
    }

    /**
     * Describe method would be called to get service parameters of SAP JCo login service.
     * 
     * @param sapJCoService
     *            the service instance for which to describe and get parameters
     */
    @DescribeService(onServiceType = SapJCoLogin.class)
    public void describeLoginService(SapJCoLogin sapJCoService) {
        // LOGIN and LOGOUT take exactly the static input parameters that describeBAPIFunction also
        // appends to every BAPI function.
        sapJCoService.setServiceInputParams(SapJCoMetadataExplorerUtil.getServiceInputParamsForStaticServices());
    }

    /**
     * Describe method would be called to get service parameters of SAP JCo logout service.
     * 
     * @param sapJCoService
     *            the service instance for which to describe and get parameters
     */
    @DescribeService(onServiceType = SapJCoLogout.class)
    public void describeLogoutService(SapJCoLogout sapJCoService) {
        sapJCoService.setServiceInputParams(SapJCoMetadataExplorerUtil.getServiceInputParamsForStaticServices());
    }

}
