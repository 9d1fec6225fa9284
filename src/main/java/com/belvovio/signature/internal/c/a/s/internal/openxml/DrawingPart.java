/*
 * Describes a spreadsheet drawing part, giving its content type, the drawing relationship type and
 * a schema loaded from dml-spreadsheetDrawing.xsd once for all instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DrawingPart extends PresentationNamespaces {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
    public static final String[] SCHEMA_NAMES = new String[]{"dml-spreadsheetDrawing.xsd"};

    /**
     * Loaded once at class initialization and shared by every DrawingPart.
     */
    public static final Schema schema = loadSchema(SCHEMA_NAMES);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawing+xml";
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
