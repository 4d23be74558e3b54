/*
 * Checks three rules of the adapter against the JCo layer. First, a JSON string of advanced
 * properties in the connection overrides and extends the properties built from the other
 * connection fields. Second, the group metadata built from an RFC_READ_TABLE FIELDS table rejects
 * field names such as AREA and MANDT. Third, a refused logon and other JCo failures map to
 * distinct SapJCoException error codes. Each test builds its own connections through Host and
 * shares no state.
 */
package com.wellato.adapter.sapjco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sap.conn.jco.JCoTable;
import com.wellato.adapter.sapjco.core.RFCGroupFieldsData;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.wellato.adapter.sapjco.utils.SapJCoConnectionUtils;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The rules under the jobs: advanced properties, the TLIBT group layout, and the error codes. */
class RulesTest {

    @Test
    void advancedPropertiesAreMergedIntoTheConnectionPropertiesAndMustBeJson() throws Exception {
        // The advanced JSON sets jco.client.client to 200 while clientId is 100, so the advanced
        // entry wins over the mapped field. jco.client.trace is simply added, and the language
        // still comes from the language field.
        Properties properties = SapJCoConnectionUtils.getSapJCoConnectionProperties(Host.connection(
                "{clientId: '100', language: 'EN', advancedProperties: '{\"jco.client.client\": \"200\", \"jco.client.trace\": \"1\"}'}"));
        assertEquals("200", properties.getProperty("jco.client.client"));
        assertEquals("1", properties.getProperty("jco.client.trace"));
        assertEquals("EN", properties.getProperty("jco.client.lang"));

        // '{trace 1' cannot be parsed as JSON, so building the properties must throw this exact
        // message.
        SapJCoException invalid = assertThrows(SapJCoException.class, () -> SapJCoConnectionUtils
                .getSapJCoConnectionProperties(Host.connection("{advancedProperties: '{trace 1'}")));
        assertEquals("Invalid advanced properties json", invalid.getMessage());
    }

    @Test
    void groupFieldsOtherThanLanguageNameAndDescriptionAreRejected() throws Exception {
        // Fetching the repository logs on with the password connection before the FIELDS table is
        // read from the template.
        JCoTable fields = Host.passwordConnection().getSapJCoContext().getDestination().getRepository()
                .getFunction("RFC_READ_TABLE").getTableParameterList().getTable("FIELDS");
        // The table gets two rows, SPRAS then AREA, and AREA alone must make createGroupMeta
        // throw.
        fields.appendRows(2);
        fields.setValue("FIELDNAME", "SPRAS");
        fields.nextRow();
        fields.setValue("FIELDNAME", "AREA");
        assertThrows(SapJCoException.class, () -> RFCGroupFieldsData.createGroupMeta(fields));

        // The first row is overwritten with MANDT while AREA stays in the second, and the call
        // must still throw.
        fields.appendRows(1);
        fields.setRow(0);
        fields.setValue("FIELDNAME", "MANDT");
        assertThrows(SapJCoException.class, () -> RFCGroupFieldsData.createGroupMeta(fields));
    }

    @Test
    void logonFailuresGiveTheAuthorizationCodeAndOtherJCoErrorsTheGenericOne() {
        SapJCoMetadataExplorer explorer = new SapJCoMetadataExplorer();
        // The wrong password fails at the non-SSO logon, which must give 8703.
        SapJCoConnectionManager wrongPassword = Host.connection("{serverName: 'Stand-in SAP', loginType: 'NON-SSO-LOGIN',"
                + " username: 'DEVELOPER', password: 'wrong'}");
        SapJCoException logon = assertThrows(SapJCoException.class,
                () -> explorer.getSapJCoBORModules(wrongPassword, new BusinessObjectRepository()));
        assertEquals(8703, logon.getErrorCode());

        // With the working password connection, the failure comes from looking up the unknown
        // function instead. It must give the generic 8702 and name the function and the table-list
        // step.
        BAPIFunction unknown = new BAPIFunction();
        unknown.setName("Z_NOT_THERE");
        SapJCoException generic = assertThrows(SapJCoException.class,
                () -> explorer.describeBAPIFunction(Host.passwordConnection(), unknown));
        assertEquals(8702, generic.getErrorCode());
        assertEquals("Exception while getting function template of [Z_NOT_THERE] for table list params",
                generic.getMessage());
    }
}
