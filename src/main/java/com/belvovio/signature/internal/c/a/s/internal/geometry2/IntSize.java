/*
 * Holds a non-negative integer width and height; each setter rejects a negative value with
 * ArgumentOutOfRangeException but accepts zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public final class IntSize implements IGenericCloneable {

    private int width;
    private int height;

    /**
     * Assigning through the setters applies the same check at construction, so an instance never
     * holds a negative side.
     */
    public IntSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setWidth(int value) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.width = value;
    }

    public void setHeight(int value) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.height = value;
    }

    /**
     * copy rebuilds through the constructor, so the checks run again.
     */
    public IntSize copy() {
        return new IntSize(width, height);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
