/*
 * Implements :no-substantial-before: an element matches when none of its earlier siblings is an
 * element or a text node with content other than element-content whitespace. Elements without an
 * element parent never match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;

/**
 * NoSubstantialBeforeSelector.
 */
public class NoSubstantialBeforeSelector extends PseudoClassSelector {

    public NoSubstantialBeforeSelector() {
        super("no-substantial-before");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (element.getParentNode() == null || ((element.getParentNode().getNodeType() & 0xffff) != Node.ELEMENT_NODE)) {
            return false;
        } else {
            Node saveNode = element.getPreviousSibling();
            while (saveNode != null) {
                // Any element sibling ends the scan at once; a text node fails only if it is not
                // element-content whitespace, and other node types such as comments are passed
                // over.
                if (saveNode.getNodeType() == Node.ELEMENT_NODE) {
                    return false;
                } else if (saveNode.getNodeType() == Node.TEXT_NODE && !((Text) saveNode).isElementContentWhitespace()) {
                    return false;
                }
                saveNode = saveNode.getPreviousSibling();
            }
            return true;
        }
    }
}
