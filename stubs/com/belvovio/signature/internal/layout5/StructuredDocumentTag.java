// Stand-in for the word-processing engine's StructuredDocumentTag (internal.layout5): a content control (w:sdt) of the document XML kept by Apache POI (XWPF).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.w3c.dom.Element;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A content control. Its type comes from the type element of w:sdtPr: 12 plain text (w:text),
 * 11 rich text (w:richText or no type element), 10 picture, 6 date, 4 drop-down list, 5 combo
 * box, 13 check box, 8 document part (building block), 7 building block gallery, 2 citation, 1
 * bibliography, 3 equation, 9 group. Its level (1 inline, 2 block, 3 row, 4 cell) comes from
 * where it stands.
 */
public class StructuredDocumentTag extends CompositeNode {

    /**
     * A new content control of a type and markup level (1 inline: holds runs; 2 block: holds
     * paragraphs), not yet in the document.
     */
    public StructuredDocumentTag(Document doc, int type, int level) {
        this(doc, WordXml.parse(doc.bodyElement(), "<w:sdt" + WordXml.NS_DECL + "><w:sdtPr><w:id w:val=\""
                + ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE) + "\"/>" + typeElement(type)
                + "</w:sdtPr><w:sdtContent>" + (level == 1 ? "" : "<w:p/>") + "</w:sdtContent></w:sdt>"), null);
    }

    StructuredDocumentTag(Document document, Element element, POIXMLDocumentPart part) {
        super(document, element, part);
    }

    private static String typeElement(int type) {
        switch (type) {
            case 12: return "<w:text/>";
            case 10: return "<w:picture/>";
            case 6: return "<w:date/>";
            case 4: return "<w:dropDownList/>";
            case 5: return "<w:comboBox/>";
            case 8: return "<w:docPartObj/>";
            case 7: return "<w:docPartList/>";
            case 2: return "<w:citation/>";
            case 1: return "<w:bibliography/>";
            case 3: return "<w:equation/>";
            case 9: return "<w:group/>";
            default: return "<w:richText/>";
        }
    }

    @Override
    public int getNodeType() {
        return STRUCTURED_DOCUMENT_TAG;
    }

    private Element sdtPr(boolean create) {
        Element pr = WordXml.child(element, WordXml.W, "sdtPr");
        if (pr == null && create) {
            pr = WordXml.ensureFirst(element, WordXml.W, "w:sdtPr");
        }
        return pr;
    }

    public int getSdtType() {
        Element pr = sdtPr(false);
        if (pr == null) {
            return 11;
        }
        for (Element c : WordXml.children(pr)) {
            switch (c.getLocalName()) {
                case "text": return 12;
                case "richText": return 11;
                case "picture": return 10;
                case "date": return 6;
                case "dropDownList": return 4;
                case "comboBox": return 5;
                case "checkbox": return 13;
                case "docPartObj": return 8;
                case "docPartList": return 7;
                case "citation": return 2;
                case "bibliography": return 1;
                case "equation": return 3;
                case "group": return 9;
                default: break;
            }
        }
        return 11;
    }

    /** The markup level: 1 inline, 2 block, 3 row, 4 cell. */
    public int getLevel() {
        org.w3c.dom.Node parent = element.getParentNode();
        if (parent == null) {
            Element content = WordXml.child(element, WordXml.W, "sdtContent");
            return WordXml.child(content, WordXml.W, "p") != null ? 2 : 1;
        }
        if (WordXml.is(parent, WordXml.W, "p") || WordXml.ancestor(element, WordXml.W, "p") != null) {
            return 1;
        }
        if (WordXml.is(parent, WordXml.W, "tbl")) {
            return 3;
        }
        if (WordXml.is(parent, WordXml.W, "tr")) {
            return 4;
        }
        return 2;
    }

    /** The friendly name (w:alias); empty when none is set. */
    public String getTitle() {
        String v = WordXml.val(sdtPr(false), "alias");
        return v != null ? v : "";
    }

    public void setTitle(String value) {
        Element alias = WordXml.ensureOrdered(sdtPr(true), WordXml.W, "w:alias", WordXml.SDTPR_ORDER);
        WordXml.setAttr(alias, WordXml.W, "w:val", value == null ? "" : value);
    }

    /** The tag (w:tag); empty when none is set. */
    public String getTag() {
        String v = WordXml.val(sdtPr(false), "tag");
        return v != null ? v : "";
    }

    public void setTag(String value) {
        Element tag = WordXml.ensureOrdered(sdtPr(true), WordXml.W, "w:tag", WordXml.SDTPR_ORDER);
        WordXml.setAttr(tag, WordXml.W, "w:val", value == null ? "" : value);
    }

    @Override
    Element contentElement(boolean create) {
        Element content = WordXml.child(element, WordXml.W, "sdtContent");
        if (content == null && create) {
            content = WordXml.ensure(element, WordXml.W, "w:sdtContent");
        }
        return content;
    }

    @Override
    boolean isInlineContainer() {
        return getLevel() == 1;
    }

    /** Appends a node; a run given to a block-level control goes into its last paragraph. */
    @Override
    public Node appendChild(Node node) {
        if (!isInlineContainer() && node.getNodeType() != PARAGRAPH && node.getNodeType() != STRUCTURED_DOCUMENT_TAG) {
            Element content = contentElement(true);
            java.util.List<Element> paragraphs = WordXml.children(content, WordXml.W, "p");
            Element p;
            if (paragraphs.isEmpty()) {
                p = WordXml.create(content, WordXml.W, "w:p");
                content.appendChild(p);
            } else {
                p = paragraphs.get(paragraphs.size() - 1);
            }
            return new Paragraph(document, p, part).appendChild(node);
        }
        // showing placeholder text ends once real content is given
        WordXml.removeChildren(sdtPr(true), WordXml.W, "showingPlcHdr");
        return super.appendChild(node);
    }
}
