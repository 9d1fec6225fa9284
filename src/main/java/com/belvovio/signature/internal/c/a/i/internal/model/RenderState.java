/*
 * Bundles render settings: sizes, counts, mode, flags, scale, first and last bounds, and arrays of
 * ints and settings objects. copy, copyTo and the CloneableBase hooks Clone and CloneTo all make
 * shallow copies. equals passes each array pair to TypeUtils.valueEquals instead of comparing
 * references, and hashCode mixes only scalar fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.model;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.coding.parameters.EntrySettings;
import com.belvovio.signature.internal.c.a.i.internal.coding.parameters.ItemSettings;
import com.belvovio.signature.internal.c.a.i.internal.coding.parameters.SlotSettings;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class RenderState extends CloneableBase {

    /**
     * lhs must not be null because equals is called on it; a null rhs gives false.
     */
    public static boolean areEqual(RenderState lhs, RenderState rhs) {
        return lhs.equals(rhs);
    }
    private double[] weights;
    private int width;
    private int height;
    private int depth;
    private int count;
    private int[] xs;
    private int[] ys;
    private int[] zs;
    private int[] ids;
    private SlotSettings[] slots;
    private int mode;
    private double scale;
    private int flags;
    private EntrySettings[] entries;
    private int first;
    private int last;
    private ItemSettings[] items;

    /**
     * Assigns array references rather than copying them, so afterwards source and target share
     * weights, xs, ys, zs, ids, slots, entries and items, and changing an element through one is
     * visible through the other.
     */
    public void copyTo(RenderState target) {
        target.weights = weights;
        target.width = width;
        target.height = height;
        target.depth = depth;
        target.count = count;
        target.xs = xs;
        target.ys = ys;
        target.zs = zs;
        target.ids = ids;
        target.slots = slots;
        target.mode = mode;
        target.scale = scale;
        target.flags = flags;
        target.entries = entries;
        target.first = first;
        target.last = last;
        target.items = items;
    }

    /**
     * Shallow copy: a fresh RenderState filled by copyTo.
     */
    public RenderState copy() {
        RenderState target = new RenderState();
        copyTo(target);
        return target;
    }

    private boolean contentEquals(RenderState another) {
        // scale is compared with ==, so a NaN scale never equals itself, while 0.0 and -0.0 count
        // as equal.
        return TypeUtils.<double[]>valueEquals(another.weights, weights) && another.width == width &&
                another.height == height && another.depth == depth && another.count == count &&
                TypeUtils.<int[]>valueEquals(another.xs, xs) && TypeUtils.<int[]>valueEquals(another.ys, ys) &&
                TypeUtils.<int[]>valueEquals(another.zs, zs) && TypeUtils.<int[]>valueEquals(another.ids, ids) &&
                TypeUtils.<SlotSettings[]>valueEquals(another.slots, slots) && another.mode == mode &&
                another.scale == scale && another.flags == flags &&
                TypeUtils.<EntrySettings[]>valueEquals(another.entries, entries) &&
                another.first == first && another.last == last &&
                TypeUtils.<ItemSettings[]>valueEquals(another.items, items);
    }

    @Override
    public boolean equals(Object another) {
        if (another == this) {
            return true;
        } else if (!(another instanceof RenderState)) {
            return false;
        } else {
            return contentEquals((RenderState) another);
        }
    }

    @Override
    public int hashCode() {
        // Only scalars feed the hash, so objects that equals accepts hash alike. The cast keeps
        // the low 32 bits of scale's raw bits. Example with everything zero except width 3 and
        // height 4: last ^ height is 4, and 4 | 3 gives 7.
        return ((((int) Double.doubleToRawLongBits(scale) ^ depth) | (count & flags) | first | mode |
                (last ^ height))) | width;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException when target is not a RenderState.
        copyTo((RenderState) target);
    }
}
