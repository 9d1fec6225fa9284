/*
 * Reads three values from an ExtendedGlyphProvider. Keys 189 and 192 are wrapped in new
 * CssColorValue and AngleValue objects, and key 191 is read as an integer through readInt with
 * ElementKind type info.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.AngleValue;
import com.belvovio.signature.internal.c.a.s.internal.css.CssColorValue;
import com.belvovio.signature.internal.c.a.s.internal.enums.ElementKind;
import com.belvovio.signature.internal.c.a.s.internal.styles.ExtendedGlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ImageAccessor extends ValueAccessorBase {

    public ImageAccessor(ExtendedGlyphProvider node) {
        super(node);
    }

    public final CssColorValue getHeaderInfo() {
        return new CssColorValue(this.getReference(189));
    }

    public final AngleValue getFooterInfo() {
        return new AngleValue(this.getReference(192));
    }

    public final int getRevisionCount() {
        return this.readInt(TypeHelper.getTypeInfo(ElementKind.class), 191);
    }

}
