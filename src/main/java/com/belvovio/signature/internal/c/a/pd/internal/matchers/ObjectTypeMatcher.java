/*
 * Matches an object element whose type attribute string is one of the items. Other elements and
 * nodes do not match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class ObjectTypeMatcher extends RuleList<String> {
    public ObjectTypeMatcher(String... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        if (context.getCurrentNode2().getNodeType() == (short)1) {
            HTMLObjectElement obj = (HTMLObjectElement) TypeConverter.
                    as(context.getCurrentNode2(), HTMLObjectElement.class);
            // The raw type string is compared without any normalization, so items must match it
            // exactly as containsItem compares.
            return obj != null && this.items.containsItem(obj.getType());
        } else {
            return false;
        }
    }
}
