/*
 * Extends Outline with readers that cast the primary line cap to StrokeShape. It adds a text form
 * and an equality that compares only that primary object.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.geometry.StrokeShape;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FilledOutline extends Outline {

    /**
     * Each reader casts primary, so calling one when primary is not a StrokeShape throws
     * ClassCastException.
     */
    public final boolean isFilled() {
        return ((StrokeShape) primary).release();
    }

    public final float getHeight() {
        return ((StrokeShape) primary).releasePaths();
    }

    public final float getMiddleInset() {
        return ((StrokeShape) primary).getDepth();
    }

    public final float getWidth() {
        return ((StrokeShape) primary).getWidth();
    }

    @Override
    public String toString() {
        return StringHelper.format("Filled: {0}, Height: {1}, MiddleInset: {2}, Width: {3}",
                new Object[]{Boolean.valueOf(this.isFilled()), Float.valueOf(this.getHeight()), Float.valueOf(this.getMiddleInset()), Float.valueOf(this.getWidth())});
    }

    protected final boolean equalsOutline(FilledOutline l) {
        return this.primary.equals(l.primary);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Requires exactly the same runtime class, so a FilledOutline never equals a plain Outline
        // or a further subclass.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsOutline((FilledOutline) obj);
    }

    @Override
    public int hashCode() {
        // Unlike Outline, this hashes only primary and throws NullPointerException when primary is
        // null, matching equalsOutline.
        return this.primary.hashCode();
    }
}
