/*
 * Builds record 0x028B, whose payload holds an 8-byte cell value for the sheet type at offset 2,
 * followed by the sheet name.
 */
package com.belvovio.signature.internal.shapes4;

class SheetNameRecord2 extends BiffRecord2 {

    SheetNameRecord2() {
        this.recordId = 0x028B;
    }

    void populate(Worksheet sheet) throws Exception {
        String name = sheet.name;

        // Fixed part of 14 bytes plus two bytes per name character.
        int len = 14;
        if (name != null) len += (name.length() * 2);

        data = new byte[len];
        int offset = 2;

        BiffRecord2.writeCellValue(data, offset, sheet.worksheetType,
                64, sheet.getWorkbook());
        offset += 8;

        UnicodeStringWriter.writeString(data, offset, name);
    }
}
