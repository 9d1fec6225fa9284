/*
 * Describes the DrawingML chart user shapes part: its chartshapes content type, its
 * chartUserShapes relationship URI, and a schema loaded once per class.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class ChartUserShapesPart extends ContentPart {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes");
    public static final String[] schemaNames = new String[]{""};
    /**
     * Static fields initialize in the order they are written, so schemaNames must be declared
     * above this line.
     */
    public static final Schema schema = loadSchema(ChartUserShapesPart.schemaNames);

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public Schema getSchema() {
        return ChartUserShapesPart.schema;
    }
    
}
