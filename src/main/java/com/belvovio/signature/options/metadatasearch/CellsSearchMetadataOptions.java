/*
 * Holds spreadsheet metadata search settings: the inherited name filter plus a built-in properties
 * flag, with the page number set to 1 after the base defaults run.
 */
package com.belvovio.signature.options.metadatasearch;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for Spreadsheets files that need to be recognized;
 *
 */
public class CellsSearchMetadataOptions extends SearchMetadataOptions {
    /**
     * Stays false unless set through the boolean constructor or the setter.
     */
    private boolean includeBuiltinProperties;

    @Public
    public final boolean getIncludeBuiltinProperties() {
        return includeBuiltinProperties;
    }

    @Public
    public final void setIncludeBuiltinProperties(boolean value) {
        includeBuiltinProperties = value;
    }

    /**
     * Cells search options constructor.
     */
    @Public
    public CellsSearchMetadataOptions() {
        setDocumentPageNumber(1);
    }

    @Public
    public CellsSearchMetadataOptions(boolean isIncludeBuiltinProperties) {
        setDocumentPageNumber(1);
        // Only this flag differs from what the no-argument constructor sets up.
        setIncludeBuiltinProperties(isIncludeBuiltinProperties);
    }
}
