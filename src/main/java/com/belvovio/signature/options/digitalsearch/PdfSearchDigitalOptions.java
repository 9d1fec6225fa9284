package com.belvovio.signature.options.digitalsearch;

import com.belvovio.signature.utils.common.Public;

/**
 * PDF document digital signature search parameters.
 *
 */
public class PdfSearchDigitalOptions extends SearchDigitalOptions {
    /**
     * Constructor
     */
    @Public
    public PdfSearchDigitalOptions() {
        // Repeats the page number 1 already set by the SearchDigitalOptions constructor.
        this.setDocumentPageNumber(1);
        return;
    }
}
