/*
 * Describes the DrawingML diagram colors part by its content type and its diagramColors
 * relationship URI, and inherits all other behavior from NamespacedPart.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class DiagramColorsPart extends NamespacedPart {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }
    
}
