/*
 * Header record in which the entry size and planes setters act as checks. Each of them accepts one
 * value and throws ArgumentOutOfRangeException2 for any other, leaving the field unchanged. count
 * and flags store any value.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.drawing.text.core.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class PolygonHeader extends Record {
    private int entrySize;
    /**
     * Both start at 0 until Polygon.updateHeader or a caller sets 32 and 1.
     */
    private int planes;
    private int count;
    /**
     * Created with the instance and never replaced; copyBoundsTo hands it to value.copyTo.
     */
    private Rectangle2 bounds = new Rectangle2();
    private int flags;

    public int getEntrySize() {
        return entrySize;
    }

    public void setEntrySize(int value) {
        if (value != 32) {
            throw new ArgumentOutOfRangeException2("value");
        }
        entrySize = value;
    }

    public int getPlanes() {
        return planes;
    }

    public void setPlanes(int value) {
        if (value != 1) {
            throw new ArgumentOutOfRangeException2("value");
        }
        planes = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public Rectangle2 getBounds() {
        return bounds;
    }

    public void copyBoundsTo(Rectangle2 value) {
        value.copyTo(bounds);
    }
}
