/*
 * Describes tab-size as a numeric property: only the name, kind number, false terminal flag and
 * DEFAULT_TAB_SIZE default are given here, and all parsing and lookup behaviour comes from
 * NumericValueParser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NumericValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class TabSizeProperty extends NumericValueParser
{
    @Override
    public String getName()
    {
        return "tab-size";
    }

    @Override
    public int getKind()
    {
        return 239;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.DEFAULT_TAB_SIZE;
    }
}
