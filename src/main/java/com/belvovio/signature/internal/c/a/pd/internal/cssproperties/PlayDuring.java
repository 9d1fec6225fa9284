/*
 * Parses 'play-during' by converting each component in the chain through the keyword-or-identifier
 * base converter. That converter uses the mix, repeat, auto and none map, and the results are
 * wrapped in a value list in source order. The initial value is a list holding only auto.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordOrIdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

///<summary>
//    'play-during'
//</summary>
public class PlayDuring extends KeywordOrIdentConverter {
    /**
     * Static and filled once in the initializer below. getKeywords returns this same map to every
     * instance for the per-component lookups.
     */
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.put("mix", CSSKeywords.Common.MIX);
        keywords.put("repeat", CSSKeywords.Common.REPEAT);
        keywords.put("auto", CSSKeywords.Common.AUTO);
        keywords.put("none", CSSKeywords.Common.NONE);
    }

    @Override
    public String getCssName() {
        return "play-during";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PLAY_DURING;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // Built new on each call as a one-item list, which is the same shape convert returns for a
        // lone 'auto'.
        return new CSSValueList(new CSSValue[]{CSSKeywords.Common.AUTO});
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        GenericList<CSSValue> list = new GenericList<CSSValue>();
        // The first component is always converted, and the loop then follows getNext until it
        // returns null. For example, 'mix repeat' yields the list [mix, repeat]. The base
        // converter decides which components are accepted.
        do {
            CSSValue value = super.convert(component, resolver);
            list.addItem(value);
            component = component.getNext();
        } while (component != null);
        // The collected items are wrapped only after the whole chain has been read, so a
        // conversion that throws partway leaves no partial list.
        return new CSSValueList(list);
    }
}
