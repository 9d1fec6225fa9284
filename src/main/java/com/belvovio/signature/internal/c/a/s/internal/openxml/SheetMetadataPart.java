/*
 * Describes the sheet metadata part, giving its SpreadsheetML content type, the sheetMetadata
 * relationship type and a schema loaded from sml-sheetMetadata.xsd.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class SheetMetadataPart extends XmlMappedPart {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata");

    public static final String[] SCHEMA_NAMES = new String[]{"sml-sheetMetadata.xsd"};

    /**
     * Created once at class initialization and shared by every instance through getSchema.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheetMetadata+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public final Schema getSchema() {
        return schema;
    }
}
