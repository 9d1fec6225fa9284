package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a combinator matching descendant elements.
 */
public class DescendantSelector extends CombinatorSelector {
    /**
     * Creates a new descendant selector.
     *
     * @param left
     *            The left selector.
     * @param right
     *            The right selector.
     */
    public DescendantSelector(Selector2 left, Selector2 right) {
        super(left, right);
    }

    /**
     * Translates the selector into a string representation.
     */
    @Override
    public String toCssString() {
        return StringHelper.concat(new String[]{getLeft().toCssString(), " ",
                getRight().toCssString()});
    }

    /**
     * Checks if the current element matches this selector.
     *
     * @param element
     *            The element to examine.
     * @return True in case the current element core matches this selector.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // The right side applies to the element itself, so the ancestor walk only runs once that
        // matches.
        if (!getRight().matches(element, pseudoElement)) {
            return false;
        }

        final Selector2 left = getLeft();

        // Ancestors are tried from nearest outward. The walk stops at the first non-element
        // ancestor, such as the document node, and never looks past it.
        for (Node2 node = element.getParentNode(); node != null; node = node.getParentNode()) {
            if (node.getNodeType() == 1) // Is it an element node.
            {
                // Ancestors are tested with no pseudo element; only the subject element can carry
                // one.
                if (left.matches((Element) node, null)) {
                    return true;
                }
            } else {
                return false;
            }
        }

        return false;
    }
}
