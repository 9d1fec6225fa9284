/*
 * Matches an element only when both its PRIMARY_VALUE and SECONDARY_VALUE computed values are
 * among the same item list. Non-element nodes never match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class DualValueMatcher extends RuleList<CSSValue> {
    public DualValueMatcher(CSSValue... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        if (context.getCurrentNode2().getNodeType() == (short)1) {
            // Both lookups use one item set. With items A and B, primary A with secondary B
            // matches, but primary A with secondary C does not. The second lookup is skipped when
            // the first fails.
            return this.items.containsItem(CssValues.getCssValue(
                    (Element)context.getCurrentNode2(),
                    PropertyId.PRIMARY_VALUE)) && this.items.containsItem(
                    CssValues.getCssValue(
                            (Element)context.getCurrentNode2(), PropertyId.SECONDARY_VALUE)
            );
        } else {
            return false;
        }
    }
}
