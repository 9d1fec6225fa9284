/*
 * Describes the spreadsheet dialog sheet part: its content type, its dialogsheet relationship URI,
 * and a schema loaded once from sml-sheet.xsd.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DialogsheetPart extends XmlMappedPart {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet");
    public static final String[] schemaNames = new String[]{"sml-sheet.xsd"};
    /**
     * Built after schemaNames, which it reads. getSchema below is final, so subclasses cannot swap
     * in another schema.
     */
    public static final Schema schema = loadSchema(DialogsheetPart.schemaNames);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.dialogsheet+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public final Schema getSchema() {
        return DialogsheetPart.schema;
    }
    
}
