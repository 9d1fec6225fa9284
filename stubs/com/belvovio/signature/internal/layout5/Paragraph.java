// Stand-in for the word-processing engine's Paragraph (internal.layout5), a view over a w:p element of the document XML kept by Apache POI (XWPF).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.w3c.dom.Element;

/**
 * A paragraph; its children are runs, shapes and inline structured document tags.
 */
public class Paragraph extends CompositeNode {

    /** A new paragraph, not yet in the document. */
    public Paragraph(Document doc) {
        this(doc, WordXml.create(doc.bodyElement(), WordXml.W, "w:p"), null);
    }

    Paragraph(Document document, Element element, POIXMLDocumentPart part) {
        super(document, element, part);
    }

    @Override
    public int getNodeType() {
        return PARAGRAPH;
    }

    @Override
    Element contentElement(boolean create) {
        return element;
    }

    @Override
    boolean isInlineContainer() {
        return true;
    }
}
