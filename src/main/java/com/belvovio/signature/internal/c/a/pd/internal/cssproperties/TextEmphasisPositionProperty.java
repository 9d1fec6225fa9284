/*
 * Maps the text-emphasis-position keywords (over, under, right, left) to shared keyword values and
 * turns a declared value into a list. convert starts at the first token, follows getNext, and
 * passes each token to the inherited IdentConverter conversion. It keeps the results in order, so
 * a two-keyword value such as "under left" gives a two-element list. The keyword table is static
 * and filled once when the class loads, so every instance returns the same map from getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class TextEmphasisPositionProperty extends IdentConverter
{
    /**
     * Shared by all instances. The static block below fills it during class loading, before any
     * call to getKeywords can reach it.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);
    static
    {
        keywordValues.add("over", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.OVER);
        keywordValues.add("under", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.UNDER);
        keywordValues.add("right", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.RIGHT);
        keywordValues.add("left", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.LEFT);
    }

    @Override
    public String getCssName()
    {
        return "text-emphasis-position";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TEXT_EMPHASIS_POSITION;
    }

    @Override
    public boolean isList()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // Builds a new list on each call, holding OVER and then RIGHT, so no two callers share one
        // initial list object.
        return new CSSValueList(new CSSValue[]{com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.OVER, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.RIGHT});
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver)
    {
        CSSValueList result = new CSSValueList();
        // Every token in the chain is passed on, including any that sit between keywords. The loop
        // stops only when getNext returns null.
        ComponentValue current = value;
        while (current != null)
        {
            result.add(super.convert(current, resolver));
            current = current.getNext();
        }
        return result;
    }

}
