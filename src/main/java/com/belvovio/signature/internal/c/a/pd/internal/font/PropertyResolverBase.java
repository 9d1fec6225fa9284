/*
 * Resolves a property's value list against a context. A lone "inherit" keyword yields the
 * attribute set's inherited value for the key. Otherwise each listed item is tried in order, and
 * the first non-null resolution wins.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class PropertyResolverBase implements PropertyMapper {
    /**
     * Returns null rather than failing when k is past the end of the list.
     */
    protected CssValue getChild(CssValue item, int k) {
        if (item.getValues().size() > k)
            return (CssValue)item.getValues().get_Item(k);
        return null;
    }

    public CssValue resolve(int key, CssValue value, PropertyContext context, AttributeSet2 attributes) {
        if (value.getValues().size() == 1)
        {
            String simpleVal = getChild(value, 0).getStringValue();
            if ((simpleVal != null) && (StringHelper.equals(simpleVal, "inherit")))
                return attributes.inheritedValue(key);
        }
        return resolveFirst(key, value, context, attributes);
    }

    /**
     * Returns null when the list is empty or every item resolves to null.
     */
    protected CssValue resolveFirst(int key, CssValue value, PropertyContext context, AttributeSet2 attributes) {
        CssValue result = null;
        Iterator itemsEnum = value.getValues().iterator();
        while (itemsEnum.hasNext()) {
            CssValue item = (CssValue)itemsEnum.next();
            result = context.resolveItem(attributes, item, null);
            if (result != null)
                break;
        }
        return result;
    }
}
