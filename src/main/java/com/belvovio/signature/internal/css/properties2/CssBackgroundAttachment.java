/*
 * Configures a keyword-based term parser for the background-attachment property. It supplies the
 * property name, the fixed kind number 18, a non-terminal flag, the default SCROLL and a lookup
 * table with two keywords. The table is a static field shared by every instance, filled once when
 * the class is initialised.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Keyword term parser for the 'background-attachment' CSS property.
 */
public class CssBackgroundAttachment extends KeywordTermParser {
    /**
     * This is initialised at its declaration, which runs before the static block at the end of the
     * class, so the map exists by the time its entries are added.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public CssBackgroundAttachment() {
    }

    @Override
    public String getName() {
        return "background-attachment";
    }

    @Override
    public int getKind() {
        return 18;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // SCROLL is also registered under "scroll" in the keyword table, so the default is one of
        // the values the lookup can produce.
        return CssConstants.CssValues.SCROLL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        keywords.add("fixed", CssConstants.CssValues.FIXED);
        keywords.add("scroll", CssConstants.CssValues.SCROLL);
    }
}
