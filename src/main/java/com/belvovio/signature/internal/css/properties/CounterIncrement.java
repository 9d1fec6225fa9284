/*
 * Converts counter-increment values into an Element2. convert walks the term chain through
 * getOperand, turning type 13 terms into integers and type 35 names into keywords, and returns the
 * collected ElementList2. The none entry in valueMap and a type 12 term instead end the walk with
 * a single shared constant.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssKeyword;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;

public class CounterIncrement extends DictionaryConverter
{
    private static StringMap<Element2> valueMap;

    public CounterIncrement()
    {
    }

    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "counter-increment";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COUNTER_INCREMENT;
    }


    /**
    * Returns the string dictionary to use.
    */
    @Override
    public StringMap<Element2> getDictionary()
    {
        return valueMap;
    }


    /**
    * Converts the given term into a CSSValue object.
    */
    @Override
    public Element2 convert(TermValue term, CssContext context)
    {
        ElementList2 list = new ElementList2();
        while (term != null)
        {
            Element2 cssValue;
            switch (term.getType())
            {
                case 13:
                {
                    cssValue = new CssIntegerNumeric(term.getIntValue(), (short)1);
                    list.add(cssValue);
                    break;
                }

                case 35:
                {
                    // The unit is looked up as given, without StringUtils.normalize. Any name not
                    // in the map becomes a CssKeyword counter name; for example, the chain a 2 b
                    // yields keyword a, integer 2 and keyword b.
                    cssValue = valueMap.get(term.getUnit());
                    if (cssValue == null)
                    {
                        cssValue = CssKeyword.ofString(term.getUnit());
                        list.add(cssValue);
                        break;
                    }

                    // A name found in the map, which holds only none, returns noneKeyword at once
                    // and discards anything already in the list, even when it is not the first
                    // term.
                    return CssValues.StyleConstants.noneKeyword;
                }

                case 12:
                {
                    // This also returns at any position and drops the elements gathered so far.
                    return CssValues.StyleConstants.emptyValue;
                }

                default:
                {
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }

            }
            term = term.getOperand();
        }

        // Reached only when the walk finishes without meeting none or a type 12 term; a null
        // starting term gives an empty list.
        return list;
    }

    static
    {
        valueMap = new StringMap<Element2>();
        valueMap.put("none", CssValues.StyleConstants.noneKeyword);
    }

}
