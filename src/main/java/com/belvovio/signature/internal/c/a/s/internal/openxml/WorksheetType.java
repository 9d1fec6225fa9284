/*
 * Describes a spreadsheet worksheet part as an XmlMappedPart: it reports the worksheet content
 * type and relationship type URI, and its schema set is loaded once from the sheet schema file.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class WorksheetType extends XmlMappedPart {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");

    public static final String[] schemaPaths = new String[]{"sml-sheet.xsd"};

    public static final Schema schemaSet = loadSchema(schemaPaths);

    public WorksheetType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }

    /**
     * Final, so subclasses keep this set, which is built from schemaPaths at class initialisation.
     */
    @Override
    public final Schema getSchema() {
        return schemaSet;
    }
}
