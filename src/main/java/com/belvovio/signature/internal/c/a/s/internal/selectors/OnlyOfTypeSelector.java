/*
 * Matches an element with an element parent when no other sibling element, before or after it,
 * shares its tag name. Two scans run outward from the element, backward first and then forward,
 * and the first same-named sibling ends the match with false.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :only-of-type pseudo selector.
 */
public class OnlyOfTypeSelector extends PseudoClassSelectorBase {
    public OnlyOfTypeSelector() {
        super("only-of-type");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        // An element whose parent is missing or is not an element node never matches.
        if (element.getParentNode() == null || element.getParentNode().getNodeType() != 1) {
            return false;
        }
        final String name = element.getTagName();

        for (Node2 node = element.getPreviousSibling(); node != null; node = node
                .getPreviousSibling()) {
            if (node.getNodeType() == 1 && StringHelper.areEqual(((Element) node).getTagName(), name)) {
                return false;
            }
        }

        // Reaching this point means no earlier sibling shares the tag, so the forward scan decides
        // the result.
        for (Node2 node = element.getNextSibling(); node != null; node = node
                .getNextSibling()) {
            if (node.getNodeType() == 1 && StringHelper.areEqual(((Element) node).getTagName(), name)) {
                return false;
            }
        }

        return true;
    }
}
