package com.wellato.adapter.sapjco.utils;

import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.sapjco.BAPIFunction;
import com.wellato.adapter.sapjco.SapJCoModule;
import com.wellato.adapter.sapjco.SapJCoRFCModule;
import com.wellato.adapter.sapjco.SapJCoRFCSubModule;
import com.wellato.adapter.sapjco.core.RFCGroupFieldsData;
import com.wellato.adapter.sapjco.core.RFCMappings;
import com.wellato.adapter.sapjco.core.SapJCoContext;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.wellato.adapter.sapjco.service.metadata.SapJCoParam;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoParameterList;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.JCoTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Contains util methods for SAP JCO operations like fetching available entities
 * under the specified SAP source, and so on
 *
 */
public final class SapJCoMetadataExplorerUtil {

  private static final Logger LOGGER = LogManager.getLogger(SapJCoMetadataExplorerUtil.class);

  /**
   * Paired by index with RFC_MODULE_DESC, so both arrays must keep the same length and order. The
   * empty id is a real key and pairs with the first description.
   */
  private static final String[] RFC_MODULE_ID =
      new String[] {
        "",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "P",
        "Q",
        "R",
        "S",
        "U",
        "V",
        "W",
        "Y",
        "Z"
      };

  /**
   * Must hold at least as many entries as RFC_MODULE_ID, or the static block throws
   * ArrayIndexOutOfBoundsException. Entries past that length are ignored.
   */
  private static final String[] RFC_MODULE_DESC =
      new String[] {
        "Cross-Application",
        "Asset Accounting",
        "Business Information Warehouse",
        "PPC",
        "DASS (control station)",
        "RIVA",
        "Financial accounting",
        "General ledger",
        "Personnel Planning",
        "Plant maintenance",
        "Publishing",
        "Cost accounting",
        "Inventory management",
        "Materials management",
        "Hospital",
        "Human Resources",
        "QSS (Quality assurance)",
        "Unknown application",
        "Basis",
        "Enterprise Data Model",
        "Sales",
        "MMS (Merchandise mgt. system)",
        "Customer head office",
        "Customer branch"
      };

  /**
   * A HashMap, so iterating it does not follow the array order.
   */
  private static final Map<String, String> RFC_MAPPINGS = new HashMap<>();

  static {
    for (int i = 0; i < RFC_MODULE_ID.length; i++) {
      RFC_MAPPINGS.put(RFC_MODULE_ID[i], RFC_MODULE_DESC[i]);
    }
  }

  private static final List<String> TYPES_LIST = Arrays.asList("A", "T", "I");

  /**
   * Always returns exactly two string params, username then password, as a new list on each call.
   */
  public static List<Object> getServiceInputParamsForStaticServices() {
    List<Object> serviceInputParams = new ArrayList<>();
    SapJCoParam username = new SapJCoParam("username");
    username.setFieldType(FieldType.STRING);
    serviceInputParams.add(username);

    SapJCoParam secret = new SapJCoParam("password");
    secret.setFieldType(FieldType.STRING);
    serviceInputParams.add(secret);

    return serviceInputParams;
  }

  /**
   * Retrieves the BOR tree.(This is a tree structure containing all BOR modules(EF0H etc.)
   *
   * @return the BOR_TREE table
   * @throws SapJCoException If any exception occurs while fetching the tree
   */
  public static JCoTable createTableForBORTree(SapJCoContext sapJCoContext) throws SapJCoException {
    JCoTable borTable = null;
    try {
      JCoFunction borFunction =
          sapJCoContext.getDestination().getRepository().getFunction("RPY_BOR_TREE_INIT");
      JCoParameterList importParameterList = borFunction.getImportParameterList();

      // get the structure for allObjType
      JCoStructure objTypes = importParameterList.getStructure("FILTER_OBJECT_TYPES");
      // "X" sets the flag, which widens the tree to all object types.
      objTypes.setValue("ALLOBJTYPS", "X");

      // get the structure for and put value for comphir
      JCoStructure miscType = importParameterList.getStructure("FILTER_MISCELLANEOUS");
      // "X" sets the COMPHIER filter flag.
      miscType.setValue("COMPHIER", "X");

      // execute the functionality
      borFunction.execute(sapJCoContext.getDestination());

      // get the table named bor_tree
      borTable = borFunction.getTableParameterList().getTable("BOR_TREE");
    } catch (JCoException e) {
      // On a JCoException the helper is relied on to raise SapJCoException. The null initial value
      // is returned only if it does not.
      SapJCoExceptionUtil.throwSapJCoException(e, "Excepton while fetching bor tree.");
    }
    return borTable;
  }

  /**
   * RFC module (EF0F and other) info is fetched as JCo table, which is understandable by SAP. The
   * output table is used for constructing the UI entity tree from here onwards
   *
   * @return Returns the RFC module info in form of a JCo table
   * @throws SapJCoException If any exception occurs while accessing
   */
  public static JCoTable createTableForRFC(SapJCoContext sapJCoContext) throws SapJCoException {
    JCoTable rfmTable = null;
    try {
      JCoFunction rfmFunction =
          sapJCoContext
              .getDestination()
              .getRepository()
              .getFunction("RFC_FUNCTION_SEARCH_WITHGROUP");
      JCoParameterList importParam = rfmFunction.getImportParameterList();
      // Sends a single blank, not an empty string, as the group name.
      importParam.setValue("GROUPNAME", " ");
      rfmFunction.execute(sapJCoContext.getDestination());
      // Each row is one function, and its APPL and GROUPNAME values are later used to group it.
      rfmTable = rfmFunction.getTableParameterList().getTable("FUNCTIONS");
    } catch (JCoException e) {
      // On a JCoException the helper is relied on to raise SapJCoException. The null initial value
      // is returned only if it does not.
      SapJCoExceptionUtil.throwSapJCoException(e, "Excepton while retrieving RFC tree.");
    }
    return rfmTable;
  }

  /**
   * Retrieves row ids of all BOR modules defined under the specified parentId in the BOR Jco table.
   * Based on these row ids, creates the SAP modules
   *
   * @param rootModuleId the parent module ID for fetching all BOR modules under it
   */
  public static List<SapJCoModule> getSapJCoModulesUnderBOR(JCoTable borTable, String rootModuleId) {

    // Rebuilds the whole parent mapping on every call. When this returns, the table cursor sits on
    // the last child row.
    Map<String, List<String>> borMappings = getBorMappings(borTable);
    List<SapJCoModule> modules = new ArrayList<>();
    List<String> childRowIds = borMappings.get(rootModuleId);
    if (childRowIds == null) {
      return modules;
    }
    for (int index = 0; index < childRowIds.size(); index++) {
      borTable.setRow(Integer.parseInt(childRowIds.get(index)));
      SapJCoModule module = createSapJCoModule(borTable);
      // A child's own children are looked up by its ID in the same mapping. The result is null
      // when it has none.
      module.setChildRowMappings(borMappings.get(module.getModuleId()));
      modules.add(module);
    }
    return modules;
  }

  /**
   * Generates a map containing all BOR Modules within a SAP table, with Id(EF0Y id, EFZ0 etc.) as
   * its key. These ids are the 'parent ids' for child BOR modules
   *
   * @param borTable Contains all BOR modules (EF0H etc.) info of one SAP system in Jco table format
   * @return Returns the mapping in a Map
   */
  public static Map<String, List<String>> getBorMappings(JCoTable borTable) {
    Map<String, List<String>> borMappings = new HashMap<>();

    for (int rowId = 0; rowId < borTable.getNumRows(); rowId++) {
      borTable.setRow(rowId);
      // String.valueOf turns a null PARENT into the key "null", so such rows group under that
      // string.
      String parentId = String.valueOf(borTable.getValue("PARENT"));
      addMapping(borMappings, parentId, rowId);
    }
    return borMappings;
  }

  /**
   * Iterates through all RFC modules(I, L etc.) defined in the SAP system and then returns the list
   * containing all these RFC modules as its entry
   *
   * @param rfcTable Contains all RFC module info corresponding to one system
   * @return Returns the list containing all RFC modules as its entry
   */
  public static List<SapJCoRFCModule> getSapJCoModulesUnderRFM(JCoTable rfcTable) {

    List<SapJCoRFCModule> modules = new ArrayList<>();
    RFCMappings rfcMappings = getRFCMappings(rfcTable);
    Map<String, List<String>> rfcChildMappings = rfcMappings.getRowIdsByAppType();
    Map<String, List<String>> rowIdsByGroupName = rfcMappings.getRowIdsByGroupName();
    // Builds one module per known id, including ids with no rows, whose child row ids are then
    // null. Iteration order follows the HashMap, not the arrays. Every module gets the same group
    // mapping, which spans all application types.
    RFC_MAPPINGS.forEach(
        (moduleId, moduleDesc) -> {
          SapJCoRFCModule module = new SapJCoRFCModule();
          module.setName(moduleDesc);
          module.setDisplayName(moduleDesc);
          module.setModuleId(moduleId);
          module.setChildRowIds(rfcChildMappings.get(moduleId));
          module.setFunctionMappingsByGroupName(rowIdsByGroupName);
          modules.add(module);
        });

    return modules;
  }

  /**
   * Analyzes the input JCo table and then generates the list containing all submodules related to a
   * particular module
   *
   * @param table Contains JCo table corresponding to one system
   * @return Returns the list containing all submodules related to a particular module
   */
  public static List<SapJCoModule> getChildSapJCoModules(
      JCoTable table, Map<String, List<String>> mappings, String parentModuleId) {
    List<SapJCoModule> childModules = new ArrayList<>();
    // A parent with no mapping yields an empty list. The table cursor is moved to each child row
    // in turn.
    List<String> childRowIds = mappings.get(parentModuleId);
    if (childRowIds != null) {
      childRowIds.forEach(
          rowId -> {
            table.setRow(Integer.parseInt(rowId));
            SapJCoModule module = createSapJCoModule(table);
            module.setChildRowMappings(mappings.get(module.getModuleId()));
            childModules.add(module);
          });
    }
    return childModules;
  }

  /**
   * Creates and returns the SAP JCo module object from the given Jco table
   *
   * @param borTable Jco table of one SAP system
   * @return Returns the created SAP JCO module object
   */
  public static SapJCoModule createSapJCoModule(JCoTable borTable) {

    SapJCoModule module = new SapJCoModule();
    // The casts expect these columns to hold strings. Each value is read from the row the cursor
    // is on, so the caller must set the row first.
    String moduleName = (String) borTable.getValue("SHORT_TEXT");
    String id = (String) borTable.getValue("ID");
    Object implemented = borTable.getValue("IS_IMPLEM");
    // Only the value "X" counts as implemented. A null or any other value gives false.
    boolean isImplemented = implemented != null && "X".equals(String.valueOf(implemented));
    String objectTypeId = (String) borTable.getValue("INT_ID");

    module.setObjectId(objectTypeId);
    module.setImplemented(isImplemented);
    module.setName(moduleName);
    module.setDisplayName(moduleName);
    module.setModuleId(id);

    return module;
  }

  public static List<BAPIFunction> getBAPIFunctions(
      String objectTypeId, JCoDestination destination) throws SapJCoException {

    List<BAPIFunction> bapiFunctions = new ArrayList<>();
    // A blank id returns an empty list without any remote call.
    if (StringUtils.isBlank(objectTypeId)) {
      return bapiFunctions;
    }

    try {
      JCoTable functionsTable = getJCoTableForBorBapis(objectTypeId, destination);
      // A second remote read of the same object type, this time with parameters. The resulting map
      // is shared by every function built below.
      Map<String, Set<String>> blackListInputParamsMeta =
          prepareBlackListMethodNamesForInputParams(objectTypeId, destination);
      for (int i = 0; i < functionsTable.getNumRows(); i++) {
        functionsTable.setRow(i);
        // If there is a function only then we add it
        if (isBapiFunction(functionsTable)) {
          String bapiFunctionName = (String) functionsTable.getValue("ABAPNAME");
          String methodName = (String) functionsTable.getValue("METHOD");
          BAPIFunction function = new BAPIFunction();
          function.setName(bapiFunctionName);
          function.setDisplayName(bapiFunctionName);
          function.setParentObjectId(objectTypeId);
          function.setMethodName(methodName);
          function.setBlackListParamsMeta(blackListInputParamsMeta);
          bapiFunctions.add(function);
        }
      }
    } catch (JCoException e) {
      SapJCoExceptionUtil.throwSapJCoException(e, "Excepton while retrieving BAPI functions.");
    }
    return bapiFunctions;
  }

  /**
   * Reads the methods defined under the specified BOR object type (EF0F, EF0G etc.) and returns
   * them as a JCo table
   *
   * @param objectTypeId Name of SAP module like EFOH etc
   * @return Returns the METHODS table of the object type
   * @throws JCoException If any error occurs while accessing SAP JCO
   */
  public static JCoTable getJCoTableForBorBapis(
      String objectTypeId, JCoDestination destination) throws JCoException {
    JCoFunction readBapiFunction =
        destination.getRepository().getFunction("RPY_OBJECTTYPE_READ");

    JCoParameterList importParam = readBapiFunction.getImportParameterList();
    // Requests methods without parameters, exceptions or texts. The blacklist read below asks for
    // parameters separately.
    importParam.setValue("OBJECTTYPE_ID", objectTypeId);
    importParam.setValue("WITH_PARAMETERS", " ");
    importParam.setValue("WITH_EXCEPTIONS", " ");
    importParam.setValue("WITH_TEXTS", " ");
    importParam.setValue("WITH_SAPSCRIPT_DOCUMENTATION", " ");

    JCoParameterList tableParams = readBapiFunction.getTableParameterList();
    // Inactive table parameters are not transferred, so only METHODS comes back from this call.
    tableParams.setActive("INTERFACES", false);
    tableParams.setActive("ATTRIBUTES", false);
    tableParams.setActive("METHODS", true);
    tableParams.setActive("EVENTS", false);

    readBapiFunction.execute(destination);
    return readBapiFunction.getTableParameterList().getTable("METHODS");
  }

  public static boolean isBapiFunction(JCoTable functionsTable) {
    // Reads the current row, so the caller must position the cursor before calling.
    String bapiFunctionName = (String) functionsTable.getValue("ABAPNAME");
    String api = (String) functionsTable.getValue("ISAPI");
    return StringUtils.isNotBlank(bapiFunctionName) && "X".equals(api);
  }

  /**
   * Iterates through all the RFC functions defined in the table and groups their row ids by
   * group name and by application type (I, J etc.)
   *
   * @param rfcTable Contains the RFC module info corresponding to one system
   * @return Returns the generated mappings
   */
  public static RFCMappings getRFCMappings(JCoTable rfcTable) {
    RFCMappings rfcMappings = new RFCMappings();
    Map<String, List<String>> rowIdsByGroupName = rfcMappings.getRowIdsByGroupName();
    Map<String, List<String>> rowIdsByAppType = rfcMappings.getRowIdsByAppType();
    for (int rowId = 0; rowId < rfcTable.getNumRows(); rowId++) {
      rfcTable.setRow(rowId);
      String appType = (String) rfcTable.getValue("APPL");
      String groupName = (String) rfcTable.getValue("GROUPNAME");
      addMapping(rowIdsByGroupName, groupName, rowId);
      addMapping(rowIdsByAppType, appType, rowId);
    }
    return rfcMappings;
  }

  public static SapJCoRFCSubModule createSapJCoRFCSubModule(
      Map<String, String> groupNameDescriptionMap, String groupName) {
    SapJCoRFCSubModule module = new SapJCoRFCSubModule();
    module.setModuleId(groupName);
    module.setDisplayName(groupName);
    String additionalDescription = groupNameDescriptionMap.get(groupName);
    // An empty or missing description leaves the bare group name. For example, "ZGRP" with "Demo"
    // gives "ZGRP - Demo".
    String moduleName =
        StringUtils.isNotEmpty(additionalDescription)
            ? groupName.concat(" - ").concat(additionalDescription)
            : groupName;
    module.setName(moduleName);
    // Replaces the display name set from the bare group name above.
    module.setDisplayName(moduleName);
    return module;
  }

  public static Map<String, String> createGroupDescriptionMap(JCoDestination destination)
      throws SapJCoException {
    LOGGER.debug("Fetching SAP groups details.");
    try {
      Map<String, String> groupDescriptionMap = new HashMap<>();
      JCoFunction function = destination.getRepository().getFunction("RFC_READ_TABLE");
      JCoParameterList importParameterList = function.getImportParameterList();
      importParameterList.setValue("QUERY_TABLE", "TLIBT");
      function.execute(destination);
      JCoParameterList tableParameterList = function.getTableParameterList();
      JCoTable dataTable = tableParameterList.getTable("DATA");
      JCoTable groupFieldsDataTable = tableParameterList.getTable("FIELDS");
      // Reads the FIELDS layout to know how to split each DATA row into group name and
      // description.
      RFCGroupFieldsData groupFieldsData = RFCGroupFieldsData.createGroupMeta(groupFieldsDataTable);
      groupFieldsData.addMappings(groupDescriptionMap, dataTable);
      return groupDescriptionMap;
    } catch (JCoException e) {
      LOGGER.error("Exception occured while retrieving the SAP group Details", e);
      SapJCoExceptionUtil.throwSapJCoException(e, "Exception while creating Group DescriptionMap.");
      // The helper call is not a throw statement, so a return is still needed here to compile.
      return null;
    }
  }

  /**
   * Creates SAPJCoModuleEntity corresponding to each group name within an RFC module (A,K etc.)
   * using the RFC table and then returns list containing all these module entities. In simpler
   * words, If we have x and y as the group names under module A, then it creates the entities for
   * x,y and returns their list
   */
  public static List<SapJCoRFCSubModule> getSapJCoRFCSubModules(
      SapJCoRFCModule rfmModule, JCoTable table, JCoDestination destination)
      throws SapJCoException {
    List<SapJCoRFCSubModule> sapJCoRfcSubModules = new ArrayList<>();
    List<String> groupsList = new ArrayList<>();
    List<String> childRowIds = rfmModule.getChildRowIds();
    // Queries TLIBT remotely on every call, even when the module has no child rows.
    Map<String, String> groupNameDescriptionMap = createGroupDescriptionMap(destination);
    Map<String, List<String>> functionMappingsByGroupName =
        rfmModule.getFunctionMappingsByGroupName();
    if (childRowIds != null) {
      childRowIds.forEach(
          rowId -> {
            table.setRow(Integer.parseInt(rowId));
            String groupName = (String) table.getValue("GROUPNAME");
            // Keeps one submodule per group name, in the order each group is first met. Later rows
            // of the same group add nothing.
            if (!groupsList.contains(groupName)) {
              SapJCoRFCSubModule module =
                  createSapJCoRFCSubModule(groupNameDescriptionMap, groupName);
              // Takes all row ids of the group from the shared mapping, not just the rows of this
              // module.
              module.setGroupRowIds(functionMappingsByGroupName.get(groupName));
              sapJCoRfcSubModules.add(module);
              groupsList.add(groupName);
            }
          });
    }
    return sapJCoRfcSubModules;
  }

  public static List<BAPIFunction> getBapiFunctionUnderRfmSubModule(
      JCoTable table, SapJCoRFCSubModule rfcSubModule) {
    List<String> rowIds = rfcSubModule.getGroupRowIds();
    List<BAPIFunction> bapiFunctions = new ArrayList<>();
    if (rowIds != null) {
      rowIds.forEach(
          rowId -> {
            table.setRow(Integer.parseInt(rowId));
            String groupName = (String) table.getValue("GROUPNAME");
            // Only rows whose group equals this submodule's id become functions.
            if (rfcSubModule.getModuleId().equals(groupName)) {
              String functionName = (String) table.getValue("FUNCNAME");
              bapiFunctions.add(createBapiFunction(functionName));
            }
          });
    }
    return bapiFunctions;
  }

  public static BAPIFunction createBapiFunction(String functionName) {
    BAPIFunction function = new BAPIFunction();
    function.setName(functionName);
    function.setDisplayName(functionName);
    return function;
  }

  private static Map<String, Set<String>> prepareBlackListMethodNamesForInputParams(
      String objectTypeId, JCoDestination destination) throws JCoException {
    JCoFunction readBapiFunction = destination.getRepository().getFunction("RPY_OBJECTTYPE_READ");

    JCoParameterList importParam = readBapiFunction.getImportParameterList();
    importParam.setValue("OBJECTTYPE_ID", objectTypeId);
    importParam.setValue("WITH_PARAMETERS", "X");
    importParam.setValue("WITH_EXCEPTIONS", "X");
    importParam.setValue("WITH_TEXTS", "");
    importParam.setValue("WITH_SAPSCRIPT_DOCUMENTATION", "");

    JCoParameterList tableParams = readBapiFunction.getTableParameterList();
    tableParams.setActive("INTERFACES", false);
    tableParams.setActive("ATTRIBUTES", false);
    tableParams.setActive("METHODS", true);
    tableParams.setActive("EVENTS", false);

    readBapiFunction.execute(destination);
    Map<String, Set<String>> blackListMethodNameMappings = new HashMap<>();
    JCoTable table = readBapiFunction.getTableParameterList().getTable("METHODPARAMS");
    for (int i = 0; i < table.getNumRows(); i++) {
      table.setRow(i);
      String methodName = (String) table.getValue("METHOD");
      // The entry is created before filtering, so a method whose parameters are all excluded still
      // maps to an empty set.
      Set<String> funcPNameSet = blackListMethodNameMappings.computeIfAbsent(methodName, key -> new HashSet<>());
      String type = (String) table.getValue("ELEMTYPE");
      // Parameters with an element type in TYPES_LIST are never blacklisted. A null ELEMTYPE is
      // not in the list, so its FUNCPNAME is still read.
      String funcPName = !TYPES_LIST.contains(type) ? (String) table.getValue("FUNCPNAME") : null;
      if(StringUtils.isNotEmpty(funcPName)){
        funcPNameSet.add(funcPName);
      }
    }
    return blackListMethodNameMappings;
  }

  private static void addMapping(
      Map<String, List<String>> mappings, String parentId, int rowId) {
    // Row ids are stored as decimal strings, for example row 7 becomes "7". Callers turn them back
    // with Integer.parseInt before calling setRow. A null key is accepted, so rows with a null
    // APPL or GROUPNAME still get a bucket.
    List<String> rows = mappings.computeIfAbsent(parentId, parent -> new ArrayList<>());
    rows.add(String.valueOf(rowId));
  }

  /**
   * Static helpers only, so no instances are created.
   */
  private SapJCoMetadataExplorerUtil() {}
}
