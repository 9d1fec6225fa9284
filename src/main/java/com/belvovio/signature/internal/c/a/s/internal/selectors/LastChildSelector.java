/*
 * Mirrors the first-child check toward the end: matches an element with an element parent and no
 * element among the siblings after it.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

/**
 * Represents the :last-child pseudo selector.
 */
public class LastChildSelector extends PseudoClassSelectorBase {
    public LastChildSelector() {
        super("last-child");
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (element.getParentNode() == null || element.getParentNode().getNodeType() != 1) {
            return false;
        }

        // Only element nodes end the match; trailing text or comment siblings are skipped.
        for (Node2 node = element.getNextSibling(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == 1) {
                return false;
            }
        }

        return true;
    }
}
