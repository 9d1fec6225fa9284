/*
 * Holds a sheet index with first and last indexes and tests them, mostly on their low 16 bits.
 * 0xFFFF in either index makes isBroken true, and equal indexes of 0xFFFF make isDeleted true.
 */
package com.belvovio.signature.internal.shapes4;

class SheetReference2 {
    int sheetIndex;
    int  firstIndex;
    int   lastIndex;

    SheetReference2(final int sheetIndex, final int firstIndex, final int lastIndex) {
        this.sheetIndex = sheetIndex;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    boolean isDeleted() {
        return this.firstIndex == this.lastIndex && (this.lastIndex & 0xFFFF) == 0xFFFF;
    }

    boolean isBroken(final WorksheetCollection worksheetCollection) {
        if ((this.firstIndex & 0xFFFF) == 0xFFFF || (this.lastIndex & 0xFFFF) == 0xFFFF) {
            return true;
        }
        // Only the low 16 bits count, so 0x10003 selects entry 3.
        final int n = this.sheetIndex & 0xFFFF;
        // An index equal to u() skips the remaining checks; any other entry must exist, and unless
        // its type is 1, the last index must fall within its sheets.
        if (n != worksheetCollection.u()) {
            if (n >= worksheetCollection.v().getCount()) {
                return true;
            }
            final RecordContext recordContext = worksheetCollection.v().get(n);
            if (worksheetCollection.v().get(n).getType() != 1) {
                final int n2 = this.lastIndex & 0xFFFF;
                // 65534 is accepted without checking the sheet range
                if (n2 != 65534 && (recordContext.getSheets() == null || n2 < 0 || n2 >= recordContext.getSheets().length)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean matches(final SheetReference2 sheetReference) {
        return sheetReference == this || (this.sheetIndex == sheetReference.sheetIndex && this.firstIndex == sheetReference.firstIndex && this.lastIndex == sheetReference.lastIndex);
    }

    public boolean refersTo(final Worksheet worksheet) {
        // True only for a single-sheet reference (first equals last) to this worksheet's index,
        // through the u() entry or an internal one.
        return ((this.sheetIndex & 0xFFFF) == worksheet.d.u() || worksheet.d.v().get(this.sheetIndex & 0xFFFF).isInternal()) && this.firstIndex == this.lastIndex && (this.firstIndex & 0xFFFF) == worksheet.getIndex();
    }
}
