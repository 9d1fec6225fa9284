/*
 * Exposes four values of a GlyphProvider node. Each is read through getReference under its own
 * fixed key and wrapped in a new PercentValue on each call, and the accessor itself keeps only the
 * node reference.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.PercentValue;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;

public class ColorAccessor extends ValueAccessorBase {

    public ColorAccessor(GlyphProvider node) {
        super(node);
    }

    public PercentValue getBackColor() {
        return new PercentValue(this.getReference(166));
    }

    public PercentValue getForeColor() {
        return new PercentValue(this.getReference(165));
    }

    public PercentValue getBorderColor() {
        return new PercentValue(this.getReference(163));
    }

    public PercentValue getShadowColor() {
        return new PercentValue(this.getReference(164));
    }

}
