// Stand-in for the word-processing engine's CompositeNode (internal.layout5): a node with child nodes, over Apache POI's live document XML.
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that holds other nodes. The node tree is read from the XML: paragraphs (w:p), runs (w:r),
 * shapes (drawings and VML shapes in runs, with their text box paragraphs below them) and
 * structured document tags (w:sdt); tables, hyperlinks and other wrappers are passed through.
 */
public abstract class CompositeNode extends Node {

    CompositeNode(Document document, Element element, POIXMLDocumentPart part) {
        super(document, element, part);
    }

    /**
     * The child nodes of a type (0 for any); with isDeep, all descendants in document order,
     * otherwise the direct children. The collection is raw: callers cast it to the node type
     * they asked for.
     */
    @SuppressWarnings("rawtypes")
    public NodeCollection getChildNodes(int nodeType, boolean isDeep) {
        List<Node> out = new ArrayList<Node>();
        collectChildren(nodeType, isDeep, out);
        return new NodeCollection<Node>(out);
    }

    void collectChildren(int nodeType, boolean deep, List<Node> out) {
        Element content = contentElement(false);
        if (content != null) {
            walk(document, part, content, nodeType, deep, out);
        }
    }

    /** The element that holds the children; created when asked and absent. */
    abstract Element contentElement(boolean create);

    /** True when the children are runs and inline nodes rather than paragraphs. */
    boolean isInlineContainer() {
        return false;
    }

    /** Appends a node (a new one, or one moved from elsewhere) as the last child. */
    public Node appendChild(Node node) {
        Element content = contentElement(true);
        Element moved = node.getNodeType() == SHAPE ? ((Shape) node).runElement() : node.element;
        WordXml.detach(moved);
        if (!isInlineContainer() && WordXml.child(content, WordXml.W, "sectPr") != null && content == document.bodyElement()) {
            content.insertBefore(moved, WordXml.child(content, WordXml.W, "sectPr"));
        } else {
            content.appendChild(moved);
        }
        node.part = part;
        document.changed();
        return node;
    }

    /** Removes every child node (properties of the container stay). */
    public void removeAllChildren() {
        Element content = contentElement(false);
        if (content == null) {
            return;
        }
        for (Element c : WordXml.children(content)) {
            String local = c.getLocalName();
            if (WordXml.W.equals(c.getNamespaceURI()) && (local.endsWith("Pr") || local.equals("sectPr"))) {
                continue;
            }
            content.removeChild(c);
        }
        document.changed();
    }

    /** The first paragraph among the children, or null. */
    Paragraph firstParagraph() {
        for (Object n : getChildNodes(PARAGRAPH, true)) {
            return (Paragraph) n;
        }
        return null;
    }

    static boolean matches(int wanted, int type) {
        return wanted == ANY || wanted == type;
    }

    /** Collects the nodes below container into out (see the class comment for the tree). */
    static void walk(Document doc, POIXMLDocumentPart part, org.w3c.dom.Node container, int nodeType, boolean deep, List<Node> out) {
        for (Element c : WordXml.children(container)) {
            String ns = c.getNamespaceURI();
            String local = c.getLocalName();
            if (WordXml.MC.equals(ns)) {
                if ("AlternateContent".equals(local)) {
                    Element choice = WordXml.child(c, WordXml.MC, "Choice");
                    if (choice != null) {
                        walk(doc, part, choice, nodeType, deep, out);
                    }
                }
                continue;
            }
            if (!WordXml.W.equals(ns)) {
                continue;
            }
            switch (local) {
                case "p": {
                    if (matches(nodeType, PARAGRAPH)) {
                        out.add(new Paragraph(doc, c, part));
                    }
                    if (deep) {
                        walk(doc, part, c, nodeType, true, out);
                    }
                    break;
                }
                case "r":
                    walkRun(doc, part, c, nodeType, deep, out);
                    break;
                case "sdt": {
                    if (matches(nodeType, STRUCTURED_DOCUMENT_TAG)) {
                        out.add(new StructuredDocumentTag(doc, c, part));
                    }
                    if (deep) {
                        Element content = WordXml.child(c, WordXml.W, "sdtContent");
                        if (content != null) {
                            walk(doc, part, content, nodeType, true, out);
                        }
                    }
                    break;
                }
                default:
                    if (local.endsWith("Pr") || local.equals("tblGrid") || local.equals("instrText")) {
                        break;
                    }
                    // tables, rows, cells, hyperlinks, insertions and other wrappers
                    walk(doc, part, c, nodeType, deep, out);
                    break;
            }
        }
    }

    private static void walkRun(Document doc, POIXMLDocumentPart part, Element run, int nodeType, boolean deep, List<Node> out) {
        boolean runAdded = false;
        for (Element c : WordXml.children(run)) {
            List<Element> shapes = Shape.shapeElements(c);
            if (!shapes.isEmpty()) {
                for (Element s : shapes) {
                    Shape shape = new Shape(doc, s, part);
                    if (matches(nodeType, SHAPE)) {
                        out.add(shape);
                    }
                    if (deep) {
                        Element content = shape.contentElement(false);
                        if (content != null) {
                            walk(doc, part, content, nodeType, true, out);
                        }
                    }
                }
            } else if (!runAdded && WordXml.W.equals(c.getNamespaceURI()) && !"rPr".equals(c.getLocalName())) {
                runAdded = true;
                if (matches(nodeType, RUN)) {
                    out.add(new Run(doc, run, part));
                }
            }
        }
    }
}
