/*
 * Hands out views over its GlyphProvider node: four IndexedAccessor objects for indices 0 to 3 and
 * a StyleAccessor, plus an integer and a pair value of its own. Each getter builds a new object,
 * so nothing is cached and all views read the same node.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.CssValuePair;
import com.belvovio.signature.internal.c.a.s.internal.enums.ShapeMode;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ShapeAccessor extends ValueAccessorBase {

    // Properties & indexers
    public final IndexedAccessor getFirstEntry() {
        return new IndexedAccessor(this.getSource(), 0);
    }

    public final IndexedAccessor getSecondEntry() {
        return new IndexedAccessor(this.getSource(), 1);
    }

    public final IndexedAccessor getThirdEntry() {
        return new IndexedAccessor(this.getSource(), 2);
    }

    public final IndexedAccessor getFourthEntry() {
        return new IndexedAccessor(this.getSource(), 3);
    }

    public final int getMode() {
        // The mode is read by readInt with ShapeMode type info under key 39.
        return this.readInt(TypeHelper.getTypeInfo(ShapeMode.class), 39);
    }

    public final CssValuePair getOptions() {
        return new CssValuePair(this.getReference(56));
    }

    public final StyleAccessor getState() {
        // The StyleAccessor constructor is package-private, so it can only be created from inside
        // this package.
        return new StyleAccessor(this.getSource());
    }

    // Methods

    public ShapeAccessor(GlyphProvider source) {
        super(source);
    }

}
