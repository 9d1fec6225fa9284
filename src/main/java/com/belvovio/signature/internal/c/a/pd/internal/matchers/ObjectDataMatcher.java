/*
 * Matches an object element whose data path, after PathHelper.normalize, is one of the string
 * items. Items only match if they are written in the normalized form. Other nodes never match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.matchers;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rules.RuleList;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;

public class ObjectDataMatcher extends RuleList<String> {
    public ObjectDataMatcher(String... items) {
        super(items);
    }

    @Override
    public boolean test(TraversalContext context) {
        if (context.getCurrentNode2().getNodeType() == (short)1) {
            HTMLObjectElement obj = (HTMLObjectElement) TypeConverter.
                    as(context.getCurrentNode2(), HTMLObjectElement.class);
            // The null check short-circuits before getData, so non-object elements return false.
            return obj != null && this.items.containsItem(PathHelper.normalize(obj.getData()));
        } else {
            return false;
        }
    }
}
