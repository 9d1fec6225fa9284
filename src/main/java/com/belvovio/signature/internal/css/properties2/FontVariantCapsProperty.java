/*
 * Describes font-variant-caps as a keyword-only property with NORMAL as default and a terminal
 * flag of true. Its seven keywords are exposed through getLookup for the inherited
 * KeywordTermParser logic, which does all parsing since none is overridden here.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class FontVariantCapsProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "font-variant-caps";
    }

    @Override
    public int getKind()
    {
        return 121;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.NORMAL;
    }

    /**
     * Built once in the static block and shared by every instance; getLookup returns it by
     * reference, so changes to it would reach all users.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("normal", CssValues.NORMAL);
        keywords.put("small-caps", CssValues.SMALL_CAPS);
        keywords.put("all-small-caps", CssValues.ALL_SMALL_CAPS);
        keywords.put("petite-caps", CssValues.PETITE_CAPS);
        keywords.put("all-petite-caps", CssValues.ALL_PETITE_CAPS);
        keywords.put("unicase", CssValues.UNICASE);
        keywords.put("titling-caps", CssValues.TITLING_CAPS);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
