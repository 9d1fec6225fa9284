/*
 * Moves ink between an Ink model and an InkML part of the package. writeInk reads rather than
 * writes: it scans the part's XML and loads each matching element into the ink through
 * InkXmlConverter.loadInk. writeInkWithContext saves the ink into a new InkDocument and serializes
 * it to the part's writer. Each method wraps its work in the base class's begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentPartElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkDocument;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class InkWriter extends PresentationPartLoader {
    final void writeInk(Ink ink) {
        beginReading();
        while (getReader().readNext()) {
            if (getReader().getNodeType() == 1) {
                if ("".equals(getReader().getLocalName())) {
                    InkDocument inkXml = new InkDocument(getReader());
                    InkXmlConverter.loadInk(ink, inkXml);

                }

            }

        }

        endReading();
    }

    final void writeInkWithContext(Ink ink, ContentPartElement context, ExportContext ec) {
        beginWriting();
        InkDocument inkXml = new InkDocument();
        InkXmlConverter.saveInk(ink, inkXml, ec);
        inkXml.writeTo("inkml", getWriter(), "");
        endWriting();
    }

    public InkWriter(RelationshipPart parentPart, PresentationContext4 context) {
        super(parentPart, context);
    }

    public InkWriter(RelationshipPart parentPart, ExportContext context) {
        super(parentPart, context);
    }
}
