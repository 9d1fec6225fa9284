/*
 * Converts an image-resolution value made of one or more chained terms into a list. Each term goes
 * through the inherited lookup conversion, with from-image and snap in the keyword table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.LookupConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;

public class ImageResolutionProperty extends LookupConverter {
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("from-image", CssValues.StyleConstants.fromImageKeyword);
        keywords.put("snap", CssValues.StyleConstants.snapKeyword);
    }

    @Override
    public String getName() {
        return "image-resolution";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.ImageResolution;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        // A list is returned even for a single term, so callers receive an ElementList2 and never
        // a bare element.
        ElementList2 result = new ElementList2();
        // The first term is converted before any null check, so a null term fails on the first
        // pass. Following getOperand turns from-image snap into a two-element list in source
        // order, and an exception on any term means no partial list is returned.
        do {
            result.add(super.convert(term, context));
            term = term.getOperand();
        } while (term != null);

        return result;
    }
}
