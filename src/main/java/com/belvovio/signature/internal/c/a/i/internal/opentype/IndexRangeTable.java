/*
 * Maps an index from 0 to 127 onto an IndexRangeEntry, using six consecutive bands of indexes.
 * Each band fixes the format and the field widths, and derives firstIndex, count, signed and flag
 * from the index. IndexRangeEntry is a plain value holder; its copy and clone methods produce
 * separate objects, and equality compares every field.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

class IndexRangeTable
{

    public static IndexRangeEntry getIndexRangeEntry(int index)
    {
        // Anything outside 0 to 127 is rejected, so every branch below may assume a non-negative
        // index.
        if (index > 127 || index < 0)
            throw new IndexOutOfRangeException("Index must be in range beetween zero and 127");

        IndexRangeEntry entry = new IndexRangeEntry();

        if (index < 10)
        {
            entry = new IndexRangeEntry();
            entry.format = 2;
            entry.bitsPerEntry = 8;
            // For example, indexes 0 and 1 give 0, indexes 4 and 5 give 512, and index 9 gives
            // 1024; lengthBits and firstIndex stay 0 in this band.
            entry.count = 2 * 128 * (index / 2);
            entry.flag = (index % 2) == 0;
        }
        else if (index < 20)
        {
            entry = new IndexRangeEntry();
            entry.format = 2;
            entry.lengthBits = 8;
            // Indexes 10 and 11 give 0, and 12 and 13 give 256; this band sets no bitsPerEntry or
            // count.
            entry.firstIndex = 256 * ((index - 10) / 2);
            entry.signed = (index % 2) == 0;
        }
        else if (index < 84)
        {
            int firstIndex = (16 * ((index - 20) / 16) + 1); // start of the 16-wide block, plus one

            entry = new IndexRangeEntry();
            entry.format = 2;
            entry.lengthBits = 4;
            entry.bitsPerEntry = 4;
            entry.firstIndex = firstIndex;
            // With firstIndex 1 or 17, the mask changes nothing, and the count steps by 16 for
            // every four indexes into the band. For example, index 23 gives 16 * (3 / 4) + 1 = 1,
            // and index 24 gives 17.
            entry.count = 16 * ((index - 20 - (firstIndex & (0xffff)) + 1) / 4) + 1;
            entry.signed = (index % 2) == 0;
            entry.flag = (((index - 20) / 2) % 2) == 0;
        }
        else if (index < 120)
        {
            // Indexes 84 to 95 give 1, and indexes 96 to 107 give 257.
            int firstIndex = (256 * ((index - 84) / 12) + 1); // start of the 256-wide block, plus one

            entry = new IndexRangeEntry();
            entry.format = 3;
            entry.lengthBits = 8;
            entry.bitsPerEntry = 8;
            entry.firstIndex = firstIndex;
            // The inner term recovers the block number from firstIndex. For example, index 100
            // gives firstIndex 257 and block 1, so 256 * ((100 - 84 - 12) / 4) + 1 = 257; index 95
            // gives 256 * (11 / 4) + 1 = 513.
            entry.count = 256 * ((index - 84 - 12 * (((firstIndex & (0xffff)) - 1) / 256)) / 4) + 1;
            entry.signed = (index % 2) == 0;
            entry.flag = (((index - 84) / 2) % 2) == 0;
        }
        else if (index < 124)
        {
            // Indexes 120 to 123 leave firstIndex and count at 0.
            entry = new IndexRangeEntry();
            entry.format = 4;
            entry.lengthBits = 12;
            entry.bitsPerEntry = 12;
            entry.signed = (index % 2) == 0;
            entry.flag = (((index - 120) / 2) % 2) == 0;
        }
        else
        {
            // Indexes 124 to 127; in this band and the one above, flag is true for the first two
            // indexes and false for the next two.
            entry = new IndexRangeEntry();
            entry.format = 5;
            entry.lengthBits = 16;
            entry.bitsPerEntry = 16;
            entry.signed = (index % 2) == 0;
            entry.flag = (((index - 124) / 2) % 2) == 0;
        }

        return entry;
    }


    static class IndexRangeEntry extends CloneableBase
    {
        public byte format;

        public byte lengthBits;


        public byte bitsPerEntry;

        public int firstIndex;

        public int count;

        public boolean signed;

        public boolean flag;

        public IndexRangeEntry()
        {
        }

        public void copyTo(IndexRangeEntry obj)
        {
            obj.format = this.format;
            obj.lengthBits = this.lengthBits;
            obj.bitsPerEntry = this.bitsPerEntry;
            obj.firstIndex = this.firstIndex;
            obj.count = this.count;
            obj.signed = this.signed;
            obj.flag = this.flag;
        }

        public IndexRangeEntry copy()
        {
            IndexRangeEntry entry = new IndexRangeEntry();
            this.copyTo(entry);
            return entry;
        }


        @Override
        public Object clone()
        {
            return this.copy();
        }

        private boolean valuesEqual(IndexRangeEntry obj)
        {
            return obj.format == this.format &&
                    obj.lengthBits == this.lengthBits &&
                    obj.bitsPerEntry == this.bitsPerEntry &&
                    obj.firstIndex == this.firstIndex &&
                    obj.count == this.count &&
                    obj.signed == this.signed &&
                    obj.flag == this.flag;
        }


        @Override
        public boolean equals(Object obj)
        {
            // The assert fires on null only when assertions are enabled; without them, the next
            // line returns false.
            assert obj != null;

            if (TypeUtils.referenceEquals(null, obj)) return false;

            if (TypeUtils.referenceEquals(this, obj)) return true;

            if (!(obj instanceof IndexRangeEntry)) return false;

            return this.valuesEqual((IndexRangeEntry)obj);
        }


        /**
         * objA must not be null, because equals is called on it.
         */
        public static boolean equalEntries(IndexRangeEntry objA, IndexRangeEntry objB)
        {
            return objA.equals(objB);
        }

        /**
         * Clone and CloneTo, the CloneableBase entry points, delegate to copy and copyTo, so all
         * cloning paths copy the same seven fields.
         */
        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            this.copyTo((IndexRangeEntry)obj);
        }
    }

}
