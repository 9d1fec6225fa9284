/*
 * Holds the context and outcome of a barcode search on one page. The constructor fixes the search
 * options, barcode settings, page number, kind and file format, whose setters are private and
 * called only there. The found flag and the result are filled in afterwards through their public
 * setters.
 */
package com.belvovio.signature.domain.signatureinfo;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeResult;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

public class SearchResult2 {
    private SearchOptions searchOptions;
    private BarcodeOptionsContext settings;
    private int pageNumber;
    private BarcodeVerifier.SignatureFactory kind;
    private FileType format;
    private boolean barCodeFound;
    private BarCodeResult barCodeResult;

    public final SearchOptions getSearchOptions() {
        return searchOptions;
    }
    private void setSearchOptions(SearchOptions value) {
        searchOptions = value;
    }

    public final BarcodeOptionsContext getSettings() {
        return settings;
    }
    private void setSettings(BarcodeOptionsContext value) {
        settings = value;
    }

    public final int getPageNumber() {
        return pageNumber;
    }
    private void setPageNumber(int value) {
        pageNumber = value;
    }

    public final BarcodeVerifier.SignatureFactory getKind() {
        return kind;
    }
    private void setKind(BarcodeVerifier.SignatureFactory value) {
        kind = value;
    }

    public final FileType getFormat() {
        return format;
    }
    private void setFormat(FileType value) {
        format = value;
    }

    /**
     * False from construction until a caller sets it; nothing here ties it to barCodeResult, so
     * the two are set independently.
     */
    public final boolean isBarCodeFound() {
        return barCodeFound;
    }
    public final void setBarCodeFound(boolean value) {
        barCodeFound = value;
    }

    /**
     * Null until set, and not cleared when barCodeFound is set back to false.
     */
    public final BarCodeResult getBarCodeResult() {
        return barCodeResult;
    }
    public final void setBarCodeResult(BarCodeResult value) {
        barCodeResult = value;
    }

    public SearchResult2(SearchOptions searchOptions, BarcodeOptionsContext settings, int pageNumber, BarcodeVerifier.SignatureFactory kind, FileType fileType) {
        this.setSearchOptions(searchOptions);
        this.setSettings(settings);
        this.setPageNumber(pageNumber);
        this.setKind(kind);
        this.setFormat(fileType);
        // Starts as not found; barCodeResult keeps its default of null.
        this.setBarCodeFound(false);
    }
}
