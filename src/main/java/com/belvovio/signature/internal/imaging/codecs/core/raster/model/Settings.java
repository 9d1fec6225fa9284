/*
 * Value type for a set of layout parameters with public fields, built on TypedBase. copyInto and
 * copy duplicate it field by field, equals compares every field, and Clone and CloneTo forward to
 * copy and copyInto. Array fields are copied by reference, so a copy and its source share the same
 * arrays.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.imaging.codecs.core.raster.geometry3.Geometry;

public class Settings extends TypedBase {
    public double[] weights;
    public int width;
    public int height;
    public int depth;
    public int lineCount;
    public int[] offsets;
    public int[] indices;
    public int[] ranks;
    public int[] sizes;
    public Geometry.Extent[] rects;
    public int mark;
    public double scale;
    public int limit;
    public Geometry.IntLongRecord[] outlines;
    public int order;
    public int phase;
    public Geometry.Stripe[] stripes;

    /**
     * Shallow: scalars are copied, but weights, offsets, indices, ranks, sizes, rects, outlines
     * and stripes point to the same arrays afterwards, so a write into an element shows through
     * both objects.
     */
    public void copyInto(Settings target) {
        target.weights = this.weights;
        target.width = this.width;
        target.height = this.height;
        target.depth = this.depth;
        target.lineCount = this.lineCount;
        target.offsets = this.offsets;
        target.indices = this.indices;
        target.ranks = this.ranks;
        target.sizes = this.sizes;
        target.rects = this.rects;
        target.mark = this.mark;
        target.scale = this.scale;
        target.limit = this.limit;
        target.outlines = this.outlines;
        target.order = this.order;
        target.phase = this.phase;
        target.stripes = this.stripes;
    }

    public Settings copy() {
        Settings result = new Settings();
        this.copyInto(result);
        return result;
    }

    /**
     * Compares the scalars with == and each array field through ObjectUtil.areEqual; all seventeen
     * fields must match.
     */
    private boolean sameValues(Settings other) {
        return ObjectUtil.areEqual(other.weights, this.weights) && other.width == this.width && other.height == this.height && other.depth == this.depth && other.lineCount == this.lineCount && ObjectUtil.areEqual(other.offsets, this.offsets) && ObjectUtil.areEqual(other.indices, this.indices) && ObjectUtil.areEqual(other.ranks, this.ranks) && ObjectUtil.areEqual(other.sizes, this.sizes) && ObjectUtil.areEqual(other.rects, this.rects) && other.mark == this.mark && other.scale == this.scale && other.limit == this.limit && ObjectUtil.areEqual(other.outlines, this.outlines) && other.order == this.order && other.phase == this.phase && ObjectUtil.areEqual(other.stripes, this.stripes);
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled, a null argument fails here with AssertionError.
        assert obj != null;

        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof Settings)) {
            return false;
        } else {
            return this.sameValues((Settings) obj);
        }
    }

    @Override
    public int hashCode() {
        // & binds before ^ and ^ before |, so this is ((int) scaleBits ^ depth) | (lineCount &
        // limit) | order | mark | (phase ^ height) | width. The cast keeps the low 32 bits of
        // scale, and the array fields are not used.
        return (int) Double.doubleToRawLongBits(this.scale) ^ this.depth | this.lineCount & this.limit | this.order | this.mark | this.phase ^ this.height | this.width;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException if target is not a Settings.
        this.copyInto((Settings) target);
    }
}
