/*
 * Declares image-resolution, kind 146, on the reference-value parser base with a two-keyword map.
 * parseTerm collects every term of the chain into a list, and the default is a one-element list
 * holding DEFAULT_FROM_IMAGE.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.ReferenceValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class ImageResolution extends ReferenceValueParser {

    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        // Both keywords map to single constants; the default uses DEFAULT_FROM_IMAGE, a separate
        // constant from the FROM_IMAGE stored here.
        KEYWORDS.put("from-image", CssConstants.CssValues.FROM_IMAGE);
        KEYWORDS.put("snap", CssConstants.CssValues.SNAP);
    }

    @Override
    public String getName() {
        return "image-resolution";
    }

    @Override
    public int getKind() {
        return 146;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return new CssValueList(CssConstants.CssValues.DEFAULT_FROM_IMAGE);
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }

    @Override
    public CssValue parseTerm(CssTerm values, StyleResolver resolver) {
        CssValueList list = new CssValueList();
        CssTerm value = values;
        // The do-while parses the first term before it tests anything, so values must not be null.
        // Later terms are reached through getPrevious and appended in chain order.
        do {
            list.add(super.parseTerm(value, resolver));
            value = value.getPrevious();
        } while (value != null);
        return list;
    }
}
