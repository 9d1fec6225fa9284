/*
 * Describes the spreadsheet chartsheet part type through three values: its content type, the
 * relationship type URI that links to it, and a schema built once from one schema file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ChartsheetRelationship extends XmlMappedPart {
    public static final RelationshipTypeUri TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet");
    public static final String[] SCHEMA_FILES = new String[]{"sml-sheet.xsd"};
    /**
     * Loaded during static initialization, so every getSchema call returns this same instance;
     * SCHEMA_FILES is declared above it, so it is already assigned when loadSchema reads it.
     */
    public static final Schema SCHEMA = loadSchema(SCHEMA_FILES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return TYPE;
    }

    @Override
    public final Schema getSchema() {
        return SCHEMA;
    }
}
