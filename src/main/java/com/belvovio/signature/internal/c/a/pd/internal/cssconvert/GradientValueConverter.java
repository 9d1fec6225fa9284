/*
 * Converts gradient values. A function value named linear-gradient, in any letter case, becomes a
 * LinearGradientValue built from its arguments. Any other function value becomes an interned
 * keyword of its CSS text, and values that are not functions go to the superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractFunctionConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.gradient.LinearGradientValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.KeywordValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class GradientValueConverter extends AbstractFunctionConverter {
    /**
     * Holds a single name, so index 0 is the only match and every other result goes to the default
     * branch.
     */
    private static final ElementTagIndex LINEAR_GRADIENT = new ElementTagIndex("linear-gradient");

    public GradientValueConverter(int i) {
        super(i);
    }

    @Override
    protected Value resolveGradient(CSSValue cSSValue, PropertyResolver propertyResolver) {
        if (!TypeConverter.isInstance(cSSValue, FunctionValue.class)) {
            return super.resolveGradient(cSSValue, propertyResolver);
        }
        FunctionValue functionValue = TypeConverter.cast(cSSValue, FunctionValue.class);
        // Lower-casing first makes the match case-insensitive; for example Linear-Gradient still
        // selects case 0.
        switch (LINEAR_GRADIENT.indexOf(StringHelper.toLowerCaseInvariant(functionValue.getName()))) {
            case 0:
                return new LinearGradientValue(functionValue.getArguments());
            default:
                // Other functions keep their raw CSS text as a keyword instead of raising an
                // error.
                return KeywordValue.intern(cSSValue.getCSSText());
        }
    }
}
