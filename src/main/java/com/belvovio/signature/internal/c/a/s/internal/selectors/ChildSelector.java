package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a combinator matching direct child elements.
 */
public class ChildSelector extends CombinatorSelector {
    /**
     * Creates a new selector matching only children elements.
     *
     * @param left
     *            The left selector.
     * @param right
     *            The right selector.
     */
    public ChildSelector(Selector2 left, Selector2 right) {
        super(left, right);
    }

    @Override
    public int getPriority() {
        // Fixed priority value reported for every child combinator.
        return 11;
    }

    @Override
    public String toCssString() {
        return StringHelper.concat(new String[]{getLeft().toCssString(), " > ",
                getRight().toCssString()});
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        // tryCast returns null when the parent is not an Element, such as the document node, so
        // such elements never match.
        final Element parentElement = TypeHelper.tryCast(element.getParentNode(), Element.class);
        if (parentElement == null || parentElement.getNodeType() != 1) {
            return false;
        }

        // The parent is matched without a pseudo element. Only the child is passed the caller's
        // pseudoElement.
        return getLeft().matches(parentElement, null) && getRight().matches(element, pseudoElement);
    }
}
