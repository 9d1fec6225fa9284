/*
 * Converts a term by first trying symbolic names against the subclass dictionary, then falling
 * back to PrimitiveConverter's numeric conversion. Type 12 always gives the shared empty value.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/**
 * Extended value parser with support of symbolic names.
 */
public abstract class DictionaryConverter extends PrimitiveConverter {
    public abstract StringMap<Element2> getDictionary();

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 12:
                return StyleConstants.emptyValue;
            case 35:
                // The key is passed through StringUtils.normalize before lookup, but the error
                // below still reports the raw term text.
                String name = StringUtils.normalize(term.getUnit());
                Element2 value = getDictionary().get(name);
                if (value != null) {
                    return value;
                } else if ("initial".equals(name)) {
                    return StyleConstants.initialKeyword;
                }

                throw unknownNameError(term.getUnit());
        }

        // Every other type goes to PrimitiveConverter, which throws for types it does not map.
        return super.convert(term, context);
    }
}
