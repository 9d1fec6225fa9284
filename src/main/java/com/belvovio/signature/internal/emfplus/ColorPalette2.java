/*
 * Holds a count and an array of Rectangle entries, compares and hashes both, and derives its byte
 * size from the count alone.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.core.api.imaging.internal.geometry.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;
import com.belvovio.signature.internal.core.api.imaging.ms.System.SystemArray;

public class ColorPalette2 extends AbstractEmfPlusData {
    /**
     * The count is set separately from the array, and nothing here keeps the two in step.
     */
    private int count;
    private Rectangle[] colors;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final Rectangle[] getColors() {
        return this.colors;
    }

    public final void setColors(Rectangle[] value) {
        this.colors = value;
    }

    protected final boolean equalsPalette(ColorPalette2 other) {
        return (this.getCount() == other.getCount())
                && (DocumentUtils.objectArraysEqual(this.getColors(), other.getColors()));
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectExt.getType(obj) != ObjectExt.getType(this)) {
            return false;
        }
        return this.equalsPalette((ColorPalette2) obj);
    }

    @Override
    public int hashCode() {
        // The count times 397 is XORed with the array hash; a null array contributes 0.
        return (this.getCount() * 397) ^ (this.getColors() != null ? SystemArray.wrap((Object) this.getColors()).hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // A 4-byte count followed by 16 bytes per entry. The entry count comes from the count
        // field, not the array length, so a count of 2 gives 36.
        return 4 + (this.getCount() * 16);
    }
}
