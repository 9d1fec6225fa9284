/*
 * Declares the empty-cells property as a keyword-only parser over two words, show and hide, with
 * show as the default. The keyword table is a static map filled once when the class loads and
 * returned by getLookup for the inherited keyword parsing, so all instances share it.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class EmptyCellsProperty extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.add("show", CssValues.SHOW);
        keywords.add("hide", CssValues.HIDE);
    }

    public EmptyCellsProperty() {
    }

    @Override
    public String getName() {
        return "empty-cells";
    }

    @Override
    public int getKind() {
        return 101;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.SHOW;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
