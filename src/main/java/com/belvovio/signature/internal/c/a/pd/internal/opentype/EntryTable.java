/*
 * Maps an index from 0 to 127 to a newly built Entry whose format, sizes, offsets and flags are
 * computed from the index band it falls in. Entry is a mutable value holder with field-by-field
 * copy and equality. Each lookup returns a new object, so a caller may change the result without
 * affecting later lookups.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

class EntryTable {

    public static EntryTable.Entry lookup(int index) {
        // Anything outside 0..127 is rejected before an Entry is built.
        if (index > 127 || index < 0) {
            throw new ArgumentOutOfRangeException2("Index must be in range beetween zero and 127");
        }

        EntryTable.Entry entry = new EntryTable.Entry();

        // Indices 0..9 fill only the B side, leaving sizeA, offsetA and flagA at their defaults;
        // e.g. index 7 gives offsetB 3*256 = 768 and flagB false because 7 is odd.
        if (index < 10) {
            entry = new EntryTable.Entry();

            entry.format = 2;
            entry.sizeB = 8;
            entry.offsetB = (index / 2) * 256;
            entry.flagB = (index % 2 == 0) ? true : false;
        } else if (index < 20) {
            entry = new EntryTable.Entry();

            entry.format = 2;
            entry.sizeA = 8;
            entry.offsetA = ((index - 10) / 2) * 256;
            entry.flagA = (index % 2 == 0) ? true : false;
        } else if (index < 84) {
            final int sizeAR = 4;

            // Example for index 45: offsetA = 25/16*16 + 1 = 17, and offsetB = (45-20-17+1)/4*16 +
            // 1 = 2*16 + 1 = 33. flagA is false because 45 is odd, and flagB is true because 25/2
            // = 12 is even.
            int offsetA = (index - 20) / (sizeAR * 4) * (sizeAR * 4) + 1;
            int offsetB = ((index - 20 - (offsetA & 0xFFFF) + 1) / sizeAR * (sizeAR * 4)) + 1;

            entry = new EntryTable.Entry();

            entry.format = 2;
            entry.sizeA = 4;
            entry.sizeB = 4;
            entry.offsetA = offsetA;
            entry.offsetB = offsetB;
            entry.flagA = (index % 2 == 0);
            entry.flagB = ((index - 20) / 2 % 2 == 0);

        } else if (index < 120) {
            final int sizeAR = 8;

            // Example for index 100: offsetA = 16/12*256 + 1 = 257, and offsetB = (16 -
            // 256/256*12)/4*256 + 1 = 257. Both flags are true because 100 and 16/2 = 8 are even.
            int offsetA = (index - 84) / (sizeAR + 4) * 256 + 1;
            int offsetB = ((index - 84 - ((offsetA & 0xFFFF) - 1) / 256 * (sizeAR + 4)) / 4 * 256) + 1;

            entry = new EntryTable.Entry();

            entry.format = 3;
            entry.sizeA = 8;
            entry.sizeB = 8;
            entry.offsetA = offsetA;
            entry.offsetB = offsetB;
            entry.flagA = (index % 2 == 0);
            entry.flagB = ((index - 84) / 2 % 2 == 0);
        } else if (index < 124) {
            entry = new EntryTable.Entry();

            entry.format = 4;
            entry.sizeA = 12;
            entry.sizeB = 12;
            entry.flagA = (index % 2 == 0);
            entry.flagB = ((index - 120) / 2 % 2 == 0);
        } else {
            entry = new Entry();
            entry.format = 5;
            entry.sizeA = 16;
            entry.sizeB = 16;
            entry.flagA = (index % 2 == 0);
            entry.flagB = ((index - 124) / 2 % 2 == 0);
        }

        return entry;
    }

    /**
     * Fields start at zero or false, so any field a lookup band does not assign keeps that
     * default.
     */
    static class Entry extends BaseObject {
        public byte format;
        public byte sizeA;
        public byte sizeB;
        public int offsetA;
        public int offsetB;
        public boolean flagA;
        public boolean flagB;

        public Entry() {
        }

        /**
         * copy, clone, Clone and CloneTo all go through this method, and equalsEntry compares the
         * same seven fields, so a new field must be added in both places.
         */
        public void copyTo(Entry target) {
            target.format = this.format;
            target.sizeA = this.sizeA;
            target.sizeB = this.sizeB;
            target.offsetA = this.offsetA;
            target.offsetB = this.offsetB;
            target.flagA = this.flagA;
            target.flagB = this.flagB;
        }

        /// <summary>
        /// Creates a shallow copy of the <see cref="Entry"/>.
        /// </summary>
        /// <returns>A shallow copy of the <see cref="Entry"/>.</returns>
        public Entry copy() {
            EntryTable.Entry entry = new EntryTable.Entry();
            this.copyTo(entry);

            return entry;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean equalsEntry(Entry other) {
            return (other.format == this.format
                    && other.sizeA == this.sizeA
                    && other.sizeB == this.sizeB
                    && other.offsetA == this.offsetA
                    && other.offsetB == this.offsetB
                    && other.flagA == this.flagA
                    && other.flagB == this.flagB);
        }

        /// Determines whether the specified object is equal to the current object.
        @Override
        public boolean equals(final Object value) {
            assert value != null;
            if (ObjectHelper.referenceEquals(null, value)) {
                return false;
            }

            // The same reference returns true without comparing fields.
            if (ObjectHelper.referenceEquals(this, value)) {
                return true;
            }

            if (!(value instanceof Entry)) {
                return false;
            } else {
                // Equality is by value over all seven fields, so two separately built lookups of
                // the same index compare equal.
                return equalsEntry((Entry) value);
            }
        }

        /**
         * Delegates to a.equals, so a null first argument throws NullPointerException.
         */
        public static boolean entriesEqual(Entry a, Entry b) {
            return a.equals(b);
        }

        /// <summary>
        /// Creates a shallow copy of the <see cref="Entry"/>.
        /// </summary>
        /// <returns>A shallow copy of the <see cref="Entry"/>.</returns>
        @Override
        public Object Clone() {
            return this.copy();
        }

        /// <summary>
        /// Copies the <see cref="Entry"/> to the specified <paramref name="target"/>.
        /// </summary>
        @Override
        public void CloneTo(Object target) {
            // The cast throws ClassCastException if target is not an Entry.
            this.copyTo((Entry) target);
        }
    }
}
