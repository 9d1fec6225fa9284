/*
 * Configures an initial-value parser for voice-balance. It sets kind 274, a terminal flag and the
 * default CENTER. Its static table maps five keywords to CssValue constants.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Parser for the 'voice-balance' CSS property.
 */
public class CssVoiceBalance extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public CssVoiceBalance() {
    }

    @Override
    public String getName() {
        return "voice-balance";
    }

    @Override
    public int getKind() {
        return 274;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // CENTER is registered as "center" in the table below, so the default is one of the
        // accepted keywords.
        return CssConstants.CssValues.CENTER;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        keywords.add("left", CssConstants.CssValues.LEFT);
        keywords.add("center", CssConstants.CssValues.CENTER);
        keywords.add("right", CssConstants.CssValues.RIGHT);
        // "leftwards" and "rightwards" map to their own constants, LEFTWARDS and RIGHTWARDS,
        // separate from the LEFT and RIGHT registered just above.
        keywords.add("leftwards", CssConstants.CssValues.LEFTWARDS);
        keywords.add("rightwards", CssConstants.CssValues.RIGHTWARDS);
    }
}
