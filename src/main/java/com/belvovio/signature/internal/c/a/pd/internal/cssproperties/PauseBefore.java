/*
 * Converts a 'pause-before' value into a dimension value. convert switches on the component's
 * token type and builds a DimensionValue from the component's float, using a unit type that is
 * fixed for each accepted token type. Any other token type throws an unsupported-lexical-unit
 * error. The initial value is the shared zero keyword, while convert itself handles no keywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

///<summary>
//    'pause-before'
//</summary>
public class PauseBefore extends CSSValueConverterBase {
    @Override
    public String getCssName() {
        return "pause-before";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAUSE_BEFORE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSKeywords.Common.ZERO;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        // Each accepted token type gets its own primitive unit type
        switch (component.getType()) {
            case 23:
                // The float is passed through as read, with no range or sign check at this point.
                return new DimensionValue(component.getFloat(), 2);
            case 31:
                return new DimensionValue(component.getFloat(), 14);
            case 32:
                return new DimensionValue(component.getFloat(), 15);
            // Every token type other than the three listed ends here, including identifiers, and
            // the error carries the type that was rejected.
            default:
                throw CssErrors.unsupportedLexicalUnit(component.getType());
        }
    }
}
