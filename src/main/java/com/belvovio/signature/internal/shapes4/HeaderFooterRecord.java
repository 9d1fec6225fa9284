/*
 * Serializes a page setup's six header and footer strings into the payload of a record with id
 * 479. buildHeaderFooter reads the strings from PageSetup and sizes the byte buffer. It then
 * writes one flags byte followed by the six strings in a fixed order, using a four-byte 0xFF
 * marker for each empty one.
 */
package com.belvovio.signature.internal.shapes4;

class HeaderFooterRecord extends BiffRecord2 {
    /* internal */ HeaderFooterRecord() {
        // This constructor sets only the record id; the data payload is assigned later by
        // buildHeaderFooter.
        this.recordId = 479;
    }

    /* internal */ void buildHeaderFooter(PageSetup pageSetup) throws Exception {
        // The second argument picks the page variant; as the variables are named here, 2 gives odd
        // pages, 0 even pages and 1 the first page.
        String oddHeaderString = pageSetup.getHeaderFooterText(true, 2);
        String oddFooterString = pageSetup.getHeaderFooterText(false, 2);
        String evenHeaderString = pageSetup.getHeaderFooterText(true, 0);
        String evenFooterString = pageSetup.getHeaderFooterText(false, 0);
        String firstHeaderString = pageSetup.getHeaderFooterText(true, 1);
        String firstFooterString = pageSetup.getHeaderFooterText(false, 1);
        // The 26 fixed bytes cover the 2-byte flags field plus 4 bytes for each of the six string
        // slots, and each character adds 2 more bytes; for example, an odd header "abc" with all
        // else empty gives 26 + 6 = 32 bytes.
        this.data = new byte[26 + 2 * oddHeaderString.length() + 2 * oddFooterString.length() + 2 * evenHeaderString.length() + 2 * evenFooterString.length() + 2 * firstHeaderString.length() + 2 * firstFooterString.length()];
        int flags = 0;
        // When all six strings are empty nothing is written, so the payload stays 26 zero bytes
        // with no flags set.
        if (oddHeaderString.length() > 0 || oddFooterString.length() > 0 || evenHeaderString.length() > 0 || evenFooterString.length() > 0 || firstHeaderString.length() > 0 || firstFooterString.length() > 0) {
            if (pageSetup.isHFDiffOddEven()) {
                flags |= 1;
            }
            if (pageSetup.isHFDiffFirst()) {
                flags |= 2;
            }
            if (pageSetup.isHFScaleWithDoc()) {
                flags |= 4;
            }
            if (pageSetup.isHFAlignMargins()) {
                flags |= 8;
            }
            this.data[0] = (byte)flags;
            int curPos = 2;
            // Written in place of any empty string, it fills exactly the 4 bytes the size
            // calculation reserved for that slot.
            byte[] emptyString = new byte[]{-1, -1, -1, -1};
            // Slots go first header, first footer, even pair, then odd pair, which is not the
            // order the strings were read in; curPos carries the running offset from one write to
            // the next.
            if (firstHeaderString.length() > 0) {
                curPos = SpreadsheetBinaryHelper.writeNullableString(this.data, curPos, firstHeaderString);
            } else {
                System.arraycopy(emptyString, 0, this.data, curPos, emptyString.length);
                curPos += emptyString.length;
            }
            if (firstFooterString.length() > 0) {
                curPos = SpreadsheetBinaryHelper.writeNullableString(this.data, curPos, firstFooterString);
            } else {
                System.arraycopy(emptyString, 0, this.data, curPos, emptyString.length);
                curPos += emptyString.length;
            }
            if (evenHeaderString.length() > 0) {
                curPos = SpreadsheetBinaryHelper.writeNullableString(this.data, curPos, evenHeaderString);
            } else {
                System.arraycopy(emptyString, 0, this.data, curPos, emptyString.length);
                curPos += emptyString.length;
            }
            if (evenFooterString.length() > 0) {
                curPos = SpreadsheetBinaryHelper.writeNullableString(this.data, curPos, evenFooterString);
            } else {
                System.arraycopy(emptyString, 0, this.data, curPos, emptyString.length);
                curPos += emptyString.length;
            }
            if (oddHeaderString.length() > 0) {
                curPos = SpreadsheetBinaryHelper.writeNullableString(this.data, curPos, oddHeaderString);
            } else {
                System.arraycopy(emptyString, 0, this.data, curPos, emptyString.length);
                curPos += emptyString.length;
            }
            if (oddFooterString.length() > 0) {
                SpreadsheetBinaryHelper.writeNullableString(this.data, curPos, oddFooterString);
            } else {
                System.arraycopy(emptyString, 0, this.data, curPos, emptyString.length);
                curPos += emptyString.length;
            }
        }
    }
}
