/*
 * Parses the inherited quotes property, which is either the keyword none or a run of strings read
 * as open/close quote pairs. convert switches on the first component's type: an identifier is
 * looked up in the static keyword table, while a string starts a walk along the component chain
 * that gathers every string into a list. A non-string after the first string, or an odd count of
 * strings, is rejected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrInitialConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValues.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class QuotesProperty extends IdentOrInitialConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    @Override
    public String getCssName() {
        return "quotes";
    }

    @Override
    public PropertyId getType() {
        return PropertyId.QUOTES;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return Keywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver styleResolver) {
        switch (component.getType()) {
            case 35: { // identifier
                // Only none is in the table, so any other identifier makes the lookup return null
                // and raises the keyword error.
                CSSValue keyword = getKeywords().get(component.getValue());
                if (keyword == null) {
                    throw ofKeyword(component.getValue());
                }
                return keyword;
            }
            case 36: { // string: a sequence of open/close quote pairs
                CSSValueList result = new CSSValueList();

                // Each pass adds the current string, then advances and checks the next type before
                // looping, so an identifier or other token after the strings fails here.
                while (component != null) {
                    result.add(IdentifierValue.ofIdentifier(component.getValue()));
                    component = component.getNext();
                    if (component != null && component.getType() != 36) {
                        throw ofType(component.getType());
                    }
                }

                // Example: four strings give length 4 and pass; three give length 3, and the error
                // reports the third, unpaired string.
                if (result.getLength() % 2 == 1) {
                    throw ofString(result.get_Item(result.getLength() - 1).getCSSText());
                }

                return result;
            }
            default:
                throw ofType(component.getType());
        }
    }

    static {
        keywords.put("none", Keywords.NONE);
    }
}
