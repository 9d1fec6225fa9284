/*
 * Turns a code from 0 to 127 into a CodeEntry describing stride, width, height, base, offset and
 * two parity flags. The bands are 0–9, 10–19, 20–83, 84–119, 120–123 and 124–127. Each band uses
 * its own sizes and its own formula for base and offset. CodeEntry is a value type with field-wise
 * copy, clone and equality.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

class CodeTableFactory
{
    public static CodeEntry create (int code)
    {
        // Codes outside 0..127 throw before any entry is built.
        if (code > 127 || code < 0) {
            throw new IndexOutOfRangeException("Index must be in range beetween zero and 127");
        }

        CodeEntry res = new CodeEntry();

        // fill codetable
        if (code < 10) {
            // Codes 0–9 set only height. For example, code 7 gives offset 256*3 = 768, and isHigh
            // is true for even codes.
            res = new CodeEntry();
            res.stride = 2;
            res.height = 8;
            res.offset = TypeHelper.castToInt32(Integer.valueOf(256 * (code/2)),9);
            res.isHigh = (code % 2 == 0);
        } else if (code < 20) {
            res = new CodeEntry();
            res.stride = 2;
            res.width = 8;
            res.base = TypeHelper.castToInt32(Integer.valueOf(256*((code-10)/2)),9);
            res.isEven = (code % 2 == 0);
        } else if (code < 20+64) {
            // Codes 20–83 use 4×4 cells in groups of 16. For example, code 45: base = 16*(25/16)+1
            // = 17 and offset = ((25-17+1)/4)*16+1 = 33. isHigh = (25/2)%2 == 0 is true, and
            // isEven is false.
            int base = TypeHelper.castToInt32(Integer.valueOf((((code - 20) / 16) * 16) + 1),9);
            res = new CodeEntry();
            res.stride = 2;
            res.width = 4;
            res.height = 4;
            res.base = base;
            res.offset = TypeHelper.castToInt32(Integer.valueOf(((((code - 20) - (TypeHelper.castToUInt16(Integer.valueOf(base),8)) + 1) / 4) * 16) + 1),9);
            res.isEven = (code % 2 == 0);
            res.isHigh = (((code - 20) / 2) % 2 == 0);
        } else if (code < 84+36) {
            // Codes 84–119 use 8×8 cells in groups of 12. For example, code 100: base =
            // 256*(16/12)+1 = 257 and offset = ((16-12)/4)*256+1 = 257. Both isHigh and isEven are
            // true.
            int base = TypeHelper.castToInt32(Integer.valueOf((((code - 84) / 12) * 256) + 1),9);
            res = new CodeEntry();
            res.stride = 3;
            res.width = 8;
            res.height = 8;
            res.base = base;
            res.offset = TypeHelper.castToInt32(Integer.valueOf(((((code - 84) - ((((TypeHelper.castToUInt16(Integer.valueOf(base),8) - 1) / 256) * 12))) / 4) * 256) + 1),9);
            res.isEven = (code % 2 == 0);
            res.isHigh = (((code - 84) / 2) % 2 == 0);
        } else if (code < 124) {
            res = new CodeEntry();
            res.stride = 4;
            res.width = 12;
            res.height = 12;
            res.isEven = (code % 2 == 0);
            res.isHigh = (((code - 120) / 2) % 2 == 0);
        } else {
            // Codes 124–127 do the same with stride 5 and 16×16 cells.
            res = new CodeEntry();
            res.stride = 5;
            res.width = 16;
            res.height = 16;
            res.isEven = (code % 2 == 0);
            res.isHigh = (((code - 124) / 2) % 2 == 0);
        }
        return res;
    }

 	/// <summary>
    /// Describes one code of the code table: stride, sizes, base, offset and flags.
    /// </summary>
    public static class CodeEntry extends CloneableBase {
        public byte stride = 0;
        public byte width = 0;
        public byte height = 0;
        public int  base = 0;
        public int  offset = 0;
        public boolean isEven =false;
        public boolean isHigh =false;

        /**
         * Copies all seven fields into an existing entry; copy, clone, Clone and CloneTo all go
         * through here.
         */
        public void copyTo(CodeEntry target) {
            target.stride = stride;
            target.width = width;
            target.height = height;
            target.base = base;
            target.offset = offset;
            target.isEven = isEven;
            target.isHigh = isHigh;
        }
        public CodeEntry copy() {
            CodeEntry copy = new CodeEntry();
            copyTo(copy);
            return copy;
        }
        @Override
        public Object clone() {
            return copy();
        }
        /**
         * Two entries are equal only when all seven fields match.
         */
        private boolean sameAs(CodeEntry other) {
            return ((other.stride == stride)
                    && (other.width == width)
                    && (other.height == height)
                    && (other.base == base)
                    && (other.offset == offset)
                    && (other.isEven == isEven)
                    && (other.isHigh == isHigh));
        }
        @Override
        public boolean equals(Object obj) {
            // A null argument is unequal, the same reference is equal, and any non-CodeEntry is
            // unequal.
            if (ObjectUtils.referenceEquals(null, obj))
                return false;
            if (ObjectUtils.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof CodeEntry))
                return false;
            return sameAs((CodeEntry) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((CodeEntry) target);
        }
    }
}
