// Stand-in for the word-processing engine's Node (internal.layout5), a view over one element of the XML that Apache POI (XWPF) keeps for the document.
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.w3c.dom.Element;

/**
 * Base of the document's nodes. A node is a view over one element of the document's live XML,
 * so two views of the same element are equal, and what is changed through a node is saved.
 */
public abstract class Node {
    static final int ANY = 0;
    static final int DOCUMENT = 1;
    static final int PARAGRAPH = 8;
    static final int SHAPE = 18;
    static final int RUN = 21;
    static final int STRUCTURED_DOCUMENT_TAG = 28;

    final Document document;
    Element element;
    /** The package part whose relationships resolve the node's references (document, header or footer); null while detached. */
    POIXMLDocumentPart part;

    Node(Document document, Element element, POIXMLDocumentPart part) {
        // a Document is its own document
        this.document = document != null ? document : (Document) this;
        this.element = element;
        this.part = part;
    }

    /** The node type: 1 document, 8 paragraph, 18 shape, 21 run, 28 structured document tag. */
    public abstract int getNodeType();

    public Document getDocument() {
        return document;
    }

    /**
     * The text of the node: runs' text, a tab as \t, a line break as \u000b, a page break as \f,
     * and \r at the end of each paragraph.
     */
    public String getText() {
        StringBuilder b = new StringBuilder();
        appendText(element, b);
        return b.toString();
    }

    /** Removes the node from the document. */
    public void remove() {
        WordXml.detach(element);
        document.changed();
    }

    static void appendText(Element e, StringBuilder b) {
        if (e == null) {
            return;
        }
        for (Element c : WordXml.children(e)) {
            String ns = c.getNamespaceURI();
            String local = c.getLocalName();
            if (WordXml.MC.equals(ns) && "Fallback".equals(local)) {
                continue;
            }
            if (WordXml.W.equals(ns)) {
                switch (local) {
                    case "t":
                        b.append(WordXml.text(c));
                        continue;
                    case "tab":
                        if (WordXml.ancestor(c, WordXml.W, "r") != null) {
                            b.append('\t');
                        }
                        continue;
                    case "br":
                        b.append("page".equals(WordXml.attr(c, WordXml.W, "type")) ? '\f' : '\u000b');
                        continue;
                    case "cr":
                        b.append('\u000b');
                        continue;
                    case "noBreakHyphen":
                        b.append('-');
                        continue;
                    case "instrText":
                    case "delText":
                    case "pPr":
                    case "rPr":
                    case "sdtPr":
                    case "sectPr":
                        continue;
                    case "p":
                        appendText(c, b);
                        b.append('\r');
                        continue;
                    default:
                        break;
                }
            }
            appendText(c, b);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof Node && element != null && ((Node) obj).element == element;
    }

    @Override
    public int hashCode() {
        return element == null ? 0 : System.identityHashCode(element);
    }
}
