/*
 * Describes pause-after as a non-list property whose initial value is ZERO. Conversion accepts
 * just three lexical unit types. It builds a DimensionValue from the component's numeric value and
 * a matching primitive type code, and any other unit raises an unsupported-lexical-unit error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PauseAfterProperty extends CSSValueConverterBase {
    @Override
    public String getCssName() {
        return "pause-after";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAUSE_AFTER;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver matcher) {
        int unit = component.getUnitType();
        // maps the lexical unit type to the primitive value type
        switch (unit) {
            case 23:
                // The numeric value is passed through unscaled; only the type code changes. For
                // example, a component with unit type 31 and value 1.5 becomes a DimensionValue of
                // 1.5 with primitive type 14.
                return new DimensionValue(component.getNumericValue(), 2);
            case 31:
                return new DimensionValue(component.getNumericValue(), 14);
            case 32:
                return new DimensionValue(component.getNumericValue(), 15);
            default:
                // Any unit code other than 23, 31 or 32 ends here with an error naming that code,
                // so no value is produced for it.
                throw CssErrors.unsupportedLexicalUnit(component.getUnitType());
        }
    }
}
