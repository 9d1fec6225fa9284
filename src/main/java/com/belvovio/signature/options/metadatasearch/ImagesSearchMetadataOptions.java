/*
 * Holds image metadata search settings: the inherited name filter plus an optional id range, with
 * the page number set to 1 after the base defaults run.
 */
package com.belvovio.signature.options.metadatasearch;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for Images files that need to be recognized;
 *
 */
public class ImagesSearchMetadataOptions extends SearchMetadataOptions {
    /**
     * Null means that bound is not set; both bounds start as null.
     */
    private Integer minId = null;
    private Integer maxId = null;

    @Public
    public final Integer getMinId() {
        return minId;
    }

    @Public
    public final void setMinId(Integer value) {
        minId = value;
    }

    @Public
    public final Integer getMaxId() {
        return maxId;
    }

    @Public
    public final void setMaxId(Integer value) {
        maxId = value;
    }

    /**
     * Image search options constructor.
     */
    @Public
    public ImagesSearchMetadataOptions() {
        setDocumentPageNumber(1);
    }
}
