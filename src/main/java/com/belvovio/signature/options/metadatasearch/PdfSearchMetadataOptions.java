package com.belvovio.signature.options.metadatasearch;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for PDF files that need to be recognized;
 *
 */
public class PdfSearchMetadataOptions extends SearchMetadataOptions {
    /**
     * PDF search options constructor.
     */
    @Public
    public PdfSearchMetadataOptions() {
        // Sets page 1, the same as the base default.
        setDocumentPageNumber(1);
    }
}
