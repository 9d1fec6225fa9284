/*
 * Matches an element that has an element parent and no element among its earlier siblings, so text
 * or comment nodes before it do not count.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

/**
 * Represents the :first-child pseudo selector.
 */
public class FirstChildSelector extends PseudoClassSelectorBase {
    public FirstChildSelector() {
        super("first-child");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        // A root element, or one whose parent is not an element node (type 1), never matches.
        if (element.getParentNode() == null || element.getParentNode().getNodeType() != 1) {
            return false;
        }

        for (Node2 node = element.getPreviousSibling(); node != null; node = node.getPreviousSibling()) {
            if (node.getNodeType() == 1) {
                return false;
            }
        }

        return true;
    }
}
