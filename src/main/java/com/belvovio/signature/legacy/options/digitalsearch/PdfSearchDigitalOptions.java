package com.belvovio.signature.legacy.options.digitalsearch;

import com.belvovio.signature.utils.common.Public;

/**
 * Signature search options for Pdf documents only.
 */
public class PdfSearchDigitalOptions extends SearchDigitalOptions {

    /**
     * Initializes a new instance of the {@link PdfSearchDigitalOptions} class.     */
    @Public
    public PdfSearchDigitalOptions()
    {
        // Runs after the base constructor, so a new instance starts at page 1.
        this.setDocumentPageNumber(1);
    }
}
