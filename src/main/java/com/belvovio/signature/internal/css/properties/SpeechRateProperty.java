/*
 * Converts speech-rate by running the inherited dictionary conversion on one term and then
 * restricting numeric results. Seven keywords map to shared constants. A numeric result passes
 * only when its code equals 1; any other numeric result raises an unsupported-lexical-unit error.
 * Non-numeric results are returned as the base produced them.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

public class SpeechRateProperty extends DictionaryConverter
{
    /**
     * Shared static table of seven keywords, filled at class initialisation.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "speech-rate";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SPEECH_RATE;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return SpeechRateProperty.keywordValues;
    }
    
    @Override
    public Element2 convert(final TermValue value, final CssContext context) {
        // Only the given term is converted; its operand chain is not walked here, unlike the
        // list-building properties.
        final Element2 base = super.convert(value, context);
        // Because && short-circuits, the cast and the code test run only for CssNumeric results.
        // Keyword results fall straight through to the return.
        if (TypeUtils.isInstance(base, CssNumeric.class) && ((ShortValue)base).getCode() != 1) {
            // The error reports the original term's type, not the converted value.
            throw CssErrors.unsupportedLexicalUnit(value.getType());
        }
        return base;
    }

    static {
        (SpeechRateProperty.keywordValues = new StringMap<Element2>()).put("x-slow", CssValues.StyleConstants.xSlowKeyword);
        SpeechRateProperty.keywordValues.put("slow", CssValues.StyleConstants.slowKeyword);
        SpeechRateProperty.keywordValues.put("medium", CssValues.StyleConstants.mediumKeyword);
        SpeechRateProperty.keywordValues.put("fast", CssValues.StyleConstants.fastKeyword);
        SpeechRateProperty.keywordValues.put("x-fast", CssValues.StyleConstants.xFastKeyword);
        SpeechRateProperty.keywordValues.put("faster", CssValues.StyleConstants.fasterKeyword);
        SpeechRateProperty.keywordValues.put("slower", CssValues.StyleConstants.slowerKeyword);
    }
}
