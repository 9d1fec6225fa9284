/*
 * Computes the style of one element's pseudo-element lazily. On the first lookup the cascade for
 * that element and pseudo-element is applied into this style. Properties that were not explicitly
 * set are computed by the resolver from the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class ElementPseudoStyle extends ComputedStyle {
    private Element element;
    private String pseudoElement;

    public ElementPseudoStyle(Element element, String pseudoElement) {
        super(element.nodeDocument.getBrowsingContext().getServices());
        this.element = element;
        this.pseudoElement = pseudoElement;
    }

    @Override
    public CSSValue getPropertyValue(int index) {
        StyleProperty property = this.getStyleProperty(index);
        // Unlike the document-level variant, the fallback receives the element too, so a missing
        // property can depend on that element.
        return property != null && property.isExplicit() ? property.getValue() : this.styleResolver.computeValue(this.element, this.pseudoElement, index);
    }

    @Override
    public StyleProperty getStyleProperty(int index) {
        // LOADED limits the cascade to one run, and LOADING stops recursive lookups made while
        // applyCascade is running. reset clears old entries first, so the cascade fills an empty
        // style.
        if (!this.flags.isSet(State.LOADED) && !this.flags.isSet(State.LOADING)) {
            this.flags.setBit(State.LOADING);
            if (this.getLength() != 0) {
                this.reset();
            }

            this.element.nodeDocument.getBrowsingContext().getServices().applyCascade(this, this.element, this.pseudoElement);
            this.flags.setBit(State.LOADED);
            this.flags.clearBit(State.LOADING);
        }

        return super.getStyleProperty(index);
    }
}
