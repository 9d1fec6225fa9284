/*
 * Describes the spreadsheet query-table part. It exposes its content type, a shared relationship
 * type and a schema loaded once, when the class initializes, from one XSD file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class QueryTablePart extends XmlMappedPart {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable");
    public static final String[] SCHEMA_FILES = {"sml-queryTable.xsd"};
    /**
     * Must stay below SCHEMA_FILES, because static initializers run top to bottom and would
     * otherwise read a null array.
     */
    public static final Schema SCHEMA = loadSchema(QueryTablePart.SCHEMA_FILES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.queryTable+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }

    @Override
    public final Schema getSchema() {
        return SCHEMA;
    }
}
