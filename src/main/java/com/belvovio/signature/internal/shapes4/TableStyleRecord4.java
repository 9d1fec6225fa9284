/*
 * Builds a table-style record payload. Offset 0 holds a flag byte for the first-column,
 * last-column, row-stripe and column-stripe options, and a set style name is written from offset
 * 2.
 */
package com.belvovio.signature.internal.shapes4;

class TableStyleRecord4 extends BiffRecord2
{
    TableStyleRecord4(ListObject listObject) throws Exception
    {
        super.recordId = 513;
        // Six bytes plus two per name character, so a seven-character name gives a 20-byte
        // payload.
        int length = 6;
        if (listObject.getTableStyleName() != null)
        {
            length += listObject.getTableStyleName().length() * 2;
        }

        data = new byte[length];

        byte b = 0;
        if (listObject.getShowTableStyleFirstColumn()) b = (byte)(b | 1);
        if (listObject.getShowTableStyleLastColumn()) b = (byte)(b | 2);
        if (listObject.getShowTableStyleRowStripes()) b = (byte)(b | 4);
        if (listObject.getShowTableStyleColumnStripes()) b = (byte)(b | 8);
        data[0] = b;

        int index = 2;
        if (listObject.getTableStyleName() != null)
        {
            SpreadsheetBinaryHelper.writeNullableString(data, index, listObject.getTableStyleName());
        }
    }
}
