/*
 * Reads one integer from a GlyphProvider: getVisibility passes key 121 and FontVariantCaps type
 * info to readInt. DocumentInfoAccessor.getOwner returns this view.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.css.enums.FontVariantCaps;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class VisibilityAccessor extends ValueAccessorBase {

    public VisibilityAccessor(GlyphProvider node) {
        super(node);
    }

    public final int getVisibility() {
        return this.readInt(TypeHelper.getTypeInfo(FontVariantCaps.class), 121);
    }

}
