/*
 * Provides a style declaration that fills itself with matching rules on first lookup, passing the
 * property name given at construction and using the storage of the element's browsing context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;

public class InlineStyleDeclaration2 extends ComputedStyle {
    private String propertyName;
    private Document2 element;

    public InlineStyleDeclaration2(Document2 element, String propertyName) {
        super(element.getBrowsingContext().getStorage());
        this.propertyName = propertyName;
        this.element = element;
    }

    @Override
    public CSSValue getCSSValue(int propertyId) {
        // getEntry triggers rule application, so only values the applied rules set explicitly are
        // returned directly; anything else is computed by the style resolver.
        StyleProperty p = this.getEntry(propertyId);
        if (p != null) {
            if (p.isExplicit()) {
                return p.getValue();
            }
        }
        return styleResolver.computeValueFor(this, "", propertyId);
    }

    @Override
    public StyleProperty getEntry(int propertyId) {
        // rules are applied once; the APPLYING flag guards against re-entry
        if (!this.flags.isSet(Flags.APPLIED) && !this.flags.isSet(Flags.APPLYING)) {
            this.flags.set(Flags.APPLYING);
            // Entries left from before are cleared so the applied rules start from an empty
            // declaration.
            if (this.getLength() != 0) {
                this.reset();
            }
            this.element.getBrowsingContext().getStorage().applyRulesFor(this, this.propertyName, "");
            this.flags.set(Flags.APPLIED);
            this.flags.clear(Flags.APPLYING);
        }
        return super.getEntry(propertyId);
    }
}
