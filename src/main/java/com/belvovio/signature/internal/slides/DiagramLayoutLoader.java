/*
 * Reads and writes a diagram layout part as XML. Reading scans the whole part and hands the reader
 * to a new DiagramDefinition at each layoutDef element. Writing serializes the stored definition
 * back under that element name. Both passes are bracketed by the base class's begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDefinition;

class DiagramLayoutLoader extends PresentationPartLoader
{
    public DiagramLayoutLoader(final com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart relationshipPart, final ConversionContext2 conversionContext2) {
        super(relationshipPart, conversionContext2);
    }

    public DiagramLayoutLoader(final com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart relationshipPart, final ExportContext exportContext) {
        super(relationshipPart, exportContext);
    }

    void read(final DiagramLayoutPart diagramLayoutPart) {
        this.beginRead();
        while (this.getReader().read()) {
            // Only nodes of type 1 named layoutDef are parsed, each from the reader as positioned
            // on that node.
            if (this.getReader().getNodeType() == 1 && this.getReader().getLocalName().equals("layoutDef")) {
                diagramLayoutPart.setDefinition(new DiagramDefinition(this.getReader()));
            }
        }
        this.endRead();
    }

    void write(final DiagramLayoutPart diagramLayoutPart) {
        this.beginWrite();
        // A definition must be present before write is called, since it is dereferenced without a
        // check.
        diagramLayoutPart.getDefinition().writeTo(null, this.getWriter(), "layoutDef");
        this.endWrite();
    }
}
