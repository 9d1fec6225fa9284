/*
 * Encodes record 513 from a pivot table's style settings. Byte 0 holds style flag bits, byte 1
 * stays zero, and the style name is written from offset 2.
 */
package com.belvovio.signature.internal.shapes4;

class PivotTableStyleRecord extends BiffRecord2 {
    PivotTableStyleRecord(PivotTable pivotTable) throws Exception {
        this.recordId = 513;
        // Holds the 2 flag bytes plus a 4-byte string header and 2 bytes per character. For
        // example, a six-character name gives 2 + 4 + 12 = 18 bytes, and a null name gives 6.
        int size = 2;
        if (pivotTable.getPivotTableStyleName() != null) {
            size += 4 + 2 * pivotTable.getPivotTableStyleName().length();
        } else {
            size += 4;
        }
        this.data = new byte[size];
        byte firstByte = 0;
        if (pivotTable.getShowPivotStyleLastColumn())
            firstByte = (byte) (firstByte | 0x2);
        if (pivotTable.getShowPivotStyleRowStripes())
            firstByte = (byte) (firstByte | 0x4);
        if (pivotTable.getShowPivotStyleColumnStripes())
            firstByte = (byte) (firstByte | 0x8);
        if (pivotTable.getShowPivotStyleRowHeader())
            firstByte = (byte) (firstByte | 0x10);
        if (pivotTable.getShowPivotStyleColumnHeader())
            firstByte = (byte) (firstByte | 0x20);
        this.data[0] = firstByte;
        UnicodeStringWriter.writeNullableString(this.data, 2, pivotTable.getPivotTableStyleName());
    }
}
