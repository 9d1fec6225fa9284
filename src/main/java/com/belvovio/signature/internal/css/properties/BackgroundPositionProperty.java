/*
 * Converts a background-position value into a list. Each term of the chain goes through the
 * dictionary converter, which has a table of five side keywords, and the results are collected in
 * order.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class BackgroundPositionProperty extends DictionaryConverter {
    /**
     * The background shorthand reads this table through getDictionary to route keyword terms such
     * as "top" to the position longhand.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "background-position";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND_POSITION;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        ElementList2 ls = new ElementList2();

        // Convert every term of the chain into one list value
        do {
            // The do-while converts the first term before any null check, so term must not be
            // null. A chain of left then top gives a two-element list, and a single "center" still
            // gives a list.
            ls.add(super.convert(term, context));
            term = term.getOperand();
        } while(term != null);

        return ls;
    }

    static {
        keywords.put("left", StyleConstants.leftKeyword);
        keywords.put("center", StyleConstants.centerKeyword);
        keywords.put("right", StyleConstants.rightKeyword);
        keywords.put("top", StyleConstants.topKeyword);
        keywords.put("bottom", StyleConstants.bottomKeyword);
    }
}
