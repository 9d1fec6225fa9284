/*
 * Matches an element with an element parent when no later sibling element has the same tag name;
 * earlier siblings are never examined.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :last-of-type pseudo selector.
 */
public class LastOfTypeSelector extends PseudoClassSelectorBase {
    public LastOfTypeSelector() {
        super("last-of-type");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (element.getParentNode() == null || element.getParentNode().getNodeType() != 1) {
            return false;
        }
        final String name = element.getTagName();

        for (Node2 node = element.getNextSibling(); node != null; node = node.getNextSibling()) {
            // Sibling elements with other tag names are passed over; the first same-named one ends
            // the search with false.
            if (node.getNodeType() == 1 && StringHelper.areEqual(((Element) node).getTagName(), name)) {
                return false;
            }
        }

        return true;
    }
}
