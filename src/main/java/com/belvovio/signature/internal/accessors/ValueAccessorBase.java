/*
 * Base for the accessor views. It holds one GlyphProvider and offers four helpers, and each passes
 * an integer property key to a different node method with its own result type. Subclasses only
 * pick keys and wrap the results, so every read of the node goes through these helpers.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.CssLength;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class ValueAccessorBase {

    // Fields
    private final GlyphProvider source;

    // Properties & indexers

    protected final GlyphProvider getSource() {
        return this.source;
    }


    // Methods

    public ValueAccessorBase(GlyphProvider source) {
        // The source is not checked; a null source throws NullPointerException at the first helper
        // call.
        this.source = source;
    }


    public final CssValue getReference(int propertyName) {
        return this.source.getNode(propertyName);
    }


    /**
     * The enum type info is passed unchanged to the node's combineMask along with the key.
     */
    public final int readInt(TypeInfo2 enumType, int propertyName) {
        return this.source.combineMask(enumType, propertyName);
    }


    public final ColorValue getNode(int propertyName) {
        return this.source.getOutline(propertyName);
    }


    public final CssLength getAttribute(int propertyName) {
        return this.source.getSegment(propertyName);
    }

}
