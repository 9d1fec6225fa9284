/*
 * Matches an element whose computed ELEMENT_VALUE is one of the CSSValue items. Other node types
 * never match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class ElementValueMatcher extends RuleList<CSSValue> {
    public ElementValueMatcher(CSSValue... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        // Only element nodes (type 1) are cast and queried; everything else returns false.
        if (context.getCurrentNode2().getNodeType() == (short)1) {
            return this.items.containsItem(CssValues.getCssValue(
                    (Element)context.getCurrentNode2(),
                    PropertyId.ELEMENT_VALUE
            ));
        } else {
            return false;
        }
    }
}
