/*
 * Matches any node whose parent is an element with a computed DISPLAY value among the items. The
 * current node itself may be text or an element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

/**
 * The test depends on the parent node only, so the current node's own type is never checked.
 */
public class ParentDisplayMatcher extends RuleList<CSSValue> {
    public ParentDisplayMatcher(CSSValue... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        // A missing parent, or a parent that is not an element such as the document, gives false
        // before any cast.
        if (context.getCurrentNode2().getParentNode() != null && context.getCurrentNode2().getParentNode().getNodeType() == (short)1) {
            return this.items.containsItem(CssValues.getCssValue(
                    (Element)context.getCurrentNode2().getParentNode(),
                    PropertyId.DISPLAY
            ));
        } else {
            return false;
        }
    }
}
