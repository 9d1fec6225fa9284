/*
 * Converts counter-reset values into an Element2. convert follows the term chain via getOperand
 * and collects type 13 terms as integers and type 35 names as keywords into an ElementList2, in
 * order. Reaching the none keyword or a type 12 term stops the walk and returns a single shared
 * constant instead, and any other type throws.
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

public class CounterReset extends DictionaryConverter
{
    private static StringMap<Element2> valueMap;

    public CounterReset()
    {
    }

    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "counter-reset";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COUNTER_RESET;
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
                    // No normalize step is applied before the lookup. Names outside the map are
                    // kept as CssKeyword counter names, so the chain x 0 y gives keyword x,
                    // integer 0 and keyword y.
                    cssValue = valueMap.get(term.getUnit());
                    if (cssValue == null)
                    {
                        cssValue = CssKeyword.ofString(term.getUnit());
                        list.add(cssValue);
                        break;
                    }

                    // none ends conversion wherever it appears, returning noneKeyword and dropping
                    // any elements collected before it.
                    return CssValues.StyleConstants.noneKeyword;
                }

                case 12:
                {
                    // A type 12 term also returns at once at any position and discards the partial
                    // list.
                    return CssValues.StyleConstants.emptyValue;
                }

                default:
                {
                    throw CssErrors.unsupportedLexicalUnit(term.getType());
                }

            }
            term = term.getOperand();
        }

        // Reached only when the chain ends without none or a type 12 term; a null starting term
        // gives an empty list.
        return list;
    }

    static
    {
        valueMap = new StringMap<Element2>();
        valueMap.put("none", CssValues.StyleConstants.noneKeyword);
    }

}
