/*
 * Matches a node whose immediately preceding sibling is an element with a computed DISPLAY value
 * among the items. Only that one sibling is checked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class PreviousSiblingMatcher extends RuleList<CSSValue> {
    public PreviousSiblingMatcher(CSSValue... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        // If the previous sibling is a text node, even whitespace, the result is false; earlier
        // elements are never considered.
        if (context.getCurrentNode2().getPreviousSibling() != null && context.getCurrentNode2().getPreviousSibling()
                .getNodeType() == (short)1) {
            return this.items.containsItem(CssValues.getCssValue(
                    (HTMLElement) context.getCurrentNode2().getPreviousSibling(),
                    PropertyId.DISPLAY
            ));
        } else {
            return false;
        }
    }
}
