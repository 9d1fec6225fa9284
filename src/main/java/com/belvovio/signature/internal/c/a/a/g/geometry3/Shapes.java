/*
 * Holds three mutable value records, each extending TypedBase and built from public fields. Each
 * record has the same set of operations: copyTo overwrites another instance field by field, copy
 * fills a new instance through copyTo, and equals compares every field. hashCode mixes the same
 * fields with bitwise operators, and Clone and CloneTo hand off to copy and copyTo. The outer
 * class only groups the records and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public final class Shapes
{
    /**
     * The private constructor blocks instances, so only the nested record types are used.
     */
    private Shapes()
    {
    }

    public static class Rect2 extends TypedBase
    {

        public int flags;
        public int left;
        public int top;
        public int right;
        public int bottom;

        /**
         * Overwrites all five fields of the target, so the target must be non-null; it shares no
         * state with this instance afterwards.
         */
        public void copyTo(Rect2 rect2)
        {
            rect2.flags = flags;
            rect2.left = left;
            rect2.top = top;
            rect2.right = right;
            rect2.bottom = bottom;
        }

        public Rect2 copy()
        {
            Rect2 rect2 = new Rect2();
            copyTo(rect2);
            return rect2;
        }

        /**
         * Equality needs all five int fields to match exactly; there is no tolerance or
         * normalisation of the edge values.
         */
        private boolean sameValues(Rect2 rec)
        {
            return rec.flags == flags &&
                    rec.left == left &&
                    rec.top == top &&
                    rec.right == right &&
                    rec.bottom == bottom;
        }

        @Override
        public boolean equals(Object object)
        {
            // The assert only runs when assertions are enabled, so the checks below must also
            // handle a null argument on their own.
            assert object != null;
            if (ObjectUtil.referenceEquals(null, object))
                return false;
            if (ObjectUtil.referenceEquals(this, object))
                return true;
            // instanceof also accepts subclasses of Rect2, and only the five Rect2 fields are then
            // compared.
            if (!(object instanceof Rect2))
                return false;
            return sameValues((Rect2) object);
        }

        @Override
        public int hashCode()
        {
            // & binds tighter than |, so this is (bottom & right) | flags. Example: bottom 6,
            // right 3 gives 2, flags 1 gives 3, left 4 XORs to 7, top 8 gives 15. Every input is a
            // field that equals compares, so equal rectangles get equal hashes.
            int hash = bottom & right | flags;
            hash = left ^ hash;
            hash = top | hash;
            return hash;
        }

        @Override
        public Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            // A non-Rect2 argument fails the cast with ClassCastException before any field is
            // written.
            copyTo((Rect2) obj);
        }
    }

    public static class IntLongRecord extends TypedBase
    {

        public int count;
        public long offset;
        public int size;

        /**
         * Copies the long offset along with both ints, so the target holds the full 64-bit value.
         */
        public void copyTo(IntLongRecord longRecord)
        {
            longRecord.count = count;
            longRecord.offset = offset;
            longRecord.size = size;
        }

        public IntLongRecord copy()
        {
            IntLongRecord longRecord = new IntLongRecord();
            copyTo(longRecord);
            return longRecord;
        }

        private boolean sameValues(IntLongRecord rec)
        {
            return rec.count == count &&
                    rec.offset == offset &&
                    rec.size == size;
        }

        @Override
        public boolean equals(Object object)
        {
            assert object != null;

            if (ObjectUtil.referenceEquals(null, object))
                return false;
            if (ObjectUtil.referenceEquals(this, object))
                return true;

            if (!(object instanceof IntLongRecord))
                return false;
            return sameValues((IntLongRecord) object);
        }

        @Override
        public int hashCode()
        {
            // The (int) cast keeps only the low 32 bits of offset, so offset 0x100000005
            // contributes 5. Example: size 2 XOR 5 is 7, then OR count 8 gives 15.
            int hash = size;
            hash = hash ^ (int) offset;
            hash = hash | count;
            return hash;
        }

        @Override
        public Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            // The cast throws ClassCastException for any argument that is not an IntLongRecord.
            copyTo((IntLongRecord) obj);
        }
    }

    public static class Extent extends TypedBase
    {

        public long start;
        public long end;
        public long step;
        public double scale;

        public void copyTo(Extent extent)
        {
            extent.start = start;
            extent.end = end;
            extent.step = step;
            extent.scale = scale;
        }

        public Extent copy()
        {
            Extent extent = new Extent();
            copyTo(extent);
            return extent;
        }

        /**
         * scale is compared with ==, so a NaN scale makes two distinct Extents unequal. Only the
         * reference check in equals then returns true.
         */
        private boolean sameValues(Extent ext2)
        {
            return ext2.start == start &&
                    ext2.end == end &&
                    ext2.step == step &&
                    ext2.scale == scale;
        }

        @Override
        public boolean equals(Object object)
        {
            assert object != null;
            if (ObjectUtil.referenceEquals(null, object))
                return false;
            if (ObjectUtil.referenceEquals(this, object))
                return true;
            if (!(object instanceof Extent))
                return false;
            return sameValues((Extent) object);
        }

        @Override
        public int hashCode()
        {
            // Example: start 1 XOR end 3 gives 2, and OR step 4 gives 6. A scale of 1.0 has zero
            // low 32 bits, so the int cast leaves the hash at 6.
            long hash = end ^ start;
            hash = step | hash;
            return (int) (Double.doubleToRawLongBits(scale) | hash);
        }

        @Override
        public Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            copyTo((Extent) obj);
        }
    }
}
