package com.belvovio.signature.legacy.options.metadatasearch;

import com.belvovio.signature.utils.common.Public;

/**
 * 
 * Search metadata of image 
 * 
 */
public class ImagesSearchMetadataOptions extends SearchMetadataOptions {
    /**
     * Get Min value of search range.
     * 
     * @return Min value of search range.
     */
    private Integer minId = null;

    /**
     * Both bounds start as null; whether null narrows the search is decided by the code that reads
     * these values.
     */
    @Public
    public final Integer getMinId() {
        return minId;
    }

    /**
     * Set Min value of search range.
     * 
     */
    @Public
    public final void setMinId(Integer value) {
        minId = value;
    }

    /**
     * Get Max value of search range.
     * 
     * @return Max value of search range.
     */
    private Integer maxId = null;

    @Public
    public final Integer getMaxId() {
        return maxId;
    }

    /**
     * Set Max value of search range.
     * 
     */
    @Public
    public final void setMaxId(Integer value) {
        maxId = value;
    }

    /**
     * Initializes new instance of this class.
     */
    @Public
    public ImagesSearchMetadataOptions() {
        super();
        // Repeats the page-1 default that the base constructor already sets.
        setDocumentPageNumber(1);
    }
}
