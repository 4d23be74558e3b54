/*
 * Turns credentials and configured connection properties into a cached SAP JCo destination, then
 * runs a remote function on it, converting between plain Java values and JCo records in both
 * directions. A caller normally calls getDestination (or createDestinationIfNotPresent with
 * properties from validateAndGetProperties), then processInputParams, executeBapiFunction and
 * processOutputParams, in that order. Inputs go in as nested maps and lists, which become
 * structures and tables. Outputs come back the same way, with every scalar turned into a string.
 * Destinations are shared through the destination manager, keyed by a hash of the full property
 * set, credentials included.
 */
package com.wellato.adapter.sapjco.utils;

import com.wellato.adapter.commons.utils.AdapterUtils;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.sapjco.SapJCoConnectionManager;
import com.wellato.adapter.sapjco.core.SapJcoDestinationProviderManager;
import com.wellato.adapter.sapjco.core.SapJcoDestinationProviderManagerFactory;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.sap.conn.jco.JCoContext;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SapJCoRuntimeUtils {

    private static final Logger LOGGER = LogManager.getLogger(SapJCoRuntimeUtils.class);

    /**
     * Adds per-call credentials to the shared connection properties before hashing, so each
     * distinct user or token gets its own destination. The SSO branch sends the token instead of a
     * password.
     */
    public static JCoDestination getDestination(SapJCoConnectionManager connManager, Context context,
            Map<String, Object> inputMap) throws SapJCoException {
        LOGGER.debug("Inside getDestination().");

        Properties properties = SapJCoConnectionUtils.getSapJCoConnectionProperties(connManager);
        String username = getAuthProperty("username", inputMap, context);

        // The login type must equal "SSO-LOGIN" exactly; any other value, null included, takes the
        // user and password branch.
        if ("SSO-LOGIN".equals(connManager.getLoginType())) {
            String ssoToken = getAuthProperty("SSO-TOKEN", inputMap, context);
            properties.setProperty("jco.destination.user_id", username);
            properties.put("jco.client.mysapsso2", ssoToken);
        } else {
            String secret = getAuthProperty("password", inputMap, context);
            properties.put("jco.client.user", username);
            properties.put("jco.client.passwd", secret);
        }

        return createDestinationIfNotPresent(properties);
    }

    /**
     * Reuses the destination registered under the properties hash if there is one; otherwise it
     * registers these properties under that hash first and then fetches it. Two calls with
     * identical properties therefore get the same destination. A JCoException is passed to
     * SapJCoExceptionUtil.throwSapJCoException.
     */
    public static JCoDestination createDestinationIfNotPresent(Properties properties) throws SapJCoException {
        String hash = SapJCoConnectionUtils.createHashFromProperties(properties);
        SapJcoDestinationProviderManager destinationManager = SapJcoDestinationProviderManagerFactory
                .getDestinationManager();

        JCoDestination destination = null;
        try {
            if (destinationManager.isDestinationAvailable(hash)) {
                LOGGER.debug("Found the destination with hash {}", hash);
                destination = destinationManager.getDestination(hash);
            } else {
                LOGGER.debug("Creating a new destination with hash {}", hash);
                destinationManager.addDestination(hash, properties);
                destination = destinationManager.getDestination(hash);
            }
        } catch (JCoException e) {
            SapJCoExceptionUtil.throwSapJCoException(e, "Exception while fetching destination.");
        }

        return destination;
    }

    /**
     * Looks the function up in the destination's repository and fills its inputs from inputMap. A
     * List value goes to the table parameters only when a table list exists and declares a field
     * with that key. Any other value goes to the import parameters. For example, {"ITEMS": [..]}
     * with ITEMS declared as a table parameter fills that table, while an undeclared ITEMS is
     * treated as a table-typed import.
     */
    public static JCoFunction processInputParams(JCoDestination destination, String functionName,
            Map<String, Object> inputMap) throws SapJCoException {
        try {
            JCoFunction function = destination.getRepository().getFunction(functionName);
            if (function == null) {
                throw new SapJCoException(String.format("Function [%s] not found in the repository.", functionName));
            }
            // The table list is read once and can be null when the function has no table
            // parameters, hence the null check inside the loop.
            JCoParameterList tableParameterList = function.getTableParameterList();
            inputMap.forEach((name, value) -> {
                JCoParameterList parameterList = null;
                if (value instanceof List) {
                    parameterList = tableParameterList != null && tableParameterList.getMetaData().hasField(name)
                            ? tableParameterList
                            : function.getImportParameterList();
                } else {
                    parameterList = function.getImportParameterList();
                }
                processInputParam(name, value, parameterList);
            });

            return function;
        } catch (JCoException e) {
            SapJCoExceptionUtil.throwSapJCoException(e, "Exception processing input params");
        }
        return null;
    }

    /**
     * When the caller already holds a stateful context on the destination, the function runs
     * inside it and committing is left to the caller. Otherwise it runs together with a commit
     * call.
     */
    public static void executeBapiFunction(JCoDestination destination, JCoFunction function) throws SapJCoException {
        LOGGER.debug("Executing BAPI function {}", function.getName());
        try {
            if (JCoContext.isStateful(destination)) {
                LOGGER.debug("Stateful execution.");
                function.execute(destination);
            } else {
                executeAutoCommit(destination, function);
            }
        } catch (JCoException e) {
            String errMsg = String.format("Exception while getting bapi function : %s", function.getName());
            SapJCoExceptionUtil.throwSapJCoException(e, errMsg);
        }
    }

    /**
     * Export parameters are collected first and table parameters second into one map, so a table
     * entry overwrites an export entry with the same name. A null list is skipped.
     */
    public static Map<String, Object> processOutputParams(JCoFunction function) {
        JCoParameterList exportParameterList = function.getExportParameterList();
        JCoParameterList tableParameterList = function.getTableParameterList();
        Map<String, Object> resultantParams = new HashMap<>();
        if (exportParameterList != null) {
            LOGGER.debug("Processing export paramter list");
            processJCoParameterList(resultantParams, exportParameterList);
        }
        if (tableParameterList != null) {
            LOGGER.debug("Processing table paramter list");
            processJCoParameterList(resultantParams, tableParameterList);
        }

        return resultantParams;
    }

    /**
     * Stores the credentials in the context's internal session data under the same key names that
     * getAuthProperty looks up, then writes the map back under INTERNAL_SESSION_DATA.
     */
    public static void populateContextWithAuthProperties(String username, String secret, String ssoToken,
            Context context) {
        Map<String, Object> internalSessionData = AdapterUtils.getInternalSessionData(context);
        internalSessionData.put("username", username);
        internalSessionData.put("password", secret);
        internalSessionData.put("SSO-TOKEN", ssoToken);
        context.put("INTERNAL_SESSION_DATA", internalSessionData);
    }

    /**
     * Requires a non-blank username and secret even for SSO, because there the secret is exchanged
     * at the portal endpoint for a token. Only that token and the user id end up in the
     * properties, not the secret.
     */
    public static Properties validateAndGetProperties(SapJCoConnectionManager connManager, String username,
            String secret) throws SapJCoException {
        if (StringUtils.isBlank(username) || StringUtils.isBlank(secret)) {
            throw new SapJCoException("Username or Password is missing.");
        } else {
            Properties properties = SapJCoConnectionUtils.getSapJCoConnectionProperties(connManager);

            if ("SSO-LOGIN".equals(connManager.getLoginType())) {
                LOGGER.debug("Connection is configured with SSO Login.");
                String ssoEndpointUrl = SapJCoConnectionUtils.getSSOEndpointUrl(connManager.getPortalHost(),
                        connManager.getPortalPort());
                String ssoToken = SapJCoConnectionUtils.getSSOToken(ssoEndpointUrl, username, secret);
                properties.setProperty("jco.destination.user_id", username);
                properties.setProperty("jco.client.mysapsso2", ssoToken);
            } else {
                properties.setProperty("jco.client.user", username);
                properties.setProperty("jco.client.passwd", secret);
            }

            return properties;
        }
    }

    /**
     * Recursively copies one value onto a JCo record. A Map fills the structure of that name entry
     * by entry, a List fills the table of that name row by row, and anything else is set as a
     * scalar field. For example, {"HEADER": {"DOC_TYPE": "TA"}} sets DOC_TYPE on the HEADER
     * structure.
     */
    private static void processInputParam(String name, Object value, JCoRecord bapiRecord) {
        LOGGER.debug("Processing input param {}", name);

        if (value instanceof Map) {
            LOGGER.debug("Processing the value as a record.");

            @SuppressWarnings("unchecked")
            Map<String, Object> record = (Map<String, Object>) value;
            JCoStructure structure = bapiRecord.getStructure(name);

            record.forEach((recordEntryName, recordEntryValue) -> {
                processInputParam(recordEntryName, recordEntryValue, structure);
            });
        } else if (value instanceof List) {
            LOGGER.debug("Processing the value as a collection.");

            @SuppressWarnings("unchecked")
            List<Object> collection = (List<Object>) value;
            JCoTable table = bapiRecord.getTable(name);
            // All rows are appended before the loop. Each element is then written to the current
            // row before nextRow advances, so element i lands in appended row i.
            table.appendRows(collection.size());

            collection.forEach(row -> {
                if (row instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> recordAsMap = (Map<String, Object>) row;
                    recordAsMap.forEach((recordEntryName, recordEntryValue) -> {
                        processInputParam(recordEntryName, recordEntryValue, table);
                    });
                }
                // nextRow runs even for a non-map element, leaving that row empty but keeping row
                // positions aligned with list positions.
                table.nextRow();
            });
        } else {
            LOGGER.debug("Processing the value as a param.");

            bapiRecord.setValue(name, value);
        }
    }

    /**
     * Reverse of processInputParam. Structures become nested maps, tables become lists holding one
     * map per row, and scalars become strings or null. Each child container is put into the result
     * before it is filled and is filled by reference.
     */
    private static void processJCoParameterList(Map<String, Object> resultMap, JCoRecord parameterList) {
        JCoFieldIterator fieldIterator = parameterList.getFieldIterator();
        while (fieldIterator.hasNextField()) {

            JCoField nextField = fieldIterator.nextField();
            if (nextField.isStructure()) {
                JCoStructure structure = nextField.getStructure();
                Map<String, Object> record = new HashMap<>();
                resultMap.put(nextField.getName(), record);
                processJCoParameterList(record, structure);
            } else if (nextField.isTable()) {
                JCoTable table = nextField.getTable();
                List<Object> collection = new ArrayList<>();
                resultMap.put(nextField.getName(), collection);

                for (int i = 0; i < table.getNumRows(); i++) {
                    // setRow moves the table cursor, so the recursive call's field iterator reads
                    // that row's columns. A two-row table yields a list of two maps.
                    table.setRow(i);
                    Map<String, Object> recordUnderTable = new HashMap<>();
                    collection.add(recordUnderTable);
                    processJCoParameterList(recordUnderTable, table);
                }
            } else {
                // Every scalar is converted with toString, so a numeric 5 comes back as "5".
                String value = nextField.getValue() != null ? nextField.getValue().toString() : null;
                resultMap.put(nextField.getName(), value);
            }
        }
    }

    /**
     * The begin/end bracket keeps the function and BAPI_TRANSACTION_COMMIT in the same session, so
     * the commit applies to the work just done. The finally block ends the context even when
     * either execute throws.
     */
    private static void executeAutoCommit(JCoDestination dest, JCoFunction function) throws JCoException {
        LOGGER.debug("Executing commit function after bapi function execution.");

        try {
            // Run the BAPI function and the commit within the same context
            JCoFunction bapiTransactionCommit = dest.getRepository().getFunction("BAPI_TRANSACTION_COMMIT");
            JCoContext.begin(dest);
            function.execute(dest);

            // Execute the BAPI call to commit
            bapiTransactionCommit.execute(dest);
        } finally {
            JCoContext.end(dest);
        }
    }

    /**
     * A non-blank value in inputMap takes precedence. A missing or blank one falls back to the
     * context's session token of the same name, and if both are blank an exception names the
     * property.
     */
    private static String getAuthProperty(String name, Map<String, Object> inputMap, Context context)
            throws SapJCoException {
        String value = inputMap.containsKey(name) ? (String) inputMap.get(name) : null;
        value = StringUtils.isBlank(value) ? (String) context.getSessionToken(name) : value;

        if (StringUtils.isBlank(value)) {
            String errMsg = String.format("Missing auth property [%s]", name);
            throw new SapJCoException(errMsg);
        }

        return value;
    }

    /**
     * Private constructor; the class only offers static methods.
     */
    private SapJCoRuntimeUtils() {
    }
}
