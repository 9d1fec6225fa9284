/*
 * Pairs a color with a visibility flag and bases equality and hashing on both. Both constructors
 * first set a default color from predefinedColor164 and a flag of true, then overwrite them. The
 * color is written through copyTo into the instance's own DrawingColor.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class VisibilityState extends com.belvovio.signature.internal.c.a.b.internal.geometry2.BaseItem {
    public DrawingColor transform;
    public boolean visible;

    @Override
    public int hashCode() {
        return this.transform.hashCode()
                ^ BooleanHelper.hash(visible);
    }

    @Override
    public boolean equals(Object obj) {
        VisibilityState other = TypeHelper.cast(obj, VisibilityState.class);
        if (null != other)
            return this.transform.equals(TypeHelper.cast(other.transform)) && this.visible == other.visible;
        else
            return false;
    }

    /**
     * The incoming color object is not stored; transform receives its contents through copyTo.
     */
    public VisibilityState(DrawingColor brush, boolean enable) {
        transform = DrawingColor.predefinedColor164().copy();
        visible = true;

        brush.copyTo(transform);
        visible = enable;
    }

    public VisibilityState(VisibilityState source) {
        transform = DrawingColor.predefinedColor164().copy();
        visible = true;

        source.transform.copyTo(transform);
        visible = source.visible;
    }
}
