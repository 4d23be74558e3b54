/*
 * Builds parameter descriptions for a BAPI function by reading its import, export or table
 * parameter metadata from the destination's repository. Each field becomes a record, a dataset or
 * a plain typed parameter. The three public getters differ only in which parameter list they read:
 * each fetches the function template by name, passes that list to a recursive converter, and
 * returns an empty list when the template has no such list. A filter can then drop table datasets
 * blacklisted for the function's method name. A separate helper builds the SSO header list from
 * the connection's login type.
 */
package com.wellato.adapter.sapjco.utils;

import com.wellato.adapter.sapjco.BAPIFunction;
import com.wellato.adapter.sapjco.SapJCoConnectionManager;
import com.wellato.adapter.sapjco.core.SSOHeader;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.wellato.adapter.sapjco.service.metadata.SapJCoDataset;
import com.wellato.adapter.sapjco.service.metadata.SapJCoParam;
import com.wellato.adapter.sapjco.service.metadata.SapJCoRecord;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SapJCoServiceParamsUtil {

    private static final Logger LOGGER = LogManager.getLogger(SapJCoServiceParamsUtil.class);

    /**
     * Reads the import list of the template named by the function. The result mixes SapJCoRecord,
     * SapJCoDataset and SapJCoParam objects in metadata order, hence the List<Object> type.
     */
    public static List<Object> getServiceInputParamsForBapiFunction(BAPIFunction function, JCoDestination destination)
            throws SapJCoException {
        String functionName = function.getName();
        LOGGER.debug("Getting input params for {}", functionName);
        List<Object> inputParams = new ArrayList<>();

        try {
            JCoFunctionTemplate functionTemplate = destination.getRepository().getFunctionTemplate(functionName);
            JCoListMetaData importParameterList = functionTemplate.getImportParameterList();
            // A function without import parameters gives a null list here, so skipping it yields
            // an empty result instead of a NullPointerException.
            if (importParameterList != null) {
                inputParams.addAll(prepareParamsFromSapJCoMetadata(importParameterList));
            }
        } catch (JCoException e) {
            String errMsg = String.format("Exception while getting function template of [%s] for input params",
                    functionName);
            // Hands the repository failure to SapJCoExceptionUtil with a message naming the
            // function and which parameter kind was being read.
            SapJCoExceptionUtil.throwSapJCoException(e, errMsg);
        }

        return inputParams;
    }

    /**
     * Same steps as the input getter, but reads the export parameter list.
     */
    public static List<Object> getServiceOutputParamsForBapiFunction(BAPIFunction function, JCoDestination destination)
            throws SapJCoException {
        String functionName = function.getName();
        LOGGER.debug("Getting output params for {}", functionName);
        List<Object> outputParams = new ArrayList<>();

        try {
            JCoFunctionTemplate functionTemplate = destination.getRepository().getFunctionTemplate(functionName);
            JCoListMetaData exportParameterList = functionTemplate.getExportParameterList();
            if (exportParameterList != null) {
                outputParams.addAll(prepareParamsFromSapJCoMetadata(exportParameterList));
            }
        } catch (JCoException e) {
            String errMsg = String.format("Exception while getting function template of [%s] for output params",
                    functionName);
            SapJCoExceptionUtil.throwSapJCoException(e, errMsg);
        }

        return outputParams;
    }

    /**
     * Same steps again for the table parameter list, whose entries are the kind
     * filterTableParamsList removes by dataset name.
     */
    public static List<Object> getTableListParametersForBapiFunction(BAPIFunction function, JCoDestination destination)
            throws SapJCoException {
        String functionName = function.getName();
        LOGGER.debug("Getting table list params for {}", functionName);
        List<Object> tableListParams = new ArrayList<>();

        try {
            JCoFunctionTemplate functionTemplate = destination.getRepository().getFunctionTemplate(functionName);
            JCoListMetaData tableParameterList = functionTemplate.getTableParameterList();
            if (tableParameterList != null) {
                tableListParams.addAll(prepareParamsFromSapJCoMetadata(tableParameterList));
            }
        } catch (JCoException e) {
            String errMsg = String.format("Exception while getting function template of [%s] for table list params",
                    functionName);
            SapJCoExceptionUtil.throwSapJCoException(e, errMsg);
        }

        return tableListParams;
    }

    /**
     * Keeps each entry except SapJCoDataset entries whose name is in the set stored under
     * function.getMethodName(). Records, plain params, and all entries when the map is null or
     * lacks that key pass through. Example: with map {"create" -> {"ITEMS"}} and method "create",
     * dataset ITEMS is dropped and dataset HEADER kept. The result is a new list built from the
     * stream.
     */
    public static List<Object> filterTableParamsList(BAPIFunction function, List<Object> tableListParams) {
        Map<String, Set<String>> blackListInputParamsMeta = function.getBlackListParamsMeta();
        return tableListParams.stream().filter((param) -> {
            // drop datasets blacklisted for this method
            if (blackListInputParamsMeta != null && param instanceof SapJCoDataset
                    && blackListInputParamsMeta.containsKey(function.getMethodName())) {

                Set<String> funcPNameSet = blackListInputParamsMeta.get(function.getMethodName());
                SapJCoDataset dataset = (SapJCoDataset)param;

                return !funcPNameSet.contains(dataset.getName());
            }

            return true;
        }).collect(Collectors.toList());
    }

    /**
     * Returns an empty list unless the login type equals "SSO-LOGIN" exactly, with case
     * sensitivity. In that case it returns one header named SSO-TOKEN, and no value is set on it
     * here.
     */
    public static List<SSOHeader> createSSOHeader(SapJCoConnectionManager connManager) {
        List<SSOHeader> headers = new ArrayList<>();

        if ("SSO-LOGIN".equals(connManager.getLoginType())) {
            SSOHeader ssoTokenHeader = new SSOHeader();
            ssoTokenHeader.setName("SSO-TOKEN");
            headers.add(ssoTokenHeader);
        }

        return headers;
    }

    /**
     * Walks the fields by index. Structures and tables are filled by recursing into their row
     * metadata, so nesting depth follows the metadata. Example: scalar FLAG plus structure
     * ADDR(CITY, ZIP) yields [param FLAG, record ADDR [param CITY, param ZIP]].
     */
    private static List<Object> prepareParamsFromSapJCoMetadata(JCoMetaData metadata) {
        List<Object> serviceParams = new ArrayList<>();

        int fieldCount = metadata.getFieldCount();
        for (int i = 0; i < fieldCount; i++) {
            if (metadata.isStructure(i)) {
                SapJCoRecord record = new SapJCoRecord(metadata.getName(i));
                record.setElements(prepareParamsFromSapJCoMetadata(metadata.getRecordMetaData(i)));
                serviceParams.add(record);
            } else if (metadata.isTable(i)) {
                SapJCoDataset dataset = new SapJCoDataset(metadata.getName(i));
                dataset.setElements(prepareParamsFromSapJCoMetadata(metadata.getRecordMetaData(i)));
                serviceParams.add(dataset);
            } else {
                // Any field that is neither structure nor table is treated as a scalar parameter.
                serviceParams.add(createParam(metadata, i));
            }
        }

        return serviceParams;
    }

    /**
     * Names the parameter after the field and maps the field's Java class name to a field type
     * through SapJCoTypeUtil.
     */
    private static SapJCoParam createParam(JCoMetaData metadata, int index) {
        SapJCoParam param = new SapJCoParam(metadata.getName(index));
        String classNameOfField = metadata.getClassNameOfField(index);
        param.setFieldType(SapJCoTypeUtil.getFieldType(classNameOfField));
        return param;
    }

    /**
     * Private constructor keeps this static-only helper from being instantiated.
     */
    private SapJCoServiceParamsUtil() {
    }
}
