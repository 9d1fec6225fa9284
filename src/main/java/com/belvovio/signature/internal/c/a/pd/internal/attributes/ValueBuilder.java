/*
 * Resolves a property whose value must be a list of one or two CSS values, wrapping the items in a
 * ListValue and rejecting every other shape with a ParseException2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.css.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyContext;
import com.belvovio.signature.internal.c.a.pd.internal.font.PropertyResolverBase;
import com.belvovio.signature.internal.c.a.pd.internal.cssfunctions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ValueBuilder extends PropertyResolverBase {
    @Override
    protected CssValue resolveFirst(int propertyId, CssValue value, PropertyContext context, SingleEraCalendar calendar) {
        // A null list, an empty one, or one with three or more items passes both size checks and
        // reaches the throw; a two-item list yields ListValue(first, second).
        GenericList values = value.getList();
        if (values != null) {
            if (values.size() == 1) {
                CssValue first = (CssValue) values.get_Item(0);
                return new ListValue(first);
            }

            if (values.size() == 2) {
                CssValue first = (CssValue) values.get_Item(0);
                CssValue second = (CssValue) values.get_Item(1);
                return new ListValue(first, second);
            }
        }

        throw new ParseException2("list with 1 or 2 length values expected");
    }
}
