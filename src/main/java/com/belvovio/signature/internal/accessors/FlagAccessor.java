/*
 * Reads a single integer from an ExtendedGlyphProvider: getPosition passes FontStyleFlags type
 * info and key 246 to readInt, which forwards them to the node's combineMask.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.css.enums.FontStyleFlags;
import com.belvovio.signature.internal.c.a.s.internal.styles.ExtendedGlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FlagAccessor extends ValueAccessorBase {

    public FlagAccessor(ExtendedGlyphProvider node) {
        super(node);
    }

    public final int getPosition() {
        return this.readInt(TypeHelper.getTypeInfo(FontStyleFlags.class), 246);
    }

}
