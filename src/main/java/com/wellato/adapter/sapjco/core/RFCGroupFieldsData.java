/*
 * Parses the result of a table read of function groups into a map from group name to description.
 * createGroupMeta, the only way to get an instance, reads the FIELDS table once to learn the
 * offset and length of the name and description columns. addMappings then slices each DATA row's
 * WA string with those positions and puts one entry per row into the caller's map. The four
 * position fields are set only during creation.
 */
package com.wellato.adapter.sapjco.core;

import com.wellato.adapter.sapjco.constants.SapJCoConstants;
import com.wellato.adapter.sapjco.exception.SapJCoException;
import com.sap.conn.jco.JCoTable;

import java.util.Map;

public final class RFCGroupFieldsData {

    private int groupNameOffset;

    private int groupNameLength;

    private int groupDescriptionOffset;

    private int groupDescriptionLength;

    /**
     * Exactly three column rows are expected: language, group name and group description.
     */
    private static final int ROWS_LENGTH = 3;

    /**
     * @param fieldsTable
     *            Table
     * @return Instance of RFCGroupFieldsData with values set
     * @throws SapJCoException
     *             If the fields table is not valid group metadata
     */
    public static RFCGroupFieldsData createGroupMeta(JCoTable fieldsTable) throws SapJCoException {

        // Any other row count is rejected before parsing, but a three-row table with a repeated
        // AREA and no AREAT passes, leaving the description positions at zero.
        if (ROWS_LENGTH != fieldsTable.getNumRows()) {
            throw new SapJCoException("Invalid JcoTable Table sent for GroupMetaData");
        }

        RFCGroupFieldsData groupFieldsData = new RFCGroupFieldsData();

        // 3 Rows will be present. Language, Group Name and Group Description
        for (int index = 0; index < fieldsTable.getNumRows(); index++) {

            // getValue reads the table's current row, so the cursor must be moved first.
            fieldsTable.setRow(index);

            String fieldName = fieldsTable.getValue(SapJCoConstants.FIELD_NAME).toString();

            // The language column is accepted but not stored, because only name and description
            // are extracted.
            if (SapJCoConstants.LANGUAGE_VALUE.equals(fieldName)) {
                continue;
            }

            else if (SapJCoConstants.GROUP_NAME_VALUE.equals(fieldName)) {
                // Length and offset of the group name
                groupFieldsData.groupNameLength = Integer.parseInt((String) fieldsTable.getValue(SapJCoConstants.LENGTH));

                groupFieldsData.groupNameOffset = Integer.parseInt((String) fieldsTable.getValue(SapJCoConstants.OFFSET));
            }

            else if (SapJCoConstants.GROUP_DESCRIPTION_VALUE.equals(fieldName)) {

                groupFieldsData.groupDescriptionLength = Integer.parseInt((String) fieldsTable.getValue(SapJCoConstants.LENGTH));

                groupFieldsData.groupDescriptionOffset = Integer.parseInt((String) fieldsTable.getValue(SapJCoConstants.OFFSET));

            }

            else {
                // Any unrecognised column name rejects the whole table.
                throw new SapJCoException("Invalid JcoTable Table sent for GroupMetaData");

            }
        }

        return groupFieldsData;
    }

    /**
     * @param groupNameMap
     *            Map
     * @param dataTable
     *            Table
     */
    public void addMappings(Map<String, String> groupNameMap, JCoTable dataTable) {

        // A group name that appears in more than one row keeps the description from the later row,
        // since put replaces the earlier value.
        for (int index = 0; index < dataTable.getNumRows(); index++) {
            dataTable.setRow(index);

            String concatenatedGroupValue = dataTable.getValue(SapJCoConstants.GROUP_CONCATENATED_FIELD_NAME).toString();
            // Example: for WA "ABC  Text" with name at offset 0, length 4 and description at
            // offset 5, length 10, the row maps "ABC" to "Text".
            String groupName = retrieveValue(concatenatedGroupValue, groupNameOffset, groupNameLength);
            String groupDescription = retrieveValue(concatenatedGroupValue, groupDescriptionOffset, groupDescriptionLength);
            groupNameMap.put(groupName, groupDescription);
        }

    }

    /**
     * 
     * @param concatenatedValue
     *            String
     * @param offset
     *            int
     * @param length
     *            int
     * @return String
     */
    private String retrieveValue(String concatenatedValue, int offset, int length) {

        // An offset at or past the end of the string yields an empty value, and zero offset and
        // length also give an empty value.
        String value = "";

        if (offset < concatenatedValue.length()) {
            // A slice that would run past the end is clamped to the string end, avoiding
            // StringIndexOutOfBoundsException; in the example, offset 5 plus length 10 exceeds
            // length 9, so substring(5, 9) gives "Text".
            value = (offset + length) < concatenatedValue.length() ? concatenatedValue.substring(offset, offset + length).trim()
                    : (concatenatedValue.substring(offset, concatenatedValue.length()).trim());
        }
        return value;
    }

    // create default constructor.
    private RFCGroupFieldsData() {}
}
