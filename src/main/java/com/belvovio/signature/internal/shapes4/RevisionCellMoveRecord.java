/*
 * Builds record 407 for a cell move from the shared revision header, the two 16-byte ranges d and
 * e, and the two bytes of g.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.ByteConverter;

class RevisionCellMoveRecord extends BiffRecord2
{
    private RevisionCellMove revision;
    private Workbook workbook;

    RevisionCellMoveRecord(RevisionCellMove revision, Workbook workbook)
    {
        this.revision = revision;
        this.workbook = workbook;

        recordId = 407;
        fillData();
    }

    private void fillData()
    {
        data = new byte[48];

        // toBytes returns the offset after the header. The 34 bytes written after it must fit in
        // the 48-byte buffer, so the header may take at most 14 bytes.
        int i = new RevisionRecord(revision).toBytes(data);
        SpreadsheetBinaryHelper.writeRange(revision.d, data, i);
        i += 16;
        SpreadsheetBinaryHelper.writeRange(revision.e, data, i);
        i += 16;
        System.arraycopy(ByteConverter.getBytes(revision.g), 0, data, i, 2);
        i += 2;
    }
}
