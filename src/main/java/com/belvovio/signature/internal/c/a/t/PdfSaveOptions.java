/*
 * Holds the settings for saving output as PDF. The compliance, encryption and text-compression
 * setters store their value in a field and also push it into the final q object that
 * createFormatIds returns. All other settings are plain fields that code working through the
 * SaveOptions, a, b and aqn contracts reads back. deepClone goes through the copy constructor,
 * which copies every setting and puts the page numbers into a new list. The clone keeps the same q
 * instance as its source.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.aj.q;

public class PdfSaveOptions extends SaveOptions implements SaveOptions.a, SaveOptions.b, aqn {
    private String defaultFontName;
    private boolean reduceFooterGap;
    /**
     * Page numbers to save. getPageNumbers replaces a null value with an empty list, so readers
     * never see null.
     */
    private List<Integer> pages;
    private FontResolveCallbackDelegate fontResolveCallback;
    private IPageSavingCallback pageSavingCallback;
    /**
     * Assigned once, in each constructor. Only setCompliance (b), setEncryptionDetails (a) and
     * setTextCompression (a) write to it, and createFormatIds returns it.
     */
    private final q pdfOptions;
    private int compliance;
    private PdfEncryptionDetails encryptionDetails;
    private int textCompression;
    private boolean saveToSeparateFiles;

    /**
     * pdfOptions is created before setCompliance and setTextCompression run, because both write
     * into it. They call b(0) and a(toNativeCompression(1)), which is a(3), so q ends with the
     * same values the two direct calls above set.
     */
    public PdfSaveOptions() {
        this.pages = new List<Integer>();
        this.pdfOptions = new q();
        this.pdfOptions.b(0);
        this.pdfOptions.a(3);
        setSaveFormat(6);
        setCompliance(0);
        setTextCompression(1);
        setUseProjectDefaultFont(true);
    }

    /**
     * pdfOptions is assigned before the setters because setCompliance and setTextCompression
     * dereference it. The page list is wrapped in a new List, so adding pages to the copy leaves
     * the source's list unchanged. A null encryption value skips the q update.
     */
    PdfSaveOptions(PdfSaveOptions options) {
        super(options);
        this.pdfOptions = options.pdfOptions;
        setCompliance(options.getCompliance());
        setEncryptionDetails(options.getEncryptionDetails());
        setTextCompression(options.getTextCompression());
        setSaveToSeparateFiles(options.getSaveToSeparateFiles());
        setPageSavingCallback(options.getPageSavingCallback());
        setPageNumbers(new List<Integer>(options.getPageNumbers()));
        setDefaultFontName(options.getDefaultFontName());
        setUseProjectDefaultFont(options.getUseProjectDefaultFont());
        setFontResolveCallback(options.getFontResolveCallback());
        setReduceFooterGap(options.getReduceFooterGap());
    }

    @Override
    public void copyOutputPropertiesFrom(SaveOptions options) {
        setPageCount(options.getPageCount());
    }

    @Override
    public SaveOptions deepClone() {
        return new PdfSaveOptions(this);
    }

    public final int getCompliance() {
        return this.compliance;
    }

    /**
     * Writes the value both to the field and to q.b, so the value returned by createFormatIds
     * follows each change.
     */
    public final void setCompliance(int value) {
        this.compliance = value;
        this.pdfOptions.b(value);
    }

    @Override
    public final String getDefaultFontName() {
        return this.defaultFontName;
    }

    public final void setDefaultFontName(String value) {
        this.defaultFontName = value;
    }

    public final PdfEncryptionDetails getEncryptionDetails() {
        return this.encryptionDetails;
    }

    /**
     * q.a is updated only for a non-null value. Passing null clears the field but leaves whatever
     * value q was given earlier.
     */
    public final void setEncryptionDetails(PdfEncryptionDetails value) {
        this.encryptionDetails = value;
        if (value != null) {
            this.pdfOptions.a(this.encryptionDetails.a());
        }
    }

    @Override
    public final FontResolveCallbackDelegate getFontResolveCallback() {
        return this.fontResolveCallback;
    }

    public final void setFontResolveCallback(FontResolveCallbackDelegate value) {
        this.fontResolveCallback = value;
    }

    /**
     * Returns the live q shared with the setters, so later setter calls change what the caller
     * holds.
     */
    final q createFormatIds() {
        return pdfOptions;
    }

    public final IPageSavingCallback getPageSavingCallback() {
        return this.pageSavingCallback;
    }

    public final void setPageSavingCallback(IPageSavingCallback value) {
        this.pageSavingCallback = value;
    }

    /**
     * Converts the internal List through List.a; setPages converts the other way before storing.
     */
    public final java.util.List<Integer> getPages() {
        return List.a(getPageNumbers());
    }

    public final void setPages(java.util.List<Integer> value) {
        setPageNumbers(List.a(value));
    }

    /**
     * A null list, for example after setPageNumbers(null), is replaced by an empty list here, so
     * callers can add to the result without checking.
     */
    List<Integer> getPageNumbers() {
        if (this.pages == null) {
            this.pages = new List<Integer>();
        }

        return this.pages;
    }

    void setPageNumbers(List<Integer> value) {
        this.pages = value;
    }

    @Override
    public final boolean getReduceFooterGap() {
        return this.reduceFooterGap;
    }

    public final void setReduceFooterGap(boolean value) {
        this.reduceFooterGap = value;
    }

    public final boolean getSaveToSeparateFiles() {
        return this.saveToSeparateFiles;
    }

    public final void setSaveToSeparateFiles(boolean value) {
        this.saveToSeparateFiles = value;
    }

    public final int getTextCompression() {
        return this.textCompression;
    }

    /**
     * q receives the mapped code rather than the raw value: 0 gives a(0), while 1 or any other
     * value such as 7 gives a(3).
     */
    public final void setTextCompression(int value) {
        this.textCompression = value;
        this.pdfOptions.a(this.toNativeCompression(value));
    }

    @Override
    public final boolean getUseProjectDefaultFont() {
        return this.useProjectDefaultFont;
    }

    public final void setUseProjectDefaultFont(boolean value) {
        this.useProjectDefaultFont = value;
    }

    @Override
    ase c() {
        return new bnb(this);
    }

    /**
     * Java sets this field to false before the constructor body runs. The default constructor then
     * sets it to true.
     */
    private boolean useProjectDefaultFont;

    // Maps PdfTextCompression values to the writer's compression codes; Flate is the fallback.
    private int toNativeCompression(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 3;
            default:
                return 3;
        }
    }
}
