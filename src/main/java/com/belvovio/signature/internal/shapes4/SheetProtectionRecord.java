/*
 * Builds a sheet protection record of type 2151, whose 23-byte body holds fixed header bytes and
 * two bytes of permission flags taken from a Protection object. The constructor only sets the
 * type, so fillProtectionFlags must be called to create the body. Each call replaces the body with
 * a fresh array.
 */
package com.belvovio.signature.internal.shapes4;

class SheetProtectionRecord extends RecordBase {
    SheetProtectionRecord() {
        this.setRecordType(2151);
    }

    void fillProtectionFlags(Protection protection) {
        // The length is set first because the array is sized from it.
        this.setDataLength(23);
        this.data = new byte[this.getDataLength()];
        // Bytes 0 and 1 repeat the type, since 2151 is 0x0867 in little-endian order. Bytes 12 and
        // 14 are constants, and bytes 15 to 18 are all ones.
        this.data[0] = 103;
        this.data[1] = 8;
        this.data[12] = 2;
        this.data[14] = 1;
        this.data[15] = -1;
        this.data[16] = -1;
        this.data[17] = -1;
        this.data[18] = -1;
        // Byte 20 takes deleting columns (1), deleting rows (2), selecting locked cells (4),
        // sorting (8), filtering (16), pivot tables (32) and selecting unlocked cells (64).
        if (protection.getAllowSelectingLockedCell()) {
            this.data[20] = (byte)(this.data[20] | 4);
        }

        if (protection.getAllowSelectingUnlockedCell()) {
            this.data[20] = (byte)(this.data[20] | 64);
        }

        // Byte 19 takes editing objects (1), scenarios (2), formatting cells (4), columns (8) and
        // rows (16), and inserting columns (32), rows (64) and hyperlinks (128).
        if (protection.getAllowEditingObject()) {
            this.data[19] = (byte)(this.data[19] | 1);
        }

        if (protection.getAllowEditingScenario()) {
            this.data[19] = (byte)(this.data[19] | 2);
        }

        if (protection.getAllowFormattingCell()) {
            this.data[19] = (byte)(this.data[19] | 4);
        }

        if (protection.getAllowFormattingColumn()) {
            this.data[19] = (byte)(this.data[19] | 8);
        }

        if (protection.getAllowFormattingRow()) {
            this.data[19] = (byte)(this.data[19] | 16);
        }

        if (protection.getAllowInsertingColumn()) {
            this.data[19] = (byte)(this.data[19] | 32);
        }

        // The hyperlink bit is set before the row bit, but order does not matter because each flag
        // is OR'ed in.
        if (protection.getAllowInsertingHyperlink()) {
            this.data[19] = (byte)(this.data[19] | 128);
        }

        if (protection.getAllowInsertingRow()) {
            this.data[19] = (byte)(this.data[19] | 64);
        }

        if (protection.getAllowDeletingColumn()) {
            this.data[20] = (byte)(this.data[20] | 1);
        }

        if (protection.getAllowDeletingRow()) {
            this.data[20] = (byte)(this.data[20] | 2);
        }

        if (protection.getAllowSorting()) {
            this.data[20] = (byte)(this.data[20] | 8);
        }

        if (protection.getAllowFiltering()) {
            this.data[20] = (byte)(this.data[20] | 16);
        }

        if (protection.getAllowUsingPivotTable()) {
            this.data[20] = (byte)(this.data[20] | 32);
        }

    }
}
