/*
 * Matches an element when at least one of its direct element children has a computed DISPLAY value
 * among the items. Text and other child nodes are skipped, and descendants below the first level
 * are never examined.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class ChildDisplayMatcher extends RuleList<CSSValue> {
    public ChildDisplayMatcher(CSSValue... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        if (context.getCurrentNode2().getNodeType() == (short)1) {
            // Walks the children through firstChild and nextSibling, so an element with no
            // children ends the loop at once and falls through to false.
            for(Node currentNode = context.getCurrentNode2().getFirstChild(); currentNode != null; currentNode = currentNode
                    .getNextSibling()) {
                // The type check comes before the cast, so text nodes between elements are
                // skipped.
                if (currentNode.getNodeType() == (short)1 && this.items.containsItem(CssValues.getCssValue(
                        (HTMLElement)currentNode,
                        PropertyId.DISPLAY
                ))) {
                    // Returns on the first matching child; later siblings are not examined.
                    return true;
                }
            }
        }

        return false;
    }
}
