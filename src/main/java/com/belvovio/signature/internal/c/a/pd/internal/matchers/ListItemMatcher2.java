/*
 * Matches the current traversal node only when it is an element whose computed display-type value
 * is one of the values given to the constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ListItemMatcher2 extends RuleList<CSSValue> {
    public ListItemMatcher2(CSSValue... matchValues) {
        super(matchValues);
    }

    @Override
    public boolean accepts(TraversalContext context) {
        // Node type 1 is an element in the DOM numbering, so text and all other nodes never match.
        if ((context.getCurrentNode2()).getNodeType() == 1) {
            return items.containsItem(CssValues.getCssValue((Element) context.getCurrentNode2(), PropertyId.DISPLAY_TYPE));
        }

        return false;
    }
}
