/*
 * Builds a 30-byte record payload for a revision custom view when constructed: a header written by
 * RevisionRecord, followed by the view's 16 identifier bytes.
 */
package com.belvovio.signature.internal.shapes4;

class CustomViewRecord extends BiffRecord2
{
    private Workbook workbook;
    private RevisionCustomView customView;

    CustomViewRecord(RevisionCustomView view, Workbook book)
    {
        workbook = book;
        customView = view;
        super.recordId = 412;
        fillHeader();
    }

    private void fillHeader()
    {
        super.data = new byte[30];
        int start = new RevisionRecord(customView)
            .toBytes(super.data);
        // The header must end at offset 14 or earlier for these 16 bytes to fit.
        System.arraycopy(customView.idBytes, 0, super.data, start, 16);
    }
}
