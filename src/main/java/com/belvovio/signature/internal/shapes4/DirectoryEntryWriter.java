/*
 * Builds the payload of record 156 from a sheet entry: a visibility flag byte, the chunk index at
 * offset 4, then the label and sheet name.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.shapes4.dotnet.system.ByteConverter;

class DirectoryEntryWriter extends BiffRecord2 {
    DirectoryEntryWriter() {
        recordId = 156;
    }

    void writeEntryData(SheetEntry entry, int chunkIndex) throws Exception {
        String name = entry.label;

        // Two bytes per character plus fixed parts: a null label and sheet name Sheet1 give 12 + 2
        // + 2 + 12 = 28 bytes.
        int length = 12;
        if (name != null)
            length += name.length() * 2;

        length += 2;
        length += 2;
        length += entry.sheet.getName().length() * 2;

        data = new byte[length];
        // 1 marks a hidden sheet, 2 a very hidden one
        if (!entry.sheet.isVisible()) {
            data[0] = 1;
            if (entry.sheet.isVeryHidden()) data[0] = 2;
        }

        System.arraycopy(ByteConverter.getBytes(chunkIndex), 0, data, 4, 4);

        int offset = SpreadsheetBinaryHelper.writeNullableString(data, 8, name);
        SpreadsheetBinaryHelper.writeString(data, offset, entry.sheet.getName());
    }

}
