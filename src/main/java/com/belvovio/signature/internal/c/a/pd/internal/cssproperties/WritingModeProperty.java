/*
 * Defines the writing-mode property as an identifier converter whose keyword map holds both the
 * current values and six older spellings, eleven words in all. resolveOrDefault looks up each
 * value's CSS text in a separate name index and replaces the older spellings with horizontal-tb or
 * vertical-rl. Only values outside that index reach the parent's resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class WritingModeProperty extends IdentConverter {
    /**
     * Positions in this index drive the switch in resolveOrDefault, so reordering the names would
     * change which value each older word maps to.
     */
    private static final ElementTagIndex writingModeNames;
    private static ValueMap<CSSValue> writingModeKeywords;
    
    @Override
    public String getCssName() {
        return "writing-mode";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.WRITING_MODE;
    }
    
    @Override
    public boolean isList() {
        return true;
    }
    
    @Override
    public CSSValue getInitialValue() {
        return CssConstants.Keywords.HORIZONTAL_TB;
    }
    
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return WritingModeProperty.writingModeKeywords;
    }
    
    // Legacy writing-mode values are mapped to their current equivalents.
    @Override
    public CSSValue resolveOrDefault(final Element element, final StyleResolver resolver, final String propertyName, final ComputedStyle compStyle, final CSSValue value, final int depth) {
        // Matches on the value's CSS text; for example, tb-rl sits at position 5 and resolves to
        // vertical-rl.
        switch (WritingModeProperty.writingModeNames.indexOf(value.getCSSText())) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // Positions 0 to 3 hold lr, lr-tb, rl and rl-tb, all of which become
                // horizontal-tb.
                return CssConstants.Keywords.HORIZONTAL_TB;
            }
            case 4:
            case 5: {
                // Positions 4 and 5 hold tb and tb-rl, both of which become vertical-rl.
                return CssConstants.Keywords.VERTICAL_RL;
            }
            default: {
                // Any other result, such as a current value like vertical-lr or any text not in
                // the index, is left to the parent.
                return super.resolveOrDefault(element, resolver, propertyName, compStyle, value, depth);
            }
        }
    }
    
    static {
        // This static block runs at class initialization like any other, so both fields are set
        // before resolveOrDefault can use them even though it sits after the methods.
        writingModeNames = new ElementTagIndex("lr", "lr-tb", "rl", "rl-tb", "tb", "tb-rl");
        WritingModeProperty.writingModeKeywords = new ValueMap<CSSValue>(CSSValue.class);
        WritingModeProperty.writingModeKeywords.put("horizontal-tb", CssConstants.Keywords.HORIZONTAL_TB);
        WritingModeProperty.writingModeKeywords.put("vertical-rl", CssConstants.Keywords.VERTICAL_RL);
        WritingModeProperty.writingModeKeywords.put("vertical-lr", CssConstants.Keywords.VERTICAL_LR);
        WritingModeProperty.writingModeKeywords.put("sideways-rl", CssConstants.Keywords.SIDEWAYS_RL);
        WritingModeProperty.writingModeKeywords.put("sideways-lr", CssConstants.Keywords.SIDEWAYS_LR);
        // The older spellings are listed in the keyword map as well as in the index above, which
        // then rewrites them during resolution.
        WritingModeProperty.writingModeKeywords.put("lr", CssConstants.Keywords.LR);
        WritingModeProperty.writingModeKeywords.put("lr-tb", CssConstants.Keywords.LR_TB);
        WritingModeProperty.writingModeKeywords.put("rl", CssConstants.Keywords.RL);
        WritingModeProperty.writingModeKeywords.put("rl-tb", CssConstants.Keywords.RL_TB);
        WritingModeProperty.writingModeKeywords.put("tb", CssConstants.Keywords.TB);
        WritingModeProperty.writingModeKeywords.put("tb-rl", CssConstants.Keywords.TB_RL);
    }
}
