package com.belvovio.signature.internal.c.a.pd.internal.export;

/**
 * Provides options that control how an input document is converted to the PDF format.
 */
public class PdfSaveOptions2 extends RenderElement {
    private int jpegQuality = 95;
    private int startIndex = 0;
    private int pageCount = 1;

    private TextCompression textCompression = TextCompression.Flate;
    private ImageCompression imageCompression = ImageCompression.Auto;
    private PdfCompliance compliance = PdfCompliance.Pdf15;

    private EncryptionOptions encryption;

    private CertificateInfo extraOptions;

    /**
     * Gets or sets the JPEG compression quality, from 0 to 100.
     * By default it's set to value <b>95</b>.
     */
    public int getJpegQuality() { return jpegQuality; }
    /**
     * The range is inclusive: 0 and 100 are accepted, while -1 or 101 throw and leave the old
     * value in place.
     */
    public void setJpegQuality(int value) {
        if (value < 0 || value > 100) {
            throw new IllegalArgumentException("Invalid value for JpegQualityLevel option.");
        }

        this.jpegQuality = value;
    }

    /**
     * Gets or sets the index of the page from which conversion starts.
     * By default it's set to <b>0</b>.
     */
    public int getStartIndex() { return startIndex; }
    /**
     * Neither the start index nor the page count is range-checked here.
     */
    public void setStartIndex(int value) { this.startIndex = value; }

    /**
     * Gets or sets the number of pages to convert.
     * By default it's set to <b>1</b>.
     */
    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Gets a value indicating which PDF compression method to use for compressing text entries.
     */
    public TextCompression getTextCompression() { return textCompression; }
    public void setTextCompression(TextCompression value) { textCompression = value; }

    /**
     * Gets a value indicating what kind of image compression method to use for images in output PDF document.
     */
    public ImageCompression getImageCompression() { return imageCompression; }
    public void setImageCompression(ImageCompression value) { imageCompression = value; }

    PdfCompliance getCompliance() { return compliance; }
    void setCompliance(PdfCompliance value) { compliance = value; }

    /**
     * Gets a value indicating encryption parameters for saved document.
     */
    public EncryptionOptions getEncryption() { return encryption; }
    public void setEncryption(EncryptionOptions value) { encryption = value; }

    CertificateInfo getExtraOptions() { return extraOptions; }
    void setExtraOptions(CertificateInfo value) { extraOptions = value; }

    /**
     * Builds a new writer-options object on each call, so later changes to these options do not
     * reach one that was already built.
     */
    com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriterOptions toInternal() {
        com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriterOptions pdfOptions =
                new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriterOptions();

        pdfOptions.setMajorVersion(startIndex);
        pdfOptions.setMinorVersion(pageCount);

        // Each enum is turned into a fixed integer code. A null or unmapped value throws at this
        // point, not when the setter is called.
        pdfOptions.setTextCompression(toTextCompressionCode(textCompression));
        pdfOptions.setImageCompression(toImageCompressionCode(imageCompression));
        pdfOptions.setJpegQuality(getJpegQuality());

        pdfOptions.setComplianceLevel(toComplianceCode(compliance));

        // Every call gets a fresh SecurityOptions instance.
        pdfOptions.setSecurityOptions(new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.SecurityOptions());
        // Without encryption options, null is passed and the writer gets no encryption parameters.
        pdfOptions.setEncryption(encryption == null ? null : encryption.toInternal());

        pdfOptions.setBufferSize(0L);
        pdfOptions.setFlushed(true);

        return pdfOptions;
    }

    /**
     * Codes are None 0, Rle 1, Lzw 2, Flate 3. A new TextCompression constant needs a case here,
     * or export throws.
     */
    private static int toTextCompressionCode(TextCompression textCompression) {
        switch (textCompression) {
            case None:
                return 0;
            case Rle:
                return 1;
            case Lzw:
                return 2;
            case Flate:
                return 3;
            default:
                throw new IllegalArgumentException("Invalid value: PdfTextCompression");
        }
    }

    /**
     * Codes run from Auto 0 to Jpeg 6 in the order listed. A new ImageCompression constant needs a
     * case here, or export throws.
     */
    private static int toImageCompressionCode(ImageCompression imageCompression) {
        switch (imageCompression) {
            case Auto:
                return 0;
            case None:
                return 1;
            case Rle:
                return 2;
            case Flate:
                return 3;
            case LzwBaselinePredictor:
                return 4;
            case LzwOptimizedPredictor:
                return 5;
            case Jpeg:
                return 6;
            default:
                throw new IllegalArgumentException("Invalid value: PdfImageCompression");
        }
    }

    /**
     * Only Pdf15, PdfA1a and PdfA1b are mapped (codes 0, 1, 2). Any other compliance throws.
     */
    private static int toComplianceCode(PdfCompliance compliance) {
        switch (compliance) {
            case Pdf15:
                return 0;
            case PdfA1a:
                return 1;
            case PdfA1b:
                return 2;
            default:
                throw new IllegalArgumentException("Invalid value: PdfCompliance");
        }
    }
}
