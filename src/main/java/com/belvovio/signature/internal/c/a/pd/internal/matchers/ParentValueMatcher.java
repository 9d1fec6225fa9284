/*
 * Matches a node whose parent element has a computed PARENT_VALUE among the items. The current
 * node's own type is not checked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class ParentValueMatcher extends RuleList<CSSValue> {
    public ParentValueMatcher(CSSValue... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        // The lookup is made on the parent; a root node or a non-element parent gives false.
        if (context.getCurrentNode2().getParentNode() != null && context.getCurrentNode2().getParentNode().getNodeType() == (short)1) {
            return this.items.containsItem(CssValues.getCssValue(
                    (Element)context.getCurrentNode2().getParentNode(),
                    PropertyId.PARENT_VALUE
            ));
        } else {
            return false;
        }
    }
}
