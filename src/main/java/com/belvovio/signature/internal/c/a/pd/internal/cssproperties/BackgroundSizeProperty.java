/*
 * Parses background-size into either a list of values or a lone "cover" or "contain" keyword.
 * convert passes each component of the chain to the inherited ident-or-unit conversion and
 * collects the results in order. It returns early when it meets one of those two keywords standing
 * alone. The initial value is a one-item list holding AUTO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/// <summary>
/// The background-size css property.
/// </summary>
public class BackgroundSizeProperty extends IdentOrUnitConverter {

    /// <summary>
    /// List of valid keywords.
    /// </summary>
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("cover", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.COVER);
        keywords.add("contain", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.CONTAIN);
        // "auto" is also a keyword, but unlike cover and contain it may sit in the list beside
        // unit values.
        keywords.add("auto", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.AUTO);
    }

    @Override
    public String getCssName() {
        return "background-size";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND_SIZE;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // A new list is built on each call, so no two callers share the same initial list object.
        return new CSSValueList(new CSSValue[]{com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.AUTO});
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    /// "cover" and "contain" are only valid as the single value of the chain.
    @Override
    public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        CSSValueList e = new CSSValueList();
        for (; component != null; component = component.getNext()) {
            // The base class converts each component separately before the cover/contain check
            // looks at the result.
            CSSValue result = super.convert(component, resolver);
            if (CSSValue.op_Equality(result, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.COVER) || CSSValue.op_Equality(result, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssKeywords.CONTAIN)) {
                // Examples: "cover" alone returns the bare keyword rather than a list; "cover
                // 10px" fails on the first component because it has a next one, and "10px contain"
                // fails on the second because it has a previous one.
                if (component.getPrevious() != null || component.getNext() != null) {
                    throw CssErrors.invalidPropertyValue(result.getCSSText());
                } else {
                    return result;
                }
            }

            // Values other than cover and contain, such as "10px auto", build up a list of two
            // entries.
            e.add(result);
        }

        // An empty chain (a null first component) returns an empty list.
        return e;
    }
}
