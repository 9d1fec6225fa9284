/*
 * Converts a background-size value by running each term of the operand chain through the inherited
 * keyword conversion and collecting the results in a list. The static table maps cover, contain
 * and auto to shared style constants. A term that converts to cover or contain ends the conversion
 * early and becomes the whole result on its own.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class BackgroundSizeProperty extends DictionaryConverter
{
    /**
     * Shared by every instance and filled once, in the static block, when the class is
     * initialised.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "background-size";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND_SIZE;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return BackgroundSizeProperty.keywordValues;
    }
    
    @Override
    public Element2 convert(final TermValue value, final CssContext context) {
        final ElementList2 list = new ElementList2();
        TermValue current;
        for (current = value; current != null; current = current.getOperand()) {
            final Element2 base = super.convert(current, context);
            // This compares references, so only the exact shared constants match. For "auto cover"
            // the list first receives auto; then cover is returned alone, and the auto already
            // collected is dropped.
            if (CssValues.StyleConstants.coverKeyword == base || CssValues.StyleConstants.containKeyword == base) {
                return base;
            }
            list.add(base);
        }
        // A null first term skips the loop, so the result is an empty list.
        return list;
    }

    static {
        (BackgroundSizeProperty.keywordValues = new StringMap<Element2>()).put("cover", CssValues.StyleConstants.coverKeyword);
        BackgroundSizeProperty.keywordValues.put("contain", CssValues.StyleConstants.containKeyword);
        BackgroundSizeProperty.keywordValues.put("auto", CssValues.StyleConstants.autoKeyword);
    }
}
