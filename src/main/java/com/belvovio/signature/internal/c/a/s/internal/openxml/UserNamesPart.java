package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

/**
 * Represents the Part (userNames) used by Excel to store information about Users taking part in Shared Workbook Revisions.
 */
public class UserNamesPart extends XmlMappedPart {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames");

    public static final String[] SCHEMA_NAMES = new String[]{"sml-sharedWorkbookUserNames.xsd"};

    /**
     * Loaded once at class initialization from the shared-workbook user names schema.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.userNames+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    /**
     * Final, so subclasses always report this class's schema.
     */
    @Override
    public final Schema getSchema() {
        return schema;
    }
}
