/*
 * Parses border-spacing into a two-entry CSSValueList. convert runs each component of the chain
 * through UnitValueConverter, rejects negative lengths, duplicates a lone value so both axes get
 * it, and rejects a third value. The initial value is a one-entry list holding ZERO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderSpacingProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "border-spacing";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_SPACING;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        CSSValueList values = new CSSValueList();
        values.add(CssConstants.ZERO);
        return values;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        GenericList<CSSValue> values = new GenericList<>();
        // A do-while, so the first component is converted without a null check and value must be
        // non-null on entry; the loop stops when getNext returns null.
        do {
            CSSValue cssValue = super.convert(value, resolver);
            AbstractPrimitiveValue pvalue = TypeConverter.asType(cssValue, AbstractPrimitiveValue.class);
            // negative lengths are not allowed
            if (pvalue != null && (TypeConverter.isInstanceOf(pvalue, IntDimensionValue.class)
                    || TypeConverter.isInstanceOf(pvalue, DimensionValue.class))
                    && pvalue.getFloatValue(pvalue.getPrimitiveType()) < 0.0f) {
                throw CssErrors.invalidPropertyValue(pvalue.getCSSText());
            }
            values.addItem(cssValue);
            value = value.getNext();
        } while (value != null);
        // Example: "4px" yields [4px, 4px], while "4px 8px" is kept as two entries.
        if (values.size() == 1) {
            values.addItem(values.get_Item(0));
        }
        // Every component is converted and sign-checked before this test, so for "1px 2px -3px"
        // the negative-length error fires first; for "1px 2px 3px" the error carries the text of
        // the third value, 3px.
        if (values.size() > 2) {
            throw ofString(((CSSValue) values.get_Item(2)).toString());
        }
        return new CSSValueList(values);
    }
}
