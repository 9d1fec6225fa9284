/*
 * Declares list-style-type as an InitialKeywordParser property. Its lookup lists the accepted
 * marker styles, from disc, circle and square through the decimal, roman, greek, latin, armenian,
 * georgian and alpha counters to none. ListStyleShorthandProperty reads this lookup to decide
 * which identifiers in a list-style value belong to list-style-type.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class ListStyleTypeProperty extends InitialKeywordParser {
    
    /**
     * Static map built once at class initialization and shared by all instances; getLookup returns
     * this same object.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("disc", StyleConstants.DiscKeyword);
        keywordValues.put("circle", StyleConstants.CircleKeyword);
        keywordValues.put("square", StyleConstants.SquareKeyword);
        keywordValues.put("decimal", StyleConstants.DecimalKeyword);
        keywordValues.put("decimal-leading-zero", StyleConstants.DecimalLeadingZeroKeyword);
        keywordValues.put("lower-roman", StyleConstants.LowerRomanKeyword);
        keywordValues.put("upper-roman", StyleConstants.UpperRomanKeyword);
        keywordValues.put("lower-greek", StyleConstants.LowerGreekKeyword);
        keywordValues.put("lower-latin", StyleConstants.LowerLatinKeyword);
        keywordValues.put("upper-latin", StyleConstants.UpperLatinKeyword);
        keywordValues.put("armenian", StyleConstants.ArmenianKeyword);
        keywordValues.put("georgian", StyleConstants.GeorgianKeyword);
        keywordValues.put("lower-alpha", StyleConstants.LowerAlphaKeyword);
        keywordValues.put("upper-alpha", StyleConstants.UpperAlphaKeyword);
        // none is also in the list-style-image lookup, so the shorthand sends a none identifier to
        // both properties.
        keywordValues.put("none", StyleConstants.NoneKeyword);
    }
    
    @Override
    public String getName() {
        return "list-style-type";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.ListStyleType;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return keywordValues;
    }
    
}
