/*
 * Matches an element whose tag name, as given by TagName.of, is one of the items passed in.
 * Non-element nodes never match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class ElementNameMatcher extends RuleList<TagName> {
    public ElementNameMatcher(TagName... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        if (context.getCurrentNode2().getNodeType() == (short)1) {
            // The comparison uses TagName values, so it follows whatever equality TagName defines.
            return this.items.containsItem(TagName.of((Element)context.getCurrentNode2()));
        } else {
            return false;
        }
    }
}
