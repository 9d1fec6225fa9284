/*
 * Maps a few combinations of attribute id and value type to replacement values and returns null
 * for all others, without the base class's inherit handling.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.valuefilters;

import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.codec.core.pd.internal.propertydescriptors.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public class PageValueFilter extends InheritableValueFilter {

        @Override
        public Value resolveInherit(int attribute, Value value, PropertyDescriptor2 descriptor, PropertyResolver resolver) {
            // For ids 99 to 101, only value type 178 is replaced, by resolving the FALLBACK
            // keyword through the descriptor in the resolver's context.
            switch (attribute) {
                case 101:
                case 100:
                case 99:
                    if (value.getType() == 178)
                        return descriptor.resolveValue(resolver, com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.values.CssKeywords.FALLBACK, resolver.getContext());

                    break;
                case 40:
                case 39:
                    // For ids 39 and 40, types 7, 73 and 120 map to fixed identifiers. Other types
                    // fall through into the default branch and end with null.
                    switch (value.getType()) {
                        case 7:
                            return IdentifierValue.of(104, "PAGE");
                        case 73:
                            return IdentifierValue.of(44, "EVEN_PAGE");
                        case 120:
                            return IdentifierValue.of(100, "ODD_PAGE");
                        default:
                            break;
                    }

                default: {
                    break;
                }
            }

            // Returned for every case not handled above, including type 178 under ids other than
            // 99 to 101.
            return null;
        }

}
