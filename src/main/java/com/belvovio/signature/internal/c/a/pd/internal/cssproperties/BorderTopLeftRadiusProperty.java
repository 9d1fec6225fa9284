/*
 * Parses border-top-left-radius as a list of one or two lengths and makes sure resolution sees
 * two. convert collects every chained component through UnitValueConverter and rejects more than
 * two. resolveOrDefault copies a single radius to the second slot before handing the list to the
 * superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderTopLeftRadiusProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "border-top-left-radius";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_TOP_LEFT_RADIUS;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return new CSSValueList(new CSSValue[]{CssConstants.ZERO});
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValueList values = new CSSValueList();
        // A null value skips the loop and returns an empty list, which passes the length check
        // below.
        while (value != null) {
            values.add(super.convert(value, resolver));
            value = value.getNext();
        }
        // The count is checked only after all components are converted, so a conversion error in
        // any component is thrown before a too-many-values error; the message uses the whole
        // list's CSS text.
        if (values.getLength() > 2) {
            throw CssErrors.invalidPropertyValue(values.getCSSText());
        }
        return values;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String styleName, ComputedStyle defaultStyle, CSSValue cssValue, int index) {
        CSSValueList value = (CSSValueList) cssValue;
        // a single radius applies to both axes
        if (value.getLength() == 1) {
            // The entry is appended to the list passed in, so "5px" becomes [5px, 5px] and the
            // caller's list keeps two entries afterwards.
            value.add(value.get_Item(0));
        }
        return super.resolveOrDefault(element, resolver, styleName, defaultStyle, value, index);
    }
}
