/*
 * Pairs a color with a long alignment code that TextLayout2.encodeAlignment derives from a
 * TextPlacement, and bases equality and hashing on both fields. Both constructors write the color
 * into a fresh DrawingColor via copyTo instead of storing the given object.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.drawing3.TextPlacement;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class TransformState extends com.belvovio.signature.internal.c.a.b.internal.geometry2.BaseItem {
    public DrawingColor transform;
    public long position;

    @Override
    public int hashCode() {
        return this.transform.hashCode()
                ^ Int64Helper.hash(this.position);
    }

    @Override
    public boolean equals(Object obj) {
        TransformState other = TypeHelper.cast(obj, TransformState.class);
        if (null != other)
            return this.transform.equals(TypeHelper.cast(other.transform)) && this.position == other.position;
        else
            return false;
    }

    public TransformState(DrawingColor brush, TextPlacement format) {
        transform = DrawingColor.predefinedColor35().copy();
        position = 0;

        brush.copyTo(this.transform);
        // The code is computed once here, so later changes to format do not reach this state.
        this.position = TextLayout2.encodeAlignment(format);
    }

    public TransformState(TransformState source) {
        transform = DrawingColor.predefinedColor35().copy();
        position = 0;
        // position is a primitive, so this assignment fully copies it.
        this.position = source.position;
        source.transform.copyTo(this.transform);
    }
}
