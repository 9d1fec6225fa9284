/*
 * Holds a bit mask and a name for a PivotField and reports how many mask bits are set.
 */
package com.belvovio.signature.internal.shapes4;

class PivotFlags {
    int mask;
    String name;
    PivotField field;

    PivotFlags(PivotField field) {
        this.field = field;
        // A new instance starts with only bit 0 set, which counts as 1.
        this.mask = 1;
    }

    void copyFrom(PivotFlags other) {
        this.name = other.name;
        this.mask = other.mask;
    }

    // Counts the set bits in the low 16 bits of the mask.
    short getCount() {
        if (this.mask == 1) {
            return 1;
        } else if (this.mask == 0) {
            return 0;
        } else {
            int count = 0;

            for (int bit = 0; bit < 16; ++bit) {
                // Mask 5, binary 101, gives 2; bits above 15 are ignored.
                count += (1 & (this.mask & '\uffff') >> bit);
            }

            return (short) count;
        }
    }
}
