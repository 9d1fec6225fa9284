/*
 * Exposes six values of a GlyphProvider node through the base helpers: one color through getNode,
 * three wrapped object values through getReference, and two enum-based integers through readInt.
 * Every getter reads the node again, and wrapper objects are created on each call, so callers
 * cannot rely on getting the same object twice.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.css.CssPositionValue;
import com.belvovio.signature.internal.c.a.s.internal.css.GradientStopPair;
import com.belvovio.signature.internal.c.a.s.internal.css.LinearGradient;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.css.enums.BackgroundAttachment;
import com.belvovio.signature.internal.css.enums.BackgroundRepeat;
import com.belvovio.signature.internal.c.a.s.internal.styles.GlyphProvider;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FormatAccessor extends ValueAccessorBase {

    public FormatAccessor(GlyphProvider node) {
        super(node);
    }

    public final ColorValue getRange() {
        // The key is held in a local before the call. The getNode called here is the base helper,
        // which reads through the node's getOutline, not through the node's own getNode.
        int val = 20;

        return this.getNode(val);
    }

    public final LinearGradient getFillFormat() {
        return new LinearGradient(this.getReference(21));
    }

    public final GradientStopPair getGeometry() {
        return new GradientStopPair(this.getReference(23));
    }

    public final int getLength() {
        // The value is read with BackgroundRepeat type info, while getKind below uses
        // BackgroundAttachment type info with key 18.
        return this.readInt(TypeHelper.getTypeInfo(BackgroundRepeat.class), 24);
    }

    public final int getKind() {
        return this.readInt(TypeHelper.getTypeInfo(BackgroundAttachment.class), 18);
    }

    public final CssPositionValue getContent() {
        return new CssPositionValue(this.getReference(25));
    }

}
