/*
 * Turns float keywords into physical sides. page-side becomes LEFT when property 203 has type 108.
 * start and end become LEFT or RIGHT according to the type of property 61. Every other keyword
 * goes to the superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractKeywordConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class FloatConverter extends AbstractKeywordConverter {
    public FloatConverter(int i) {
        super(i);
    }

    @Override
    public Value resolveKeyword(CSSValue cSSValue, PropertyResolver propertyResolver) {
        // page-side with any other 203 type is not mapped here; it fails the start/end test and
        // reaches the superclass.
        if (CSSValue.op_Equality(cSSValue, CssIdentifiers.Keywords.PAGE_SIDE) && propertyResolver.resolveValue(203).getType() == 108) {
            return IdentifierValue.of(73, "LEFT");
        }
        return (CSSValue.op_Equality(cSSValue, CssIdentifiers.Keywords.START) || CSSValue.op_Equality(cSSValue, CssIdentifiers.Keywords.END)) ? floatSide(cSSValue, propertyResolver.resolveValue(61).getType()) : super.resolveKeyword(cSSValue, propertyResolver);
    }

    // Maps a logical side to a physical one depending on the direction type.
    private Value floatSide(CSSValue cSSValue, int i) {
        if (CSSValue.op_Equality(cSSValue, CssIdentifiers.Keywords.START)) {
            // Type 80 keeps start as LEFT, and any other type mirrors it; for example start with
            // type 122 gives RIGHT.
            return i == 80 ? IdentifierValue.of(73, "LEFT") : IdentifierValue.of(120, "RIGHT");
        }
        // Reached only for end, since resolveKeyword calls floatSide only for start or end.
        return i == 80 ? IdentifierValue.of(120, "RIGHT") : IdentifierValue.of(73, "LEFT");
    }
}
