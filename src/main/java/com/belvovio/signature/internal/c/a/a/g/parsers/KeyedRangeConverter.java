/*
 * Puts the empty value and dictionary names in front of RangeConverter's numeric conversion. Type
 * 12 gives the empty value, type 35 must name a dictionary entry, and anything else goes to
 * RangeConverter.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

/**
 * Extended value parser with support of symbolic names.
 */
public abstract class KeyedRangeConverter extends RangeConverter {
    public abstract StringMap<Element2> getDictionary();

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            case 12:
                return StyleConstants.emptyValue;
            case 35:
                // The raw unit text is the key, without StringUtils.normalize, so this lookup can
                // differ from DictionaryConverter for the same input.
                Element2 value = getDictionary().get(term.getUnit());
                if (value != null) {
                    return value;
                }

                throw unknownNameError(term.getUnit());
        }

        // Only types 23, 31 and 32 succeed in RangeConverter; everything else throws there.
        return super.convert(term, context);
    }
}
