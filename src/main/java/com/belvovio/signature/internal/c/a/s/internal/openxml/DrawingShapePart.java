/*
 * Describes the drawing shape part by returning a fixed content type, a shared relationship type
 * URI and a schema. All three are constants or static fields, so every instance reports the same
 * values. The schema is loaded once, when the class initializes, from SCHEMA_FILES.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DrawingShapePart extends PresentationNamespaces {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/shapeXml");
    public static final String[] SCHEMA_FILES = new String[]{""};
    public static final Schema SCHEMA = loadSchema(SCHEMA_FILES);

    public DrawingShapePart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.DrsShape+xml";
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
