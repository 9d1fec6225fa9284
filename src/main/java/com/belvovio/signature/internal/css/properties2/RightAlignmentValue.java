/*
 * Describes the CSS "right" property to the parser base: its name, kind code, non-terminal status,
 * AUTO default and a keyword table holding just "auto".
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class RightAlignmentValue extends InitialValueParser
{

    /**
     * Static, so every instance shares one table filled at class load; getLookup returns this same
     * object.
     */
    private final static KeywordMap<CssValue> registry;

    // Static initializer
    static { registry = new KeywordMap<CssValue>(); registry.put("auto", CssConstants.CssValues.AUTO); }

    @Override
    public String getName() { return "right"; }

    @Override
    public int getKind() { return 222; }

    @Override
    public boolean isTerminal() { return false; }

    /**
     * Same constant that the table maps "auto" to.
     */
    @Override
    public CssValue getDefaultValue() { return CssConstants.CssValues.AUTO; }

    @Override
    public KeywordMap<CssValue> getLookup() { return registry; }

}
