/*
 * Identifies the diagram quick style part by returning a fixed DrawingML diagram style content
 * type and one shared relationship type URI. No schema is defined in this class.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class DiagramQuickStylePart extends NamespacedPart {
    public static final RelationshipTypeUri DIAGRAM_QUICK_STYLE_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle");

    public DiagramQuickStylePart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return DIAGRAM_QUICK_STYLE_TYPE;
    }
}
