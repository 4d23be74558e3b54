/*
 * Stand-in SAP system (a real one cannot run here): its users, function templates and data come from the data
 * file sap-system.json; it logs users on by password or by the SSO tickets that it issues to the SSO portal
 * stand-in, and runs each of its functions on the inputs it is given.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoField;
import com.sap.conn.jco.JCoFieldIterator;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoFunctionTemplate;
import com.sap.conn.jco.JCoListMetaData;
import com.sap.conn.jco.JCoMetaData;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SapSystem {

    private static SapSystem instance;

    private final JsonObject data;

    /**
     * Tickets live only in this in-memory map and never expire, whereas a real SAP logon ticket is
     * a signed token with a validity period that the system checks without keeping a list of
     * issued tickets.
     */
    private final Map<String, String> usersByTicket = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    private SapSystem(JsonObject data) {
        this.data = data;
    }

    /** @return the stand-in system, loaded from sap-system.json on the class path on first use */
    public static synchronized SapSystem get() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(SapSystem.class.getResourceAsStream("/sap-system.json"),
                    StandardCharsets.UTF_8)) {
                instance = new SapSystem(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /**
     * Logs a user on with a ticket, or else with user and password.
     *
     * @return the user that is logged on
     * @throws JCoException
     *             with group JCO_ERROR_LOGON_FAILURE for an unknown ticket, user or password
     */
    public String logon(String user, String password, String ticket) throws JCoException {
        if (ticket != null) {
            String ticketUser = usersByTicket.get(ticket);
            if (ticketUser == null) {
                throw new JCoException(JCoException.JCO_ERROR_LOGON_FAILURE, "Logon ticket is not valid");
            }
            return ticketUser;
        }
        if (!isKnown(user, password)) {
            throw new JCoException(JCoException.JCO_ERROR_LOGON_FAILURE, "Name or password is incorrect");
        }
        return user;
    }

    /** @return a new SSO ticket for the user, or null for an unknown user or password */
    public String issueTicket(String user, String password) {
        if (!isKnown(user, password)) {
            return null;
        }
        byte[] bytes = new byte[30];
        random.nextBytes(bytes);
        String ticket = Base64.getEncoder().encodeToString(bytes);
        usersByTicket.put(ticket, user);
        return ticket;
    }

    private boolean isKnown(String user, String password) {
        JsonElement knownPassword = user == null ? null : data.getAsJsonObject("users").get(user);
        return knownPassword != null && knownPassword.getAsString().equals(password);
    }

    public JCoFunctionTemplate getFunctionTemplate(String name) throws JCoException {
        JsonObject function = data.getAsJsonObject("functions").getAsJsonObject(name);
        if (function == null) {
            throw new JCoException(JCoException.JCO_ERROR_FUNCTION_NOT_FOUND, "Function " + name + " not found");
        }
        return new JCoFunctionTemplate(name, createList(function, "import"), createList(function, "export"),
                createList(function, "tables"));
    }

    private JCoListMetaData createList(JsonObject function, String kind) {
        JsonObject fields = function.getAsJsonObject(kind);
        if (fields == null) {
            return null;
        }
        JCoListMetaData list = new JCoListMetaData(kind);
        addFields(list, fields);
        return list;
    }

    /** A field's type is an elementary type, the name of a structure type, or [name] for a table of it. */
    private void addFields(JCoMetaData metaData, JsonObject fields) {
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            boolean table = field.getValue().isJsonArray();
            String typeName = (table ? field.getValue().getAsJsonArray().get(0) : field.getValue()).getAsString();
            JsonObject structureType = data.getAsJsonObject("types").getAsJsonObject(typeName);
            if (structureType == null) {
                metaData.add(field.getKey(), typeName, null);
            } else {
                JCoMetaData recordMetaData = new JCoMetaData(typeName);
                addFields(recordMetaData, structureType);
                metaData.add(field.getKey(), table ? JCoMetaData.TYPE_TABLE : JCoMetaData.TYPE_STRUCTURE,
                        recordMetaData);
            }
        }
    }

    /**
     * Runs a function for a logged-on user: reads its imports and tables, writes its exports and tables.
     */
    public void execute(JCoFunction function, String user) throws JCoException {
        JCoParameterList imports = function.getImportParameterList();
        JCoParameterList exports = function.getExportParameterList();
        JCoParameterList tables = function.getTableParameterList();
        switch (function.getName()) {
            case "RPY_BOR_TREE_INIT":
                addBorNodes(tables.getTable("BOR_TREE"), data.getAsJsonObject("borTree"), "000000", 0,
                        "X".equals(imports.getStructure("FILTER_OBJECT_TYPES").getValue("ALLOBJTYPS")),
                        "X".equals(imports.getStructure("FILTER_MISCELLANEOUS").getValue("COMPHIER")));
                break;
            case "RFC_FUNCTION_SEARCH_WITHGROUP":
                String group = imports.getValue("GROUPNAME").toString().trim();
                for (JsonElement entry : data.getAsJsonArray("functionDirectory")) {
                    if (group.isEmpty() || group.equals(entry.getAsJsonObject().get("GROUPNAME").getAsString())) {
                        appendRow(tables.getTable("FUNCTIONS"), entry.getAsJsonObject());
                    }
                }
                break;
            case "RFC_READ_TABLE":
                // Only QUERY_TABLE is read here, so every row and every field of the table comes
                // back; the real RFC_READ_TABLE also applies the OPTIONS where-clause, the FIELDS
                // selection, DELIMITER, ROWCOUNT and ROWSKIPS.
                readTable(lookup("tables", imports.getValue("QUERY_TABLE"), "TABLE_NOT_AVAILABLE"), tables);
                break;
            case "RPY_OBJECTTYPE_READ":
                JsonObject objectType = lookup("objectTypes", imports.getValue("OBJECTTYPE_ID"), "OBJECT_NOT_FOUND");
                if (tables.isActive("METHODS")) {
                    appendRows(tables.getTable("METHODS"), objectType.getAsJsonArray("methods"));
                }
                if (tables.isActive("METHODPARAMS") && "X".equals(imports.getValue("WITH_PARAMETERS"))) {
                    appendRows(tables.getTable("METHODPARAMS"), objectType.getAsJsonArray("methodParams"));
                }
                break;
            case "BAPI_COMPANYCODE_GETLIST":
                appendRows(tables.getTable("COMPANYCODE_LIST"), data.getAsJsonArray("companyCodes"));
                break;
            case "BAPI_COMPANYCODE_GETDETAIL":
                getCompanyCodeDetail(imports.getValue("COMPANYCODEID").toString().trim(), exports);
                break;
            case "STFC_STRUCTURE":
                JCoStructure importStruct = imports.getStructure("IMPORTSTRUCT");
                copy(importStruct, exports.getStructure("ECHOSTRUCT"));
                exports.setValue("RESPTEXT", "Stand-in SAP system: STFC_STRUCTURE called by user " + user);
                JCoTable rfcTable = tables.getTable("RFCTABLE");
                rfcTable.appendRows(1);
                copy(importStruct, rfcTable);
                break;
            case "STFC_DEEP_TABLE":
                JCoTable importTab = imports.getTable("IMPORT_TAB");
                JCoTable exportTab = exports.getTable("EXPORT_TAB");
                for (int row = 0; row < importTab.getNumRows(); row++) {
                    importTab.setRow(row);
                    exportTab.appendRows(1);
                    copy(importTab, exportTab);
                }
                exports.setValue("RESPTEXT", "Stand-in SAP system: STFC_DEEP_TABLE called by user " + user);
                break;
            default:
                // BAPI_TRANSACTION_COMMIT: the stand-in keeps no open work to commit, and its RETURN stays blank
        }
    }

    /** Numbers the nodes depth-first; a row for each object type, and each hierarchy node, that is asked for. */
    private int addBorNodes(JCoTable tree, JsonObject node, String parentId, int lastId, boolean objectTypes,
            boolean hierarchy) {
        String id = String.format("%06d", ++lastId);
        if (node.has("INT_ID") ? objectTypes : hierarchy) {
            appendRow(tree, node);
            tree.setValue("ID", id);
            tree.setValue("PARENT", parentId);
        }
        JsonArray children = node.getAsJsonArray("children");
        if (children != null) {
            for (JsonElement child : children) {
                lastId = addBorNodes(tree, child.getAsJsonObject(), id, lastId, objectTypes, hierarchy);
            }
        }
        return lastId;
    }

    /** FIELDS gets each field's name, offset and length; DATA each row's fields laid side by side. */
    private static void readTable(JsonObject table, JCoParameterList tables) {
        JCoTable fields = tables.getTable("FIELDS");
        JCoTable rows = tables.getTable("DATA");
        JsonObject lengths = table.getAsJsonObject("fields");
        int offset = 0;
        for (Map.Entry<String, JsonElement> field : lengths.entrySet()) {
            fields.appendRows(1);
            fields.setValue("FIELDNAME", field.getKey());
            fields.setValue("OFFSET", String.format("%06d", offset));
            fields.setValue("LENGTH", String.format("%06d", field.getValue().getAsInt()));
            offset += field.getValue().getAsInt();
        }
        for (JsonElement row : table.getAsJsonArray("rows")) {
            StringBuilder line = new StringBuilder();
            for (Map.Entry<String, JsonElement> field : lengths.entrySet()) {
                JsonElement value = row.getAsJsonObject().get(field.getKey());
                int length = field.getValue().getAsInt();
                line.append(String.format("%-" + length + "." + length + "s", value == null ? "" : value.getAsString()));
            }
            rows.appendRows(1);
            rows.setValue("WA", line.toString().stripTrailing());
        }
    }

    private void getCompanyCodeDetail(String companyCodeId, JCoParameterList exports) {
        for (JsonElement companyCode : data.getAsJsonArray("companyCodes")) {
            if (companyCodeId.equals(companyCode.getAsJsonObject().get("COMP_CODE").getAsString())) {
                fill(exports.getStructure("COMPANYCODE_DETAIL"), companyCode.getAsJsonObject());
                return;
            }
        }
        JCoStructure result = exports.getStructure("RETURN");
        result.setValue("TYPE", "E");
        result.setValue("MESSAGE", "Company code " + companyCodeId + " does not exist");
    }

    private JsonObject lookup(String section, Object key, String abapException) throws JCoException {
        JsonObject entry = data.getAsJsonObject(section).getAsJsonObject(key.toString().trim());
        if (entry == null) {
            throw new JCoException(JCoException.JCO_ERROR_ABAP_EXCEPTION, abapException + ": " + key);
        }
        return entry;
    }

    private static void appendRows(JCoTable table, JsonArray rows) {
        for (JsonElement row : rows) {
            appendRow(table, row.getAsJsonObject());
        }
    }

    private static void appendRow(JCoTable table, JsonObject row) {
        table.appendRows(1);
        fill(table, row);
    }

    /** Sets the record's fields from the values of the same names; other values are left out. */
    private static void fill(JCoRecord record, JsonObject values) {
        for (Map.Entry<String, JsonElement> value : values.entrySet()) {
            if (record.getMetaData().hasField(value.getKey()) && value.getValue().isJsonPrimitive()) {
                record.setValue(value.getKey(), value.getValue().getAsString());
            }
        }
    }

    private static void copy(JCoRecord from, JCoRecord to) {
        JCoFieldIterator fields = from.getFieldIterator();
        while (fields.hasNextField()) {
            JCoField field = fields.nextField();
            to.setValue(field.getName(), field.getValue());
        }
    }
}
