/*
 * Exposes four Measurement values of an ExtendedGlyphProvider, one per side, each read through
 * getAttribute under its own key. The keys run from 199 to 202 but are not in getter order.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.styles.ExtendedGlyphProvider;

public class PageLayoutAccessor extends ValueAccessorBase {

    public PageLayoutAccessor(ExtendedGlyphProvider node) {
        super(node);
    }

    public final Measurement getBottom() {
        return this.getAttribute(202);
    }

    public final Measurement getRight() {
        return this.getAttribute(201);
    }

    public final Measurement getLeft() {
        return this.getAttribute(199);
    }

    public final Measurement getTop() {
        return this.getAttribute(200);
    }

}
