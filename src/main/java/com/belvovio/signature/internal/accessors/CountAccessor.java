/*
 * Reads one integer from an ExtendedGlyphProvider: getTotal asks readInt to combine the value
 * stored under key 157 using LineHeightType type info.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.css.enums.LineHeightType;
import com.belvovio.signature.internal.c.a.s.internal.styles.ExtendedGlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CountAccessor extends ValueAccessorBase {

    public CountAccessor(ExtendedGlyphProvider node) {
        super(node);
    }

    public final int getTotal() {
        return this.readInt(TypeHelper.getTypeInfo(LineHeightType.class), 157);
    }

}
