/*
 * Describes the diagram drawing part. Both its relationship URI and its content type sit under the
 * vendor's own office namespaces rather than the openxmlformats ones, and its schema is loaded
 * once per class.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public class DiagramDrawingPart extends PresentationNamespaces {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");
    public static final String[] schemaNames = new String[]{""};
    /**
     * Static fields initialize in the order they are written, so schemaNames must be declared
     * above this line.
     */
    public static final Schema schema = loadSchema(DiagramDrawingPart.schemaNames);

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.drawingml.diagramDrawing+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    @Override
    public Schema getSchema() {
        return DiagramDrawingPart.schema;
    }
    
}
