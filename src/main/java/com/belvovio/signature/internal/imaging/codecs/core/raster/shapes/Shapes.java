/*
 * Groups two small value types, a rectangle with long bounds and a region holding an array of
 * them, under a final holder that cannot be instantiated. Both follow one pattern: copyInto copies
 * the fields, copy builds a fresh instance through it, equals checks null, identity and type
 * before comparing fields, and Clone and CloneTo forward to copy and copyInto. Shapes is
 * package-private, so these public nested classes can be reached only from this package.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.shapes;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

final class Shapes {
    private Shapes() {
    }

    public static class Rect2 extends TypedBase {
        public long left;
        public long top;
        public long right;
        public long bottom;

        public void copyInto(Rect2 target) {
            target.left = this.left;
            target.top = this.top;
            target.right = this.right;
            target.bottom = this.bottom;
        }

        public Rect2 copy() {
            Rect2 result = new Rect2();
            this.copyInto(result);
            return result;
        }

        private boolean sameBounds(Rect2 other) {
            return other.left == this.left && other.top == this.top && other.right == this.right && other.bottom == this.bottom;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;

            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            } else if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            } else if (!(obj instanceof Rect2)) {
                return false;
            } else {
                return this.sameBounds((Rect2) obj);
            }
        }

        @Override
        public int hashCode() {
            // ORs all four bounds and keeps the low 32 bits; e.g. left 1, top 2, right 4 and
            // bottom 0 give 7.
            return (int) (this.left | this.top | this.bottom | this.right);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyInto((Rect2) target);
        }
    }

    public static class Region2 extends TypedBase {
        public long left;
        public long top;
        public long depth;
        public Rect2[] cells;

        public void copyInto(Region2 target) {
            target.left = this.left;
            target.top = this.top;
            target.depth = this.depth;
            // Shares the cells array with target rather than copying its elements.
            target.cells = this.cells;
        }

        public Region2 copy() {
            Region2 result = new Region2();
            this.copyInto(result);
            return result;
        }

        private boolean sameRegion(Region2 other) {
            // The three longs must match exactly, and cells goes through ObjectUtil.areEqual.
            return other.left == this.left && other.top == this.top && other.depth == this.depth && ObjectUtil.areEqual(other.cells, this.cells);
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;

            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            } else if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            } else if (!(obj instanceof Region2)) {
                return false;
            } else {
                return this.sameRegion((Region2) obj);
            }
        }

        @Override
        public int hashCode() {
            // ^ binds before |, so this is (left ^ top) | depth cut to int, with cells unused;
            // e.g. left 3, top 1 and depth 4 give 6.
            return (int) (this.left ^ this.top | this.depth);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            // Throws ClassCastException when target is not a Region2.
            this.copyInto((Region2) target);
        }
    }
}
