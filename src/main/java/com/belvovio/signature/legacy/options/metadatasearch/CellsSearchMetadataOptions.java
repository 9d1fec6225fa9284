package com.belvovio.signature.legacy.options.metadatasearch;

import com.belvovio.signature.utils.common.Public;

/**
 * 
 * Search metadata of Cell document
 * 
 */
public class CellsSearchMetadataOptions extends SearchMetadataOptions {
    /**
     * Get a value indicating whether to include built-in properties.
     * 
     * @return include built-in properties.
     */
    private boolean includeBuiltinProperties;

    @Public
    public final boolean getIncludeBuiltinProperties() {
        return includeBuiltinProperties;
    }

    /**
     * Set a value indicating whether to include built-in properties.
     * 
     */
    @Public
    public final void setIncludeBuiltinProperties(
            boolean value) {
        includeBuiltinProperties = value;
    }

    /**
     * Initializes new instance of this class.
     */
    @Public
    public CellsSearchMetadataOptions() {
        super();
        // Repeats the page-1 default that the base constructor already sets.
        setDocumentPageNumber(1);
    }

    /**
     * Initializes new instance of this class.
     * 
     */
    @Public
    public CellsSearchMetadataOptions(boolean includeBuiltinProperties) {
        // Same defaults as the no-argument constructor, plus the flag. Without this constructor
        // the flag defaults to false.
        super();
        setDocumentPageNumber(1);
        setIncludeBuiltinProperties(includeBuiltinProperties);
    }
}
