/*
 * Identifies the diagram data part type by a fixed relationship type URI, shared by all instances
 * through a static field, and its content type; everything else comes from NamespacedPart.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class DiagramDataPart extends NamespacedPart
{
    public final static RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData");

    @Override
    public String getContentType()
    {
        return "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType()
    {
        return relationshipType;
    }
}
