/*
 * Part type for the shared-strings table; it reports a fixed relationship type and content type,
 * and returns a schema loaded once at class initialization from the listed file names and shared
 * by all instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class SharedStringsPart extends XmlMappedPart {
    public static final RelationshipTypeUri sharedStringsRelationship =
            new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");

    @Override
    public RelationshipTypeUri getRelationType() {
        return sharedStringsRelationship;
    }

    public static final String[] schemaFileNames = new String[]{"sml-sharedStringTable.xsd"};
    public static final Schema schema = loadSchema(SharedStringsPart.schemaFileNames);

    @Override
    public final Schema getSchema() {
        return schema;
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml";
    }
}
