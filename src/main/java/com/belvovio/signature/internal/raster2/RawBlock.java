/*
 * Mutable record of a named byte block with its length and offset, plus copy, clone and equality
 * support. Copies are shallow: the data array reference is shared, not duplicated. Clone, clone()
 * and duplicate all produce a new block through copyInto, while CloneTo fills an existing one.
 * Equality compares all four fields, using ObjectUtil.areEqual for name and data.
 */
package com.belvovio.signature.internal.raster2;

class RawBlock extends com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase {
    public int length;
    public String name;
    public byte[] data;
    public int offset;

    public RawBlock() {
    }

    /**
     * When target is null, the fields are written into a fresh block that is not returned to the
     * caller.
     */
    public void copyInto(RawBlock target) {
        RawBlock destination = (target == null)
            ? new RawBlock()
            : target;

        destination.length = this.length;
        destination.name = this.name;
        destination.data = this.data;
        destination.offset = this.offset;
    }

    public RawBlock duplicate() {
        RawBlock clone = new RawBlock();
        copyInto(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean fieldsEqual(RawBlock other) {
        return other.length == this.length
            && com.belvovio.signature.internal.arrayutil.ObjectUtil.areEqual(other.name, this.name)
            && com.belvovio.signature.internal.arrayutil.ObjectUtil.areEqual(other.data, this.data)
            && other.offset == this.offset;
    }

    @Override
    public boolean equals(Object other) {
        if (com.belvovio.signature.internal.arrayutil.ObjectUtil.referenceEquals((Object) null, other)) {
            return false;
        }

        if (com.belvovio.signature.internal.arrayutil.ObjectUtil.referenceEquals(this, other)) {
            return true;
        }

        if (!(other instanceof RawBlock)) {
            return false;
        }

        return fieldsEqual((RawBlock) other);
    }

    /**
     * Delegates to left.equals, so a null left throws NullPointerException.
     */
    public static boolean areEqual(RawBlock left, RawBlock right) {
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        RawBlock destination = (RawBlock) target;
        copyInto(destination);
    }
}
