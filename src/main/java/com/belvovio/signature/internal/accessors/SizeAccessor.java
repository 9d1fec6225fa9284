/*
 * Reads two integers from an ExtendedGlyphProvider through readInt, under keys 196 and 197. Both
 * getters use DimensionKind type info and differ only in the key.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.enums.DimensionKind;
import com.belvovio.signature.internal.c.a.s.internal.styles.ExtendedGlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SizeAccessor extends ValueAccessorBase {

    public SizeAccessor(ExtendedGlyphProvider node) {
        super(node);
    }

    public final int getWidth() {
        return this.readInt(TypeHelper.getTypeInfo(DimensionKind.class), 196);
    }

    public final int getHeight() {
        return this.readInt(TypeHelper.getTypeInfo(DimensionKind.class), 197);
    }

}
