/*
 * Read-only view over an ExtendedGlyphProvider: each getter passes a fixed property key to a base
 * class helper, so values are fetched from the node on every call and nothing is cached here.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.AutoOrValue;
import com.belvovio.signature.internal.c.a.s.internal.css.CssLength;
import com.belvovio.signature.internal.c.a.s.internal.styles.ExtendedGlyphProvider;

public class BorderAccessor extends ValueAccessorBase {

    public BorderAccessor(ExtendedGlyphProvider node) {
        super(node);
    }

    public final CssLength getBegin() {
        return this.getAttribute(82);
    }

    public final CssLength getEnd() {
        return this.getAttribute(73);
    }

    /**
     * A new AutoOrValue wraps the raw value at key 75 on each call.
     */
    public final AutoOrValue getSpan() {
        return new AutoOrValue(this.getReference(75));
    }

}
