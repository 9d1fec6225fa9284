/*
 * Defines the align-self property, which accepts six keywords and starts as auto. During style
 * computation, auto is replaced by the align-items value of the element's parent, and every other
 * value goes to the inherited identifier resolution unchanged. Both the property definition lookup
 * and the parent's computed value come from the resolver that is passed in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class AlignSelf extends com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter {
    private static final com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords =
            new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);

    static {
        keywords.add("auto", KnownValues.AUTO);
        keywords.add("flex-start", KnownValues.FLEX_START);
        keywords.add("flex-end", KnownValues.FLEX_END);
        keywords.add("center", KnownValues.CENTER);
        keywords.add("baseline", KnownValues.BASELINE);
        keywords.add("stretch", KnownValues.STRETCH);
    }

    @Override
    public String getCssName() {
        return "align-self";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.ALIGN_SELF;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudoElement,
                                     ComputedStyle parentStyle, CSSValue value, int valueIndex) {
        // "auto" takes the parent's align-items value
        if (CSSValue.op_Equality(value, KnownValues.AUTO)) {
            // When a pseudo-element is being resolved, element is its owner and serves as the
            // parent; otherwise the DOM parent is used.
            Element parent = pseudoElement == null ? element.getParentElement() : element;
            if (parent == null) {
                // A parentless element with auto has nothing to copy, so it takes the initial
                // value of whatever definition the resolver holds for align-items.
                return resolver.getPropertyDefinitionFor(PropertyId.ALIGN_ITEMS).getInitialValue();
            } else {
                // Passing null as the pseudo-element computes the parent's own align-items, so a
                // parent with align-items center makes an auto child resolve to center.
                return resolver.computeValue(parent, null, resolver.getPropertyIndexFor(PropertyId.ALIGN_ITEMS));
            }
        }
        return super.resolveOrDefault(element, resolver, pseudoElement, parentStyle, value, valueIndex);
    }
}
