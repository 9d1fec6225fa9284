/*
 * Implements the "a ~ b" combinator: an element matches when it matches the second part and some
 * earlier element sibling matches the first part. The priority is 13, and the specificity is the
 * sum taken from BinarySelector.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * SubsequentSiblingSelector.
 */
public class SubsequentSiblingSelector extends BinarySelector {
    public SubsequentSiblingSelector(Selector2 first, Selector2 second) {
        super(first, second);
    }

    @Override
    public int getPriority() {
        return 13;
    }

    @Override
    public String getSelectorText() {
        return StringHelper.concat(new String[]{getFirst().getSelectorText(), " ~ ", getSecond().getSelectorText()});
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        // Testing the element itself first avoids walking the sibling list when it fails.
        if (!getSecond().matches(element, pseudoElement)) {
            return false;
        } else {
            Node saveNode = element.getPreviousSibling();
            while (saveNode != null) {
                // Only element siblings are tried, and each is tested with no pseudo-element name.
                if (saveNode.getNodeType() == Node.ELEMENT_NODE && getFirst().matches((Element) saveNode, null)) {
                    return true;
                }
                saveNode = saveNode.getPreviousSibling();
            }
            return false;
        }
    }
}
