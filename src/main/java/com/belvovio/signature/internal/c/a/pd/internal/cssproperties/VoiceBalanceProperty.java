/*
 * Defines the voice-balance property with a converter that accepts either a keyword or a unit
 * value, the keywords being the five held in a static map. Apart from the name, the list flag and
 * the initial center value, it relies entirely on the inherited identifier-or-unit conversion,
 * which draws its keyword set from getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class VoiceBalanceProperty extends IdentOrUnitConverter {
    /**
     * Keys are lowercase CSS spellings mapped to shared keyword constants; the map is built once
     * at class initialization.
     */
    private static ValueMap<CSSValue> voiceBalanceKeywords;
    
    static {
        VoiceBalanceProperty.voiceBalanceKeywords = new ValueMap<CSSValue>(CSSValue.class);
        VoiceBalanceProperty.voiceBalanceKeywords.put("left", CssConstants.Keywords.LEFT);
        VoiceBalanceProperty.voiceBalanceKeywords.put("center", CssConstants.Keywords.CENTER);
        VoiceBalanceProperty.voiceBalanceKeywords.put("right", CssConstants.Keywords.RIGHT);
        VoiceBalanceProperty.voiceBalanceKeywords.put("leftwards", CssConstants.Keywords.LEFTWARDS);
        VoiceBalanceProperty.voiceBalanceKeywords.put("rightwards", CssConstants.Keywords.RIGHTWARDS);
    }
    
    @Override
    public String getCssName() {
        return "voice-balance";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.VOICE_BALANCE;
    }
    
    @Override
    public boolean isList() {
        return true;
    }
    
    @Override
    public CSSValue getInitialValue() {
        // center is also one of the mapped keywords, so the initial value is a value the parser
        // itself can produce.
        return CssConstants.Keywords.CENTER;
    }
    
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return VoiceBalanceProperty.voiceBalanceKeywords;
    }
}
