/*
 * Gives voice-duration an auto keyword and an auto default on top of the lookup-value base parser,
 * which reads the table through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.LookupValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class VoiceDurationProperty extends LookupValueParser {

    /**
     * The map is filled once at class load with the single auto entry and is shared by every
     * instance.
     */
    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "voice-duration";
    }

    @Override
    public int getKind() {
        return 275;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
