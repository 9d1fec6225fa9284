/*
 * Resolves the currentcolor keyword to the resolved value of property 51 and leaves every other
 * keyword to the ColorConverter superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class KeywordConverter extends ColorConverter {
    public KeywordConverter(int i) {
        super(i);
    }

    @Override
    public Value resolveKeyword(CSSValue cSSValue, PropertyResolver propertyResolver) {
        // The value of property 51 is returned as resolved, with no further conversion.
        return CSSValue.op_Equality(cSSValue, CssIdentifiers.Keywords.CURRENT_COLOR) ? propertyResolver.resolveValue(51) : super.resolveKeyword(cSSValue, propertyResolver);
    }
}
