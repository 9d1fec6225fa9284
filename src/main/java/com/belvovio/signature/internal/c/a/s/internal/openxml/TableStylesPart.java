/*
 * Describes the table styles part: its content type, its tableStyles relationship URI, and a
 * schema loaded once from dml-tableStyle.xsd.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class TableStylesPart extends AbstractRelationPart {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
    public static final String[] schemaNames = new String[]{"dml-tableStyle.xsd"};
    /**
     * Static fields initialize in the order they are written, so schemaNames must be declared
     * above this line. Every instance then returns this same schema.
     */
    public static final Schema schema = loadSchema(TableStylesPart.schemaNames);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public Schema getSchema() {
        return TableStylesPart.schema;
    }
    
}
