// Stand-in for the word-processing engine's PdfSaveOptions (internal.layout5): options for PDF output, written with Apache PDFBox from pictures of the pages.
package com.belvovio.signature.internal.layout5;

/**
 * PDF output (40): one PDF page per document page, holding the picture of the page at 150 dpi.
 */
public class PdfSaveOptions extends FixedPageSaveOptions {
    @Override
    public int getSaveFormat() {
        return 40;
    }
}
