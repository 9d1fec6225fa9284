/*
 * Reads one gradient and two enum-based integers from an ExtendedGlyphProvider. Key 159 is wrapped
 * in a new LinearGradient. Keys 160 and 161 are read by readInt with ListStylePosition and
 * ScaleKind type info. Nothing is cached between calls.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.LinearGradient;
import com.belvovio.signature.internal.css.enums.ListStylePosition;
import com.belvovio.signature.internal.c.a.s.internal.enums.ScaleKind;
import com.belvovio.signature.internal.c.a.s.internal.styles.ExtendedGlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LayoutAccessor extends ValueAccessorBase {

    public LayoutAccessor(ExtendedGlyphProvider node) {
        super(node);
    }

    public final LinearGradient getStartFrame() {
        return new LinearGradient(this.getReference(159));
    }

    public final int getPrecision() {
        return this.readInt(TypeHelper.getTypeInfo(ListStylePosition.class), 160);
    }

    public final int getScale() {
        return this.readInt(TypeHelper.getTypeInfo(ScaleKind.class), 161);
    }

}
