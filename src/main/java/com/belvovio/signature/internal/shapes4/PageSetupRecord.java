/*
 * Packs page setup settings into record 478. The record holds five 4-byte values at offsets 0–19,
 * the first page number at 20, fit-to-pages width and height at 24 and 28, a 16-bit flag word at
 * 32, and the printer name from offset 34.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.ByteConverter;

class PageSetupRecord extends BiffRecord2 {
    PageSetupRecord(PageSetup pageSetup, String printerName) throws Exception {
        recordId = 478;
        // The 38 fixed bytes are followed by two bytes per printer-name character.
        data = new byte[38 + (printerName == null ? 0 : printerName.length() * 2)];
        int flags = 0;
        // Without printer info, offsets 0–19 stay zero and flag 4 is set instead.
        if (pageSetup.isPrinterInfoAvailable()) {
            if (pageSetup.getOrientation() == 0)
                flags |= 2;
            System.arraycopy(ByteConverter.toBytes(pageSetup.getLeftMargin()), 0, data, 0, 4);
            System.arraycopy(ByteConverter.toBytes(pageSetup.getZoom()), 0, data, 4, 4);
            System.arraycopy(ByteConverter.toBytes(pageSetup.getRightMargin()), 0, data, 8, 4);
            System.arraycopy(ByteConverter.toBytes(pageSetup.getTopMargin()), 0, data, 12, 4);
            System.arraycopy(ByteConverter.toBytes(pageSetup.getPrintCopies()), 0, data, 16, 4);
        } else
            flags |= 4;
        // The first page number and flag 0x80 are written only when numbering is not automatic.
        if (!pageSetup.isAutoFirstPageNumber()) {
            System.arraycopy(ByteConverter.toBytes(pageSetup.getFirstPageNumber()), 0, data, 20, 4);
            flags |= 0x80;
        }
        System.arraycopy(ByteConverter.toBytes(pageSetup.getFitToPagesWide()), 0, data, 24, 4);
        System.arraycopy(ByteConverter.toBytes(pageSetup.getFitToPagesTall()), 0, data, 28, 4);
        if (pageSetup.getOrder() == 1)
            flags |= 1;
        if (pageSetup.getBlackAndWhite())
            flags |= 8;
        if (pageSetup.getPrintDraft())
            flags |= 0x10;
        if (pageSetup.getPrintComments() != 1) {
            flags |= 0x20;
            if (pageSetup.getPrintComments() == 2)
                flags |= 0x100;
        }
        // Print error values not listed here add no bits. Example: printer info present,
        // orientation 0, automatic numbering, order 1, print comments 1 and print errors 2 give
        // flags 2|1 = 3.
        switch (pageSetup.getPrintErrors()) {
            case 0:
                flags |= 0x100;
                break;
            case 1:
                flags |= 0x200;
                break;
            case 3:
                flags |= 0x300;
                break;
        }
        // Only the low two bytes of the flags go into the record.
        System.arraycopy(ByteConverter.toBytes(flags), 0, data, 32, 2);
        SpreadsheetBinaryHelper.writeNullableString(data, 34, printerName);
    }
}
