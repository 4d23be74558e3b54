/*
 * Holds the fixed strings this adapter passes to SAP JCo: function module names, their parameter,
 * table and field names, login and logout service names, and single sign-on markers. Everything is
 * a static constant and the class cannot be instantiated, so callers refer to the values directly.
 * RFCGroupFieldsData reads the FIELDS and DATA results of a table read through the names defined
 * here.
 */
package com.wellato.adapter.sapjco.constants;

public final class SapJCoConstants {

    /**
     * The private constructor blocks instances, since the class only carries static constants.
     */
    private SapJCoConstants() {}

    public static final String BUSINESS_OBJECT_REPOSITORY = "Business Object Repository";

    public static final String REMOTE_FUNCTION_MODULES = "Remote Function Modules";

    public static final String LOGIN_SERVICE = "LOGIN";

    public static final String LOGOUT_SERVICE = "LOGOUT";

    public static final String USERNAME = "username";

    public static final String PASSWORD = "password";

    /**
     * Cookie name under which SAP hands out its single sign-on logon ticket.
     */
    public static final String SAP_SSO_COOKIE = "MYSAPSSO2";

    public static final String SSO_TOKEN = "SSO-TOKEN";

    public static final String SSO_LOGIN = "SSO-LOGIN";

    public static final String NON_SSO_LOGIN = "NON-SSO-LOGIN";

    public static final String PARAM_RPY_BOR_TREE_INIT = "RPY_BOR_TREE_INIT";

    public static final String PARAM_FILTER_MISCELLANEOUS = "FILTER_MISCELLANEOUS";

    public static final String PARAM_FILTER_OBJECT_TYPES = "FILTER_OBJECT_TYPES";

    /**
     * ABAP flag fields treat X as set and a blank as unset.
     */
    public static final String PARAM_TICK = "X";

    public static final String PARAM_COMPHIER = "COMPHIER";

    public static final String PARAM_ALLOBJTYPS = "ALLOBJTYPS";

    public static final String PARAM_BOR_TREE = "BOR_TREE";

    public static final String RPY_OBJECTTYPE_READ = "RPY_OBJECTTYPE_READ";

    public static final String PARENT = "PARENT";

    public static final String INT_ID = "INT_ID";

    public static final String IS_IMPLEM = "IS_IMPLEM";

    public static final String ID = "ID";

    public static final String SHORT_TEXT = "SHORT_TEXT";

    public static final String ISAPI = "ISAPI";

    public static final String ABAPNAME = "ABAPNAME";

    public static final String EVENTS = "EVENTS";

    public static final String METHODS = "METHODS";

    public static final String ATTRIBUTES = "ATTRIBUTES";

    public static final String INTERFACES = "INTERFACES";

    public static final String WITH_SAPSCRIPT_DOCUMENTATION = "WITH_SAPSCRIPT_DOCUMENTATION";

    public static final String WITH_TEXTS = "WITH_TEXTS";

    public static final String WITH_EXCEPTIONS = "WITH_EXCEPTIONS";

    public static final String WITH_PARAMETERS = "WITH_PARAMETERS";

    public static final String OBJECTTYPE_ID = "OBJECTTYPE_ID";

    public static final String STEXT = "STEXT";

    public static final String GROUPS = "GROUPS";

    public static final String RFC_GROUP_SEARCH = "RFC_GROUP_SEARCH";

    public static final String APPL = "APPL";

    public static final String RFC_FUNCTION_SEARCH_WITHGROUP = "RFC_FUNCTION_SEARCH_WITHGROUP";

    /**
     * Generic table-read function module; QUERY_TABLE names the table to read, and its FIELDS and
     * DATA tables return column layout and row contents.
     */
    public static final String RFC_READ_TABLE = "RFC_READ_TABLE";

    public static final String QUERY_TABLE = "QUERY_TABLE";

    public static final String TLIBT = "TLIBT";

    public static final String DATA = "DATA";

    public static final String FIELDS = "FIELDS";

    public static final String FUNCTIONS = "FUNCTIONS";

    /**
     * A single blank character, which is distinct from an empty string.
     */
    public static final String SPACE = " ";

    public static final String GROUPNAME = "GROUPNAME";

    public static final String FUNCNAME = "FUNCNAME";

    /**
     * SPRAS, AREA and AREAT are the three TLIBT columns RFCGroupFieldsData accepts; it matches
     * them against each FIELDS row's FIELDNAME value.
     */
    public static final String LANGUAGE_VALUE = "SPRAS";

    public static final String GROUP_NAME_VALUE = "AREA";

    public static final String GROUP_DESCRIPTION_VALUE = "AREAT";

    /**
     * FIELDNAME, LENGTH and OFFSET are the FIELDS columns that say where each column sits inside a
     * DATA row.
     */
    public static final String FIELD_NAME = "FIELDNAME";

    public static final String LENGTH = "LENGTH";

    public static final String OFFSET = "OFFSET";

    /**
     * WA is the DATA column that holds a whole row as one fixed-width string, which is sliced by
     * offset and length.
     */
    public static final String GROUP_CONCATENATED_FIELD_NAME = "WA";

    public static final String ELEM_TYPE = "ELEMTYPE";

    public static final String METHOD = "METHOD";

    public static final String METHOD_PARAMS = "METHODPARAMS";

    public static final String BAPI_TRANSACTION_COMMIT_FUNCTION = "BAPI_TRANSACTION_COMMIT";

    /**
     * Kept as a string so its leading zeros survive.
     */
    public static final String ROOT_BOR_MODULE_ID = "000001";

}
