/*
 * Reads one worksheet's records from a binary workbook stream into the worksheet and its
 * CommentsContext. readSheet loops over compact record types until record 130. Each known type
 * goes to a private reader; any other record has its length-prefixed body skipped. The helpers
 * share the reader, recordType and recordData fields that readSheet sets, so they work only from
 * inside its loop. Margins, page setup, headers and footers, protection, tab color and view
 * settings reach the worksheet, and four strings reach sheetInfo.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.ByteConverter;
import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.StringUtil;

class SheetRecordReader
{
    private DocumentModel context;
    private Workbook workbook;
    private WorkbookReadContext stream;
    private CommentsContext sheetInfo;
    private Worksheet worksheet;
    private Cells cells;

    private BinaryReader2 reader;
    private int recordType;
    private int recordSize;
    private byte[] recordData;

    SheetRecordReader(final DocumentModel context)
    {
        this.context = context;
        this.workbook = context.workbook;
        this.stream = context.readContext;
    }

    void readSheet(final CommentsContext sheetInfo, final BinaryReader2 reader) throws Exception
    {
        this.sheetInfo = sheetInfo;
        this.worksheet = sheetInfo.worksheet;
        this.cells = this.worksheet.getCells();

        // The sheet type and the new Chart are set before any record is read, so even a sheet with
        // no records gets them.
        this.worksheet.setType(2);
        this.worksheet.getCharts().a(new Chart(this.worksheet));

        this.reader = reader;

        while (true)
        {
            // dispatch on the record type; records not handled here are skipped
            recordType = reader.readCompactInt();
            switch (recordType)
            {
                // One byte follows the end marker; skipping it leaves the reader just past this
                // sheet.
                case 130:
                    reader.skip(1);
                    return;

                case 479:
                    readHeadersFooters();
                    break;

                case 476:
                    readPageMargins();
                    break;

                case 652:
                    readPageSetup();
                    break;

                case 651:
                    readTabColor();
                    break;

                case 669:
                    readProtection();
                    break;

                case 139:
                    readSheetView();
                    break;

                // Each of these four records carries one Unicode string at offset 0 of its sized
                // body, stored as is in sheetInfo.
                case 550:
                    recordData = reader.readSizedBytes();
                    sheetInfo.deviceType = SpreadsheetBinaryHelper.readUnicodeString(recordData, 0);
                    break;

                case 551:
                    recordData = reader.readSizedBytes();
                    sheetInfo.activeCell = SpreadsheetBinaryHelper.readUnicodeString(recordData, 0);
                    break;

                case 552:
                    recordData = reader.readSizedBytes();
                    sheetInfo.activePane = SpreadsheetBinaryHelper.readUnicodeString(recordData, 0);
                    break;

                case 562:
                    recordData = reader.readSizedBytes();
                    sheetInfo.splitter = SpreadsheetBinaryHelper.readUnicodeString(recordData, 0);
                    break;

                // Unknown records are read as a var-int length followed by that many bytes, which
                // keeps the reader on the next record type.
                default:
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
            }
        }
    }

    private void readTabColor() throws Exception
    {
        recordData = reader.readSizedBytes();
        // A one-element array acts as an out-parameter that readColor sets when the color can't be
        // read.
        boolean[] failed = {false};
        LineFormat2 color = FormatReader.readColor(recordData, 2, failed);
        // A failed read or a default color leaves the worksheet's tab color unchanged.
        if (!failed[0] && false == color.isDefault())
        {
            worksheet.setTabColor(color.getColor(this.workbook));
        }

        // This string at offset 10 is read whether or not the color succeeded.
        worksheet.x = SpreadsheetBinaryHelper.readUnicodeString(recordData, 10);
    }

    private void readSheetView() throws Exception
    {
        // The view start record has one byte of its own before the nested records begin.
        reader.skip(1);

        // Each sheet view read attaches a fresh CellRecordList to worksheet.c(), replacing any
        // earlier one.
        CellRecordList cells = new CellRecordList(worksheet.c());
        worksheet.c().cellRecordList = cells;

        // Read nested records until the end record
        while (true)
        {
            recordType = reader.readCompactInt();
            switch (recordType)
            {
                case 141:
                    recordData = reader.readSizedBytes();
                    // Bit 0 of the first byte is the selected flag, so a first byte of 0x03
                    // selects the sheet. The zoom is the 32-bit value at offset 2.
                    worksheet.setSelected((byte)(recordData[0] & 0xFF & 1) != 0);
                    worksheet.setZoom((int)ByteConverter.toInt32(recordData, 2));
                    break;

                // Record 142 ends the nested view records and hands control back to readSheet's
                // loop.
                case 142:
                    reader.skip(1);

                    // End read of sheet views
                    return;

                default:
                    // Unknown record
                    recordSize = reader.readVarInt();
                    reader.skip(recordSize);
                    break;
            }
        }
    }

    private void readProtection() throws Exception
    {
        recordData = reader.readSizedBytes();
        Protection p = worksheet.getProtection();
        p.a(ByteConverter.toUInt16(recordData, 0));
        // A zero byte means editing is allowed: byte 2 governs content and byte 6 objects, so any
        // nonzero value locks that kind.
        p.setAllowEditingContent((recordData[2] == 0));
        p.setAllowEditingObject((recordData[6] == 0));
    }

    /**
     * Reads six 8-byte doubles in the order left, right, top, bottom, header and footer, so the
     * body must hold at least 48 bytes.
     */
    private void readPageMargins() throws Exception
    {
        recordData = reader.readSizedBytes();
        PageSetup ps = worksheet.getPageSetup();
        ps.setLeftMarginInch(ByteConverter.toDouble(recordData, 0));
        ps.setRightMarginInch(ByteConverter.toDouble(recordData, 8));
        ps.setTopMarginInch(ByteConverter.toDouble(recordData, 16));
        ps.setBottomMarginInch(ByteConverter.toDouble(recordData, 24));
        ps.setHeaderMarginInch(ByteConverter.toDouble(recordData, 32));
        ps.setFooterMarginInch(ByteConverter.toDouble(recordData, 40));
    }

    /**
     * Byte 18 holds the option bits that decide which of the values at offsets 0, 4, 8 and 16 are
     * applied.
     */
    private void readPageSetup() throws Exception
    {
        recordData = reader.readSizedBytes();
        PageSetup ps = worksheet.getPageSetup();
        // Grbit
        if (((recordData[18] & 0xFF) & 2) == 0)
        {
            // With bit 0x02 clear, the paper size and the 32-bit values at offsets 4 and 8 are
            // applied.
            ps.setPaperSize((int)ByteConverter.toInt32(recordData, 0));
            ps.d((int)ByteConverter.toInt32(recordData, 4));
            ps.e((int)ByteConverter.toInt32(recordData, 8));

            // Orientation is read only when bit 0x08 is also clear: bit 0x01 set gives 0, clear
            // gives 1.
            if (((recordData[18] & 0xFF) & 8) == 0)
            {
                ps.setOrientation(((recordData[18] & 0xFF) & 1) != 0 ? 0 : 1);
            }
        }

        // Bit 0x10 applies an explicit first page number, the 16-bit value at offset 16, and turns
        // the automatic number off. When the bit is clear, both keep their earlier values.
        if (((recordData[18] & 0xFF) & 0x10) != 0)
        {
            ps.setFirstPageNumber((int)ByteConverter.toInt16(recordData, 16));
            ps.setAutoFirstPageNumber(false);
        }

        // These two flags are always overwritten. Example: option bits 0x11 apply the paper size
        // and orientation 0, set the first page number, and clear both black-and-white and draft.
        ps.setBlackAndWhite(((recordData[18] & 0xFF) & 4) != 0);
        ps.setPrintDraft(((recordData[18] & 0xFF) & 0x20) != 0);
    }

    /**
     * Six strings follow from offset 2 in the order default header, default footer, even header,
     * even footer, first-page header and first-page footer.
     */
    private void readHeadersFooters() throws Exception
    {
        recordData = reader.readSizedBytes();
        PageSetup ps = worksheet.getPageSetup();

        /// options
        int[] pos8 = {2};
        byte optionFlags = recordData[0];
        ps.a(optionFlags);

        /// default header
        int[] pos = {2};
        // readString advances pos[0] past the string it read, which is how each later string finds
        // its start.
        String header = SpreadsheetBinaryHelper.readString(recordData, pos);
        // After this copy, each pos = pos8 below makes both names share one array, so every read
        // continues where the last one stopped.
        pos8[0] = pos[0];
        if (!StringUtil.isNullOrEmpty(header))
        {
            // Segment i goes to slot i, and null segments are skipped. A null or empty string
            // leaves every slot of that header or footer untouched.
            String[] headerSegments = HeaderFooterSplitter.split(header);
            for (int i = 0; i < headerSegments.length; i++)
            {
                if (headerSegments[i] != null)
                {
                    ps.setHeader(i, headerSegments[i]);
                }
            }
        }

        /// default footer
        pos = pos8;
        String footer = SpreadsheetBinaryHelper.readString(recordData, pos);
        pos8[0] = pos[0];
        if (!StringUtil.isNullOrEmpty(footer)) {
            String[] footerSegments = HeaderFooterSplitter.split(footer);
            for (int i = 0; i < footerSegments.length; i++) {
                if (footerSegments[i] != null) {
                    ps.setFooter(i, footerSegments[i]);
                }
            }
        }

        /// even header
        pos = pos8;
        header = SpreadsheetBinaryHelper.readString(recordData, pos);
        pos8[0] = pos[0];
        if (!StringUtil.isNullOrEmpty(header))
        {
            String[] headerSegments = HeaderFooterSplitter.split(header);
            for (int i = 0; i < headerSegments.length; i++)
            {
                if (headerSegments[i] != null)
                {
                    ps.setEvenHeader(i, headerSegments[i]);
                }
            }
        }

        /// even footer
        pos = pos8;
        footer = SpreadsheetBinaryHelper.readString(recordData, pos);
        pos8[0] = pos[0];
        if (!StringUtil.isNullOrEmpty(footer))
        {
            String[] headerSegments = HeaderFooterSplitter.split(footer);
            for (int i = 0; i < headerSegments.length; i++)
            {
                if (headerSegments[i] != null)
                {
                    ps.setEvenFooter(i, headerSegments[i]);
                }
            }
        }

        /// header for 1st page
        pos = pos8;
        header = SpreadsheetBinaryHelper.readString(recordData, pos);
        pos8[0] = pos[0];
        if (!StringUtil.isNullOrEmpty(header))
        {
            String[] headerSegments = HeaderFooterSplitter.split(header);
            for (int i = 0; i < headerSegments.length; i++)
            {
                if (headerSegments[i] != null)
                {
                    ps.setFirstPageHeader(i, headerSegments[i]);
                }
            }
        }

        /// footer for 1st page
        pos = pos8;
        footer = SpreadsheetBinaryHelper.readString(recordData, pos);
        pos8[0] = pos[0];
        if (!StringUtil.isNullOrEmpty(footer))
        {
            String[] headerSegments = HeaderFooterSplitter.split(footer);
            for (int i = 0; i < headerSegments.length; i++)
            {
                if (headerSegments[i] != null)
                {
                    ps.setFirstPageFooter(i, headerSegments[i]);
                }
            }
        }
    }

}
