/*
 * Holds one frame's region as a pair of points, along with its pixel bytes and its palette, and
 * supports copying and field-by-field equality. duplicate, clone, Clone and CloneTo all go through
 * copyInto.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Point;
import com.belvovio.signature.internal.drawing9.RgbColor;
import com.belvovio.signature.internal.c.a.s.internal.helpers.Pair;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class GifImageData extends CloneableBase {
    public Pair<Point> colorTable;
    public byte[] pixels;
    public IGenericList<RgbColor> palette;

    public GifImageData() {
        colorTable = new Pair<>();
    }

    public void copyInto(GifImageData target) {
        // The point pair is copied into the target's own pair, but pixels and palette are shared
        // by reference, so changing an element through a copy shows in the original.
        this.colorTable.copyTo(target.colorTable);
        target.pixels = this.pixels;
        target.palette = this.palette;
    }

    public GifImageData duplicate() {
        GifImageData copy = new GifImageData();
        this.copyInto(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean fieldsEqual(GifImageData other) {
        return ObjectUtils.safeEquals(other.colorTable, this.colorTable)
                && ObjectUtils.safeEquals(other.pixels, this.pixels)
                && ObjectUtils.safeEquals(other.palette, this.palette);
    }

    @Override
    public boolean equals(Object obj) {
        // Null is unequal and the same object is equal; any other GifImageData is compared on its
        // three fields.
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        } else {
            return !(obj instanceof GifImageData) ? false : this.fieldsEqual((GifImageData) obj);
        }
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyInto((GifImageData) target);
    }
}
