/*
 * Abstract base for barcode search settings: it adds a barcode type, a search text and an integer
 * match type to the page and type settings inherited from SearchOptions. Every constructor runs
 * initialize first and then applies its own arguments over those defaults. getPages leaves page
 * selection to n.a, and toSearchOptions copies the current values into a new a_2 object for the
 * search itself.
 */
package com.belvovio.signature.legacy.options.barcodesearch;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.barcodes.BarcodeType;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.helpers.t;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.legacy.options.a_2;
import com.belvovio.signature.legacy.options.b;
import com.belvovio.signature.utils.common.Public;

public abstract class SearchBarcodeOptions extends SearchOptions {
    private BarcodeType encodeType;
    private String text;
    private int matchType;

    @Public
    public final BarcodeType getEncodeType() {
        return encodeType;
    }

    @Public
    public final void setEncodeType(BarcodeType value) {
        encodeType = value;
    }

    @Public
    public final String getText() {
        return text;
    }

    @Public
    public final void setText(String value) {
        text = value;
    }

    @Public
    public final int getMatchType() {
        return matchType;
    }

    @Public
    public final void setMatchType(int value) {
        matchType = value;
    }

    @Public
    public SearchBarcodeOptions() {
        initialize();
    }

    @Public
    public SearchBarcodeOptions(BarcodeType encodeType) {
        initialize();
        this.setEncodeType(encodeType);
    }

    @Public
    public SearchBarcodeOptions(BarcodeType encodeType, String text) {
        initialize();
        this.setEncodeType(encodeType);
        this.setText(text);
    }

    /**
     * Defaults are page 1, type 3, empty text, no encode type and match type 0; the constructors
     * that take arguments overwrite the type and text after this runs.
     */
    private void initialize() {
        this.setDocumentPageNumber(1);
        this.setType(3);
        this.setText(StringExtensions.Empty);
        this.setEncodeType(null);
        this.setMatchType(0);
    }

    @Override
    public List<Integer> getPages(int pageCount) {
        // Passes the search-all-pages flag, the pages setup, the single page number and the
        // document's page count to n.a, which picks the pages to search.
        return n.a(getSearchAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    /**
     * Each call builds a new a_2 from the current text, the encode type converted by t.a and the
     * match type. It also receives this object itself, an empty anonymous b and a null data
     * encryption.
     */
    public final a_2 toSearchOptions() {
        a_2 options = new a_2();
        options.setText(getText());
        options.c(t.a(getEncodeType()));
        options.bov(getMatchType());
        options.a(this);
        options.a(new b() {});
        options.setDataEncryption(null);
        return options;
    }
}
