/*
 * Handles border-bottom-right-radius as a list of one or two values. convert turns each chain
 * component into a unit value through the base converter and rejects lists longer than two.
 * resolveOrDefault widens a one-item list to two entries before the base resolves it. The initial
 * value, a one-item list of ZERO, is widened the same way.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/// <summary>
/// The border-bottom-right-radius css property.
/// </summary>
public class BorderBottomRightRadiusProperty extends UnitValueConverter {

    @Override
    public String getCssName() {
        return "border-bottom-right-radius";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_BOTTOM_RIGHT_RADIUS;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // A new list is built on each call, which matters because resolveOrDefault appends to the
        // list it is given.
        return new CSSValueList(new CSSValue[]{com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.ZERO});
    }

    /// At most two values (horizontal and vertical radius) are accepted.
    @Override
    public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        CSSValueList e = new CSSValueList();
        for (; component != null; component = component.getNext()) {
            // Every component is converted before the length check, so an error from converting
            // any component surfaces first.
            e.add(super.convert(component, resolver));
        }

        // Example: "4px 8px" gives two entries and passes; "4px 8px 2px" gives three and throws
        // with the text of the whole list; an empty chain gives an empty list and passes.
        if (e.getLength() > 2) {
            throw CssErrors.invalidPropertyValue(e.getCSSText());
        }

        return e;
    }

    /// A single radius is used for both directions.
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String propertyName, ComputedStyle inScope, CSSValue value, int mode) {
        // The cast expects the list shape that convert and getInitialValue produce; any other
        // CSSValue raises ClassCastException.
        CSSValueList list = (CSSValueList) value;
        if (list.getLength() == 1) {
            // "8px" becomes [8px, 8px]; the item is appended to the same list object that was
            // passed in.
            list.add(list.get_Item(0));
        }

        return super.resolveOrDefault(element, resolver, propertyName, inScope, list, mode);
    }
}
