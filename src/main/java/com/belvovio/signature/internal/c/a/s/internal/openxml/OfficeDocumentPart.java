/*
 * Reports the officeDocument relationship type URI, a fixed content type string and a schema. All
 * three come from constants or static fields, so every instance answers the same way. The schema
 * is loaded once, when the class initializes, from SCHEMA_FILES.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class OfficeDocumentPart extends PresentationNamespaces {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
    public static final String[] SCHEMA_FILES = new String[]{""};
    public static final Schema SCHEMA = loadSchema(SCHEMA_FILES);

    public OfficeDocumentPart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.themeManager+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public Schema getSchema() {
        return SCHEMA;
    }
}
