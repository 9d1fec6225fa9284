/*
 * Picks the writer for a save format and, for the page-rendering formats, renders the workbook
 * into the given stream. create maps each format code to a writer class: a WorkbookSaver for 13,
 * 20, 21, 28, 258, 261, 262, 263 and 322, and ExcelBinaryWriter for any code it does not list.
 * writeTo stores the workbook's flag value before replacing it. dispose or flush later applies the
 * complement of that stored value and drops the workbook and options.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.model.system.lang.StringUtil;
import com.belvovio.signature.internal.cells.engine.model.system.lang.io.BinaryStream;
import com.belvovio.signature.internal.cells.engine.model.system.lang.io.PathUtil;

class WorkbookSaver implements RecordWriter3 {
    private Workbook workbook;
    private SaveOptions options;
    /**
     * Flag value read in writeTo. It stays 0 if writeTo never reached a rendering case, in which
     * case dispose applies ~0, with all bits set.
     */
    private int savedState;

    static RecordWriter3 create(Workbook workbook, int address, SaveOptions options) throws Exception {
        switch (options.getSaveFormat()) {
            case 1:
            case 11:
                return new DelimitedTextWriter(workbook, options);
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Only the package writer receives the address argument.
                return new OpenXmlWriter(workbook, address, options);
            case 12:
            case 771:
                return new WorkbookHtmlExporter(workbook, options);
            case 13:
            case 20:
            case 21:
            case 28:
            case 258:
            case 261:
            case 262:
            case 263:
            case 322:
                return new WorkbookSaver(workbook, options);
            case 14:
            case 31:
            case 60:
                return new OdsDocumentWriter(workbook, options);
            case 15:
                return new SpreadsheetMlWriter(workbook, options);
            case 16:
                // The binary package writer is told whether the workbook has macros.
                return new XlsbPackageWriter(workbook, workbook.hasMacro(), options);
            case 17:
                return new MhtmlWriter(workbook, options);
            case 30:
                return new DifWriter(workbook);
            case 51:
                return new WorkbookXmlWriter(workbook, options);
            case 57:
                return new MarkdownWriter(workbook, options);
            case 59:
                return new FodsWriter(workbook, options);
            case 61:
                return new SheetPptxExporter(workbook, options);
            case 62:
                return new DocxWriter(workbook, options);
            case 513:
                return new JsonWriter(workbook, options);
            case 514:
                return new SqlScriptWriter(workbook, options);
            default:
                return new ExcelBinaryWriter(workbook, options);
        }
    }

    WorkbookSaver(Workbook workbook, SaveOptions options) {
        this.workbook = workbook;
        this.options = options;
    }

    @Override
    public void dispose() {
        // Because the first call clears workbook, a second dispose or flush does nothing here.
        if (this.workbook != null) {
            this.workbook.flags.apply(~this.savedState, true);
            this.workbook = null;
        }

        this.options = null;
    }

    @Override
    public void flush() {
        if (this.workbook != null) {
            this.workbook.flags.apply(~this.savedState, true);
            this.workbook = null;
        }

        this.options = null;
    }

    @Override
    public void writeTo(BinaryStream stream) throws Exception {
        int page;
        switch (this.options.getSaveFormat()) {
            case 13:
                // Every rendering case saves the flag value before replacing it, so dispose or
                // flush can act on it afterwards.
                this.savedState = this.workbook.flags.getValue();
                this.workbook.flags.setValue(PackedIntBits.mergeLow20(17825793, 0), 2);
                new WorkbookPageRenderer(this.workbook).saveAsPdf(stream, this.options);
                return;
            case 20:
                this.savedState = this.workbook.flags.getValue();
                this.workbook.flags.setValue(PackedIntBits.mergeLow20(17825793, 0), 2);
                new WorkbookPageRenderer(this.workbook).saveAsXps(stream, this.options);
                return;
            case 21:
                this.savedState = this.workbook.flags.getValue();
                this.workbook.flags.setValue(PackedIntBits.mergeLow20(17825793, 0), 2);
                ImageSaveOptions imageOptions = ImageSaveOptions.fromSaveOptions(this.options);
                // This format renders the whole workbook into the stream in one call.
                new WorkbookRender(this.workbook, imageOptions.getImageOrPrintOptions()).render(stream);
                return;
            case 28:
            case 258:
            case 261:
            case 262:
            case 263:
            case 322:
                this.savedState = this.workbook.flags.getValue();
                this.workbook.flags.setValue(PackedIntBits.mergeLow20(17825793, 0), 2);
                ImageSaveOptions pageOptions = ImageSaveOptions.fromSaveOptions(this.options);
                WorkbookRender render = new WorkbookRender(this.workbook, pageOptions.getImageOrPrintOptions());
                int pageCount = render.getPageCount();
                // The first page goes to the given stream; a workbook with no pages writes nothing
                // there.
                if (pageCount > 0) {
                    render.renderPage(0, stream);
                }

                // Pages after the first one go to streams supplied by the stream provider.
                if (pageOptions.getStreamProvider() != null) {
                    String extension = FileFormatUtil.saveFormatToExtension(this.options.getSaveFormat());
                    // Page files go to the directory of options.filePath with a slash added,
                    // otherwise to the workbook's directory; a null directory leaves the bare file
                    // name.
                    String directory = StringUtil.isNullOrEmpty(this.options.filePath)
                            ? this.workbook.getDirectory()
                            : PathUtil.getDirectoryName(this.options.filePath) + "/";
                    for (page = 1; page < pageCount; ++page) {
                        // Each name is the page number followed by the extension, so the second
                        // page, number 1, gets "1" followed by the extension.
                        String fileName = page + extension;
                        StreamProviderOptions providerOptions = new StreamProviderOptions();
                        providerOptions.path = directory == null ? fileName : directory + fileName;
                        pageOptions.getStreamProvider().initStream(providerOptions);
                        BinaryStream pageStream = providerOptions.stream;
                        // A page whose provider supplies no stream is skipped, and close runs only
                        // for streams that were rendered to.
                        if (pageStream != null) {
                            render.renderPage(page, pageStream);
                            providerOptions.close();
                        }

                    }

                }

                return;
            default:
                // Any other format writes nothing here.
                return;
        }
    }
}
