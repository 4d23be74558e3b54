/*
 * Tests the explored tree level by level through Host.explore, which finds each @Explore method by
 * parent and child type. It checks the root connection group, the Business Object Repository path
 * of modules, object types and BAPIs, and the Remote Function Modules path of areas, function
 * groups and functions. The tests also check empty results where a level has no children.
 */
package com.wellato.adapter.sapjco;

import static com.wellato.adapter.sapjco.Host.explore;
import static com.wellato.adapter.sapjco.Host.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ExploreTest {

    private final SapJCoMetadataExplorer explorer = new SapJCoMetadataExplorer();

    private final SapJCoConnectionManager connection = Host.passwordConnection();

    @Test
    void rootIsTheConnectionGroupHoldingBothRepositoriesAndTheIdentityServices() throws Exception {
        // The single root is named by the serverName set in Host.passwordConnection.
        List<SapJCoConnectionGroup> roots = explorer.getConnectionGroups(connection);
        assertEquals(List.of("Stand-in SAP"), names(roots));
        SapJCoConnectionGroup root = roots.get(0);
        // Each of the four child types of the root group yields exactly one entity.
        assertEquals(List.of("Business Object Repository"), names(explore(connection, root, BusinessObjectRepository.class)));
        assertEquals(List.of("Remote Function Modules"), names(explore(connection, root, RemoteFunctionModules.class)));
        assertEquals(List.of("LOGIN"), names(explore(connection, root, SapJCoLogin.class)));
        assertEquals(List.of("LOGOUT"), names(explore(connection, root, SapJCoLogout.class)));
    }

    @Test
    void businessObjectRepositoryLeadsThroughModulesToTheApiMethodsOfImplementedObjectTypes() throws Exception {
        List<SapJCoModule> top = explore(connection, explorer.getSapJCoBORs().get(0), SapJCoModule.class);
        assertEquals(List.of("Financial Accounting", "Cross-Application Components"), names(top));
        // The second top module has no submodules. The first lists no BAPIs directly, only through
        // its object type.
        assertEquals(List.of(), explore(connection, top.get(1), SapJCoModule.class));
        assertEquals(List.of(), explore(connection, top.get(0), BAPIFunction.class));

        List<SapJCoModule> objectTypes = explore(connection, top.get(0), SapJCoModule.class);
        assertEquals(List.of("Company Code"), names(objectTypes));
        SapJCoModule companyCode = objectTypes.get(0);
        // Only this implemented object type carries an objectId and lists BAPIs. The getMethodName
        // values differ from the function names.
        assertTrue(companyCode.isImplemented());
        assertEquals("BUS0002", companyCode.getObjectId());
        assertEquals(List.of(), explore(connection, companyCode, SapJCoModule.class));

        List<BAPIFunction> bapis = explore(connection, companyCode, BAPIFunction.class);
        assertEquals(List.of("BAPI_COMPANYCODE_GETLIST", "BAPI_COMPANYCODE_GETDETAIL"), names(bapis));
        assertEquals(List.of("GetList", "GetDetail"),
                bapis.stream().map(BAPIFunction::getMethodName).collect(Collectors.toList()));
    }

    @Test
    void remoteFunctionModulesLeadThroughAreasAndFunctionGroupsToFunctions() throws Exception {
        List<SapJCoRFCModule> areas = explore(connection, explorer.getSapJCoRFMs().get(0), SapJCoRFCModule.class);
        // The count of areas is checked as a whole, and only two areas are inspected.
        assertEquals(24, areas.size());
        // If either area is missing, findFirst().get() throws NoSuchElementException and the test
        // fails.
        SapJCoRFCModule basis = areas.stream().filter(area -> "Basis".equals(area.getName())).findFirst().get();
        SapJCoRFCModule sales = areas.stream().filter(area -> "Sales".equals(area.getName())).findFirst().get();
        assertEquals(List.of(), explore(connection, sales, SapJCoRFCSubModule.class));

        List<SapJCoRFCSubModule> groups = explore(connection, basis, SapJCoRFCSubModule.class);
        // Names are compared as returned, so one group name includes its description and the other
        // does not.
        assertEquals(List.of("STFC - Test functions for RFC", "BAPT"), names(groups));
        assertEquals(List.of("STFC_STRUCTURE", "STFC_DEEP_TABLE"), names(explore(connection, groups.get(0), BAPIFunction.class)));
        assertEquals(List.of("BAPI_TRANSACTION_COMMIT"), names(explore(connection, groups.get(1), BAPIFunction.class)));
    }
}
