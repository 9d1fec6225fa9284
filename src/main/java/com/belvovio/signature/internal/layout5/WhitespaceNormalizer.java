/*
 * normalize collapses control whitespace, wraps the markup in a namespaced p element and parses
 * it. splitSpaces then walks the wrapper's children, moving leading and trailing spaces of text
 * into separate nodes and recording text nodes, spacing elements and type-6 nodes in document
 * order. trimBoundarySpaces uses that list to remove type-6 nodes at both ends and repeated type-6
 * neighbours, and the document is serialized back. The nodes list is the only state and is built
 * fresh on a new instance per call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Normalizes whitespace in ODF text markup: leading and trailing spaces of text nodes
 * become separate nodes, and redundant space nodes are removed.
 */
final class WhitespaceNormalizer {

    /**
     * Document-order list filled by splitSpaces; trimEdges removes entries from it and from the
     * tree together.
     */
    private ArrayList<Node> nodes;

    private WhitespaceNormalizer() {
    }

    public static String normalize(final String x) throws Exception {
        // Empty input is not parsed: it returns only the wrapper, an empty p element with the
        // namespace declarations.
        return (x.length() == 0) ? wrapInParagraph(x) :
            (new WhitespaceNormalizer()).normalizeDocument(x);
    }

    private String normalizeDocument(String xml) throws Exception {
        this.nodes = new ArrayList<Node>();
        final Document document = ConditionContext.parse(wrapInParagraph(xml), true);
        // Only the wrapper p element's children are scanned here; deeper elements are reached by
        // recursion inside splitSpaces.
        this.splitSpaces(document.getFirstChild().getChildNodes());
        // Runs after splitting so the newly inserted space nodes are already in the list.
        this.trimBoundarySpaces();
        return ConditionContext.serialize(document);
    }

    private void trimBoundarySpaces() {
        this.trimEdges(true);
        this.trimEdges(false);
        // Compares each entry with its predecessor in the list, not in the tree; removed nodes
        // stay in the list, so three consecutive type-6 entries lose the second and third.
        for (int i = 1; i < this.nodes.size(); ++i) {
            final Node node = this.nodes.get(i);
            final Node previous = this.nodes.get(i - 1);
            if (ConditionContext.isNodeType(node, 6) && ConditionContext.isNodeType(previous, 6)) {
                node.getParentNode().removeChild(node);
            }
        }
    }

    private void splitSpaces(final NodeList nodeList) {
        for (int i = 0; i < nodeList.getLength(); ++i) {
            Node node;
            if (ConditionContext.isNodeType(node = nodeList.item(i), 4)) {
                // A leading space becomes a one-space node placed before the text, and all leading
                // spaces are trimmed from it; i is incremented because the live child list now
                // holds the text one slot later.
                if (StringUtil.startsWith(node.getTextContent(), " ", StringComparison.ORDINAL)) {
                    Text text = node.getOwnerDocument().createTextNode(" ");
                    node.setTextContent(StringUtil.trimStart(node.getTextContent(), ' '));
                    node.getParentNode().insertBefore(text, node);
                    ++i;
                    ListUtil.add(this.nodes, text);
                }
                ListUtil.add(this.nodes, node);
                // The trailing space node goes after the text and ++i skips it, so it is not
                // scanned again; text " a b " ends as three nodes " ", "a b" and " ".
                if (StringUtil.endsWith(node.getTextContent(), " ", StringComparison.ORDINAL)) {
                    Text text = node.getOwnerDocument().createTextNode(" ");
                    node.setTextContent(StringUtil.trimEnd(node.getTextContent(), ' '));
                    node.getParentNode().insertBefore(text, node.getNextSibling());
                    ++i;
                    ListUtil.add(this.nodes, text);
                }
            }
            // text:line-break, text:s and text:tab are recorded; recursion skips elements whose
            // names start with draw, dr3d, svg or office:annotation.
            if (ConditionContext.isNodeType(node, 1)) {
                if (isSpacingElement(node.getNodeName())) {
                    ListUtil.add(this.nodes, node);
                }
                if (node.hasChildNodes() && isTextContainer(node.getNodeName())) {
                    this.splitSpaces(node.getChildNodes());
                }
            }
            if (ConditionContext.isNodeType(node, 6)) {
                ListUtil.add(this.nodes, node);
            }
        }
    }

    private void trimEdges(final boolean startFromBeginning) {
        int index = startFromBeginning ? 0 : (this.nodes.size() - 1);
        // From the end, index steps down after each removal; from the start it stays 0 because
        // each removal shifts the next entry to 0. An empty list stops the loop before index is
        // read.
        while (this.nodes.size() > 0 && ConditionContext.isNodeType(this.nodes.get(index), 6)) {
            this.nodes.get(index).getParentNode().removeChild(this.nodes.get(index));
            this.nodes.remove(index);
            if (!startFromBeginning) {
                --index;
            }
        }
    }

    private static String wrapInParagraph(String xml) {
        // Carriage returns, line feeds and tabs become spaces and runs of two or more spaces
        // collapse to one, so "a\r\n\tb" becomes "a b".
        xml = StringUtil.replace(xml, (char)13, (char)32);
        xml = StringUtil.replace(xml, (char)10, (char)32);
        xml = StringUtil.replace(xml, (char)9, (char)32);
        if (xml.contains(" ")) {
            xml = new PatternMatcher(" {2,}", 0).replaceAll(xml, " ");
        }
        StringBuilder sb;
        (sb = new StringBuilder()).append("<p ");
        sb.append("xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\" ");
        sb.append("xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" ");
        sb.append("xmlns:xlink=\"");
        sb.append("http://www.w3.org/1999/xlink");
        sb.append("\" ");
        sb.append("xmlns:svg=\"urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0\" ");
        sb.append(">");
        sb.append(xml);
        sb.append("</p>");
        return sb.toString();
    }

    private static boolean isTextContainer(final String n) {
        return !StringUtil.startsWith(n, "draw", StringComparison.ORDINAL) && !StringUtil.startsWith(n, "dr3d", StringComparison.ORDINAL) && !StringUtil.startsWith(n, "svg", StringComparison.ORDINAL) && !StringUtil.startsWith(n, "office:annotation", StringComparison.ORDINAL);
    }

    private static boolean isSpacingElement(final String n) {
        return "text:line-break".equals(n) || "text:s".equals(n) || "text:tab".equals(n);
    }

}
