/*
 * Configures an initial-value parser for text-combine-upright. It sets kind 242, a terminal flag
 * and the default NONE. Its static keyword table is created and filled in one block with two
 * entries, "none" and "all".
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssTextCombineUpright extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords;

    public CssTextCombineUpright() {
    }

    @Override
    public String getName() {
        return "text-combine-upright";
    }

    @Override
    public int getKind() {
        return 242;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.NONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        // The field is a blank final, so creation has to come before the add calls in this same
        // block.
        keywords = new KeywordMap<CssValue>();
        keywords.add("none", CssConstants.CssValues.NONE);
        keywords.add("all", CssConstants.CssValues.ALL);
    }
}
