/*
 * Describes a diagram layout part by its DrawingML content type and the diagramLayout relationship
 * type; schema and namespace handling come from NamespacedPart.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class DiagramLayoutPart extends NamespacedPart {

    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }
}
