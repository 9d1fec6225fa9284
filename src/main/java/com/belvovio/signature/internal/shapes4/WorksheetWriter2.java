/*
 * Writes one worksheet as a series of binary records between a record of type 129 and a record of
 * type 130, after the inherited prefix. The order is fixed: sheet name, a header block around the
 * window settings, then page setup, print options and header/footer, then optional protection.
 * After these come the string tables and named ranges, each written only when its option is
 * non-null. All record content comes from the worksheet and tables held in the options.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.runtime.core.io.BinaryStream;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class WorksheetWriter2 extends RangeHandlerBase {
    private OpcPackage source;
    private Workbook workbook;
    private WriterOptions options;

    WorksheetWriter2(OpcPackage source, WriterOptions options) {
        this.source = source;
        this.workbook = source.workbook;
        this.options = options;
    }

    @Override
    void writeTo(BinaryWriter stream) throws Exception {
        // The inherited prefix is written through XmlWriterFactory before any record.
        XmlWriterFactory.write(this.prefix, stream);
        Worksheet sheet = this.options.worksheet;
        BiffRecord2 startRecord = new BiffRecord2(129);
        startRecord.writeTo(stream);

        SheetNameRecord2 record = new SheetNameRecord2();
        record.populate(sheet);
        record.writeTo(stream);

        this.writeHeaderSection(stream);
        this.writeSheetSettings(sheet, stream);
        // The test reads the options' worksheet field, while the record reads
        // sheet.getProtection(); sheet is that same worksheet.
        if (this.options.worksheet.protection != null) {
            SheetProtectionRecord protec = new SheetProtectionRecord(sheet.getProtection());
            protec.writeTo(stream);
        }

        // Only the strings list inside the string table is tested, so the table itself must be
        // non-null.
        if (this.options.stringTable.strings != null) {
            StringRecord9 strings = new StringRecord9(this.options.stringTable.strings);
            strings.writeTo(stream);
        }

        if (this.options.auxStrings != null) {
            StringRecord2 auxStrings = new StringRecord2(this.options.auxStrings);
            auxStrings.writeTo(stream);
        }

        if (this.options.unicodeStrings != null) {
            UnicodeStringRecord7 unicodeStrings = new UnicodeStringRecord7(this.options.unicodeStrings);
            unicodeStrings.writeTo(stream);
        }

        if (this.options.namedRanges != null) {
            NamedRangeRecord namedRanges = new NamedRangeRecord(this.options.namedRanges);
            namedRanges.writeTo(stream);
        }

        BiffRecord2 endRecord = new BiffRecord2(130);
        endRecord.writeTo(stream);
    }

    /**
     * Writes the window record between records of type 139 and 142, then ends the block with a
     * record of type 140.
     */
    private void writeHeaderSection(BinaryStream stream) throws Exception {
        BiffRecord2 header = new BiffRecord2(139);
        header.writeTo(stream);

        WindowRecord windowRecord = new WindowRecord();
        windowRecord.populate(this.options.worksheet);
        windowRecord.writeTo(stream);

        BiffRecord2 pageSep = new BiffRecord2(142);
        pageSep.writeTo(stream);

        header = new BiffRecord2(140);
        header.writeTo(stream);
    }

    /**
     * Page setup and print options are both built from the same PageSetup, which is fetched again
     * for each record.
     */
    private void writeSheetSettings(Worksheet sheet, BinaryStream stream) throws Exception {
        PageSetup pageSetup = sheet.getPageSetup();
        PageSetupRecord4 record = new PageSetupRecord4(sheet.getPageSetup());
        record.writeTo(stream);

        PrintOptionsRecord record2 = new PrintOptionsRecord(sheet.getPageSetup());
        record2.writeTo(stream);

        writePageSetup(pageSetup, stream);
    }

    /**
     * The header and footer are built from the page setup, and a record of type 480 follows them.
     */
    private void writePageSetup(PageSetup pageSetup, BinaryStream stream) throws Exception {
        HeaderFooterRecord record = new HeaderFooterRecord();
        record.buildHeaderFooter(pageSetup);
        record.writeTo(stream);

        BiffRecord2 biffRecord480 = new BiffRecord2(480);
        biffRecord480.writeTo(stream);
    }
}
