/*
 * Picks, for a border property naming one side, the matching entry from a shorthand value list
 * ordered top, right, bottom, left, then resolves it through the context. Short lists fall back as
 * in CSS shorthand: right and bottom reuse the first entry, left reuses right.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyContext;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyResolverBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class BorderSideResolver extends PropertyResolverBase {
    @Override
    protected CssValue resolveFirst(int propertyIndex, CssValue value, PropertyContext context, AttributeSet2 attrs) {
        String name = CssPropertyNames.getName(propertyIndex);
        CssValue subValue = null;
        int size = value.getValues().size();

        if (StringHelper.indexOf(name, "-top") >= 0) {
            subValue = getChild(value, 0);
        } else if (StringHelper.indexOf(name, "-right") >= 0) {
            subValue = getChild(value, size > 1 ? 1 : 0);
        } else if (StringHelper.indexOf(name, "-bottom") >= 0) {
            subValue = getChild(value, size > 2 ? 2 : 0);
        } else if (StringHelper.indexOf(name, "-left") >= 0) {
            // With three values, left falls back to index 1, the right value. With one value, it
            // uses index 0.
            subValue = getChild(value, size > 3 ? 3 : (size > 1 ? 1 : 0));
        }

        // A name with no side suffix leaves subValue null, which is returned without resolving.
        return subValue != null ? context.resolve(attrs, subValue, null) : subValue;
    }
}
