/*
 * Keyword-only parser for the column rule style: it exposes a static table of ten border-style
 * keywords and reports none as the default value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.lib.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class ColumnRuleStyleProperty extends KeywordTermParser 
{
    /**
     * Shared by all instances and filled once in the static block; its keys are lowercase, and
     * each maps to the matching CssConstants value.
     */
    private static final KeywordMap<CssValue> keywords;
    
    @Override
    public String getName() {
        return "column-rule-style";
    }
    
    @Override
    public int getKind() {
        return 78;
    }
    
    @Override
    public boolean isTerminal() {
        return false;
    }
    
    @Override
    public CssValue getDefaultValue() {
        // The default, none, is also the first entry of the table.
        return CssConstants.CssValues.NONE;
    }
    
    @Override
    public KeywordMap<CssValue> getLookup() {
        return ColumnRuleStyleProperty.keywords;
    }
    
    static {
        (keywords = new KeywordMap<CssValue>()).add("none", CssConstants.CssValues.NONE);
        // The entries after none follow the same name-to-constant pattern, and each one added here
        // is returned as part of getLookup.
        ColumnRuleStyleProperty.keywords.add("hidden", CssConstants.CssValues.HIDDEN);
        ColumnRuleStyleProperty.keywords.add("dotted", CssConstants.CssValues.DOTTED);
        ColumnRuleStyleProperty.keywords.add("dashed", CssConstants.CssValues.DASHED);
        ColumnRuleStyleProperty.keywords.add("solid", CssConstants.CssValues.SOLID);
        ColumnRuleStyleProperty.keywords.add("double", CssConstants.CssValues.DOUBLE);
        ColumnRuleStyleProperty.keywords.add("groove", CssConstants.CssValues.GROOVE);
        ColumnRuleStyleProperty.keywords.add("ridge", CssConstants.CssValues.RIDGE);
        ColumnRuleStyleProperty.keywords.add("inset", CssConstants.CssValues.INSET);
        ColumnRuleStyleProperty.keywords.add("outset", CssConstants.CssValues.OUTSET);
    }
}
