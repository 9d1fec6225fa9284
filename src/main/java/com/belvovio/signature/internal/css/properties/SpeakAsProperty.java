/*
 * Maps the five speak-as keywords to shared style constants: normal, spell-out, digits,
 * literal-punctuation and no-punctuation. The table goes to the inherited dictionary conversion,
 * which is used without changes.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class SpeakAsProperty extends DictionaryConverter
{
    /**
     * Static and shared by every instance. The static block fills it when the class is
     * initialised, so it is complete before any instance method runs.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "speak-as";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SPEAK_AS;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return SpeakAsProperty.keywordValues;
    }

    static {
        (SpeakAsProperty.keywordValues = new StringMap<Element2>()).put("normal", CssValues.StyleConstants.normalKeyword);
        SpeakAsProperty.keywordValues.put("spell-out", CssValues.StyleConstants.spellOutKeyword);
        SpeakAsProperty.keywordValues.put("digits", CssValues.StyleConstants.digitsKeyword);
        SpeakAsProperty.keywordValues.put("literal-punctuation", CssValues.StyleConstants.literalPunctuationKeyword);
        SpeakAsProperty.keywordValues.put("no-punctuation", CssValues.StyleConstants.noPunctuationKeyword);
    }
}
