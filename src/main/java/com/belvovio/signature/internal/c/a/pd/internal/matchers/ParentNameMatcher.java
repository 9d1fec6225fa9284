/*
 * Matches a node whose parent element's tag name, as given by TagName.of, is one of the items. A
 * node with no element parent does not match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class ParentNameMatcher extends RuleList<TagName> {
    public ParentNameMatcher(TagName... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        // The null check comes first so that getNodeType is never called on a missing parent.
        if (context.getCurrentNode2().getParentNode() != null && context.getCurrentNode2().getParentNode().getNodeType() == (short)1) {
            return this.items.containsItem(TagName.of((Element)context.getCurrentNode2()
                    .getParentNode()));
        } else {
            return false;
        }
    }
}
