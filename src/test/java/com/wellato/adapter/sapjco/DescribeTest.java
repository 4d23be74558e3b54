/*
 * Tests that describing fills a service's input and output params with names, order, kinds and
 * field types. It covers an RFC function, a BOR method reached by exploring, and the login and
 * logout services. All calls use the password connection from Host.
 */
package com.wellato.adapter.sapjco;

import static com.wellato.adapter.sapjco.Host.explore;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellato.adapter.metadata.model.FieldType;
import com.wellato.adapter.sapjco.service.metadata.SapJCoDataset;
import com.wellato.adapter.sapjco.service.metadata.SapJCoParam;
import com.wellato.adapter.sapjco.service.metadata.SapJCoRecord;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DescribeTest {

    private final SapJCoMetadataExplorer explorer = new SapJCoMetadataExplorer();

    private final SapJCoConnectionManager connection = Host.passwordConnection();

    @Test
    void bapiParamsAreParamsRecordsAndDatasetsWithTheirTypesAndTheLogin() throws Exception {
        BAPIFunction function = new BAPIFunction();
        function.setName("STFC_STRUCTURE");
        // Describing mutates the function in place. The assertions below read the lists it set.
        explorer.describeBAPIFunction(connection, function);

        List<Object> inputs = function.getServiceInputParams();
        // The username and password inputs sit between the structure and the table. RFCTABLE
        // appears among both the inputs and the outputs.
        assertEquals(List.of("IMPORTSTRUCT", "username", "password", "RFCTABLE"), paramNames(inputs));
        SapJCoRecord importStruct = (SapJCoRecord) inputs.get(0);
        assertFalse(importStruct instanceof SapJCoDataset);
        // Element field types are checked in order. This also proves that each element of
        // IMPORTSTRUCT is a plain SapJCoParam.
        assertEquals(List.of(FieldType.STRING, FieldType.INT, FieldType.DATE, FieldType.STRING),
                importStruct.getElements().stream().map(e -> ((SapJCoParam) e).getFieldType()).collect(Collectors.toList()));
        assertTrue(inputs.get(3) instanceof SapJCoDataset);

        List<Object> outputs = function.getServiceOutputParams();
        assertEquals(List.of("ECHOSTRUCT", "RESPTEXT", "RFCTABLE"), paramNames(outputs));
        assertEquals(FieldType.STRING, ((SapJCoParam) outputs.get(1)).getFieldType());
        assertTrue(outputs.get(2) instanceof SapJCoDataset);
        // Under a NON-SSO-LOGIN connection, the function gets no headers.
        assertEquals(List.of(), function.getHeaders());
    }

    @Test
    void exportOnlyTableOfABorMethodIsLeftOutOfTheInputsOnly() throws Exception {
        // Each step takes the first entity from the step before: the first BOR module, its first
        // submodule, then that submodule's first BAPI.
        SapJCoModule financialAccounting = explore(connection, explorer.getSapJCoBORs().get(0), SapJCoModule.class).get(0);
        SapJCoModule companyCode = explore(connection, financialAccounting, SapJCoModule.class).get(0);
        BAPIFunction getList = explore(connection, companyCode, BAPIFunction.class).get(0);
        explorer.describeBAPIFunction(connection, getList);
        // Only the login params remain as inputs, while RETURN and COMPANYCODE_LIST appear only as
        // outputs.
        assertEquals(List.of("username", "password"), paramNames(getList.getServiceInputParams()));
        assertEquals(List.of("RETURN", "COMPANYCODE_LIST"), paramNames(getList.getServiceOutputParams()));
    }

    @Test
    void loginAndLogoutTakeUsernameAndPassword() {
        // Login and logout are obtained and described without a connection.
        SapJCoLogin login = explorer.getSapJCoLogin().get(0);
        SapJCoLogout logout = explorer.getSapJCoLogout().get(0);
        explorer.describeLoginService(login);
        explorer.describeLogoutService(logout);
        assertEquals(List.of("username", "password"), paramNames(login.getServiceInputParams()));
        assertEquals(List.of("username", "password"), paramNames(logout.getServiceInputParams()));
    }

    /**
     * Anything that is not a SapJCoParam is cast to SapJCoRecord, which also covers datasets.
     */
    static List<String> paramNames(List<Object> params) {
        return params.stream().map(p -> p instanceof SapJCoParam ? ((SapJCoParam) p).getName()
                : ((SapJCoRecord) p).getName()).collect(Collectors.toList());
    }
}
