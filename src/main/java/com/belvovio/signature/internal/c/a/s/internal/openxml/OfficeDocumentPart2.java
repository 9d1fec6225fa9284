/*
 * Part type that reports the office-document relationship and validates against a schema loaded
 * once, at class initialization, from the listed file names and shared by every instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public abstract class OfficeDocumentPart2 extends XmlMappedPart {
    public static final RelationshipTypeUri officeDocumentRelationship =
            new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");

    @Override
    public RelationshipTypeUri getRelationType() {
        return officeDocumentRelationship;
    }

    public static final String[] schemaFileNames = new String[]{"sml-workbook.xsd"};
    public static final Schema schema = loadSchema(OfficeDocumentPart2.schemaFileNames);

    @Override
    public final Schema getSchema() {
        return schema;
    }
}
