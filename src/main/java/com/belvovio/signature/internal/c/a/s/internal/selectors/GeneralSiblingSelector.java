/*
 * Matches the "A ~ B" combinator: the element must satisfy the second selector, and some earlier
 * sibling element must satisfy the first.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class GeneralSiblingSelector extends CombinatorSelectorBase {
    public GeneralSiblingSelector(Selector2 m1, Selector2 m2) {
        super(m1, m2);
    }

    @Override
    public int getPriority() {
        return 13;
    }

    @Override
    public String toCssString() {
        return StringHelper.concat(new String[]{getFirst().toCssString(), " ~ ", getSecond().toCssString()});
    }

    @Override
    public boolean matches(Element2 element, String media) {
        if (!getSecond().matches(element, media)) {
            return false;
        } else {
            // Walks backward from the nearest previous sibling toward the first child and stops at
            // the first hit; siblings after the element are never considered.
            for(Node2 ns = element.getPreviousSibling(); ns != null; ns = ns.getPreviousSibling()) {
                // Node type 1 is the DOM element type, so text and comment siblings are skipped.
                if (ns.getNodeType() == 1) {
                    Element2 ne = (Element2)ns;
                    // The first selector is evaluated with a null media argument rather than the
                    // caller's.
                    if (getFirst().matches(ne, (String)null)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
