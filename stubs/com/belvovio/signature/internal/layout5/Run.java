// Stand-in for the word-processing engine's Run (internal.layout5), a view over a w:r element of the document XML kept by Apache POI (XWPF).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.w3c.dom.Element;

/**
 * A run of text with one set of character properties.
 */
public class Run extends Node {

    /** A new empty run, not yet in the document. */
    public Run(Document doc) {
        this(doc, WordXml.create(doc.bodyElement(), WordXml.W, "w:r"), null);
    }

    /** A new run with this text, not yet in the document. */
    public Run(Document doc, String text) {
        this(doc);
        setText(text);
    }

    Run(Document document, Element element, POIXMLDocumentPart part) {
        super(document, element, part);
    }

    @Override
    public int getNodeType() {
        return RUN;
    }

    /** The run's own text (drawings in the run are shapes, not text). */
    @Override
    public String getText() {
        StringBuilder b = new StringBuilder();
        for (Element c : WordXml.children(element)) {
            if (!WordXml.W.equals(c.getNamespaceURI())) {
                continue;
            }
            switch (c.getLocalName()) {
                case "t":
                    b.append(WordXml.text(c));
                    break;
                case "tab":
                    b.append('\t');
                    break;
                case "br":
                    b.append("page".equals(WordXml.attr(c, WordXml.W, "type")) ? '\f' : '\u000b');
                    break;
                case "cr":
                    b.append('\u000b');
                    break;
                case "noBreakHyphen":
                    b.append('-');
                    break;
                default:
                    break;
            }
        }
        return b.toString();
    }

    /** Replaces the run's text; \t becomes a tab and \u000b or \n a line break. */
    public void setText(String text) {
        for (Element c : WordXml.children(element)) {
            if (WordXml.W.equals(c.getNamespaceURI()) && !"rPr".equals(c.getLocalName())) {
                element.removeChild(c);
            }
        }
        writeText(element, text == null ? "" : text);
        document.changed();
    }

    /** The character formatting of the run. */
    public Font getFont() {
        return new Font(element);
    }

    static void writeText(Element run, String text) {
        StringBuilder piece = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : 0;
            if (i == text.length() || c == '\t' || c == '\n' || c == '\u000b' || c == '\r') {
                if (piece.length() > 0 || (i == text.length() && text.isEmpty())) {
                    Element t = WordXml.create(run, WordXml.W, "w:t");
                    t.setAttributeNS(WordXml.XML, "xml:space", "preserve");
                    WordXml.setText(t, piece.toString());
                    run.appendChild(t);
                    piece.setLength(0);
                }
                if (i < text.length() && c != '\r') {
                    run.appendChild(WordXml.create(run, WordXml.W, c == '\t' ? "w:tab" : "w:br"));
                }
            } else {
                piece.append(c);
            }
        }
    }
}
