/*
 * Fills record 147 from a worksheet. It writes two flag bytes, then the tab colour from offset 3,
 * eight 0xFF bytes at offsets 11 to 18, and the code name from offset 19.
 */
package com.belvovio.signature.internal.shapes4;

class WorksheetPropertiesRecord extends BiffRecord2 {
    WorksheetPropertiesRecord() {
        this.recordId = 147;
    }

    void populate(Worksheet worksheet) throws Exception {
        String name = worksheet.codeName;
        // Sized as 23 bytes plus 2 per code-name character. For example, a six-character name
        // gives 35 bytes, and a null name gives 23.
        int size = 23;
        if (name != null)
            size += 2 * name.length();
        this.data = new byte[size];
        // Bits 0x1 and 0x8 are always set. Bit 0x10 marks a worksheet of type 6, and bits 0x40 and
        // 0x80 carry the outline summary positions.
        byte firstByte = 9;
        if (worksheet.getType() == 6)
            firstByte = (byte) (firstByte | 0x10);
        if (worksheet.getOutline().summaryRowBelow)
            firstByte = (byte) (firstByte | 0x40);
        if (worksheet.getOutline().summaryColumnRight)
            firstByte = (byte) (firstByte | 0x80);
        this.data[0] = firstByte;
        byte secondByte = 0;
        // Bit 0x1 is set when the page setup does not use percent scaling, and bit 0x4 when the
        // outline is shown; byte 2 stays zero.
        if (!worksheet.getPageSetup().isPercentScale())
            secondByte = (byte) (secondByte | 0x1);
        if (worksheet.isOutlineShown())
            secondByte = (byte) (secondByte | 0x4);
        this.data[1] = secondByte;
        writeSheetRange(this.data, 3, worksheet.tabColor, 64, worksheet.getPalette());
        for (int i = 11; i <= 18; i++)
            this.data[i] = -1;
        UnicodeStringWriter.writeString(this.data, 19, name);
    }
}
