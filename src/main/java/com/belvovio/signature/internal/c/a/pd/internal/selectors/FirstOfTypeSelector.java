/*
 * Implements :first-of-type by scanning back through the element's earlier siblings for one with
 * the same tag name; finding one means no match. An element whose parent is missing or is not an
 * element never matches, so the root element is excluded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * FirstOfTypeSelector.
 */
public class FirstOfTypeSelector extends PseudoClassSelector {

    public FirstOfTypeSelector() {
        super("first-of-type");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (element.getParentNode() == null || ((element.getParentNode().getNodeType() & 0xffff) != Node.ELEMENT_NODE)) {
            return false;
        } else {
            Node saveNode = element.getPreviousSibling();
            while (saveNode != null) {
                // Non-element siblings such as text are skipped, and tag names are compared with
                // StringHelper.equals.
                if (saveNode.getNodeType() == Node.ELEMENT_NODE && StringHelper.equals(((Element) saveNode).getTagName(), element.getTagName())) {
                    return false;
                }
                saveNode = saveNode.getPreviousSibling();
            }
            return true;
        }
    }
}
