/*
 * Resolves the horizontal-tb writing mode into a direction-specific identifier: LR_TB when
 * property 61 has type 80, and RL_TB when it has type 122. Every other keyword goes to the
 * superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractKeywordConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentifiers;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class WritingModeConverter extends AbstractKeywordConverter {
    public WritingModeConverter(int i) {
        super(i);
    }

    @Override
    public Value resolveKeyword(CSSValue cSSValue, PropertyResolver propertyResolver) {
        if (CSSValue.op_Equality(cSSValue, CssIdentifiers.Keywords.HORIZONTAL_TB)) {
            // The horizontal mode follows the resolved direction (property 61).
            switch (propertyResolver.resolveValue(61).getType()) {
                case 80:
                    return IdentifierValue.of(79, "LR_TB");
                case 122:
                    return IdentifierValue.of(121, "RL_TB");
            }
        }
        // horizontal-tb also lands here when the direction type is neither 80 nor 122.
        return super.resolveKeyword(cSSValue, propertyResolver);
    }
}
