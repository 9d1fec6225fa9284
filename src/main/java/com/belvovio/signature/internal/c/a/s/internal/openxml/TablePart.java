/*
 * Describes the spreadsheet table part: its content type, its table relationship URI, and a schema
 * loaded once from sml-table.xsd.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class TablePart extends XmlMappedPart {

    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table");
    public static final String[] schemaNames = new String[]{"sml-table.xsd"};
    /**
     * Built after schemaNames, which it reads. getSchema below is final, so subclasses keep this
     * schema.
     */
    public static final Schema schema = loadSchema(TablePart.schemaNames);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public final Schema getSchema() {
        return TablePart.schema;
    }
    
}
