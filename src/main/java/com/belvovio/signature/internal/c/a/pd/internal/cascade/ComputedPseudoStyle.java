/*
 * Computes the style of a document-level pseudo-element lazily. The first property lookup has the
 * browsing context's services apply all rules for the pseudo-element name into this style.
 * Properties that were not explicitly set fall back to the resolver's initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class ComputedPseudoStyle extends ComputedStyle {
    private String pseudoElement;
    private Document2 document;

    public ComputedPseudoStyle(Document2 element, String pseudoElement) {
        super(element.getBrowsingContext().getServices());
        this.pseudoElement = pseudoElement;
        this.document = element;
    }

    @Override
    public CSSValue getPropertyValue(int index) {
        StyleProperty property = this.getStyleProperty(index);
        // A missing or non-explicit entry yields the initial value for this pseudo-element name
        // and property index, not a value taken from any element.
        return property != null && property.isExplicit() ? property.getValue() : this.styleResolver.computeInitialValue(this.pseudoElement, index);
    }

    @Override
    public StyleProperty getStyleProperty(int index) {
        // LOADED makes the rule pass run once. LOADING blocks re-entry while applyAllRules is
        // filling this style. Any earlier entries are reset first, so stale values do not mix with
        // new ones.
        if (!this.flags.isSet(State.LOADED) && !this.flags.isSet(State.LOADING)) {
            this.flags.setBit(State.LOADING);
            if (this.getLength() != 0) {
                this.reset();
            }

            this.document.getBrowsingContext().getServices().applyAllRules(this, this.pseudoElement);
            this.flags.setBit(State.LOADED);
            this.flags.clearBit(State.LOADING);
        }

        return super.getStyleProperty(index);
    }
}
