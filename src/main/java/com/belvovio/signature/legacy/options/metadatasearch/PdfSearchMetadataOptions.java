package com.belvovio.signature.legacy.options.metadatasearch;

import com.belvovio.signature.utils.common.Public;

/**
 * 
 * Search metadata of Pdf document 
 * 
 */
public class PdfSearchMetadataOptions extends SearchMetadataOptions {
    /**
     * Initializes new instance of this class.
     */
    @Public
    public PdfSearchMetadataOptions() {
        super();
        // Repeats the page-1 default that the base constructor already sets.
        setDocumentPageNumber(1);
    }
}
