package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.IImageIndexesOptions;
import com.belvovio.signature.internal.c.a.pd.internal.api.ImageOptions;

/**
 * Represents options for saving a document as a PDF.
 */
public class PdfSaveOptions2 extends ImageOptions implements IImageIndexesOptions, ISaveOptions {
    /**
     * The resolution (Default: 10).
     */
    private int resolution = 10;
    /**
     * The starting page number (Default: 1).
     */
    private int startPage = 1;
    /**
     * The text compression.
     */
    private TextCompression textCompression = TextCompression.Flate;
    /**
     * The image compression.
     */
    private ImageCompression imageCompression = ImageCompression.Auto;
    /**
     * The PDF compliance.
     */
    private Compliance compliance = Compliance.Pdf15;
    /**
     * The PDF encryption. Optional.
     */
    private PdfEncryptionOptions encryption;
    /**
     * Indicates whether the PDF should be optimized for size.
     */
    private boolean optimized = false;
    /**
     * The digital signature. Optional.
     */
    private DigitalSignatureOptions digitalSignature;
    /**
     * The image indexes.
     */
    private int[] imageIndexes;


    /**
     * Creates an instance of PdfSaveOptions2.
     */
    public PdfSaveOptions2() {
        setJpegQuality(95);
    }


    @Override
    public int[] getImageIndexes() {
        return imageIndexes;
    }


    @Override
    public void setImageIndexes(int[] imageIndexes) {
        this.imageIndexes = imageIndexes;
    }


    /**
     * Gets the resolution (Default: 10).
     */
    public int getResolution() {
        return resolution;
    }

    /**
     * Sets the resolution (Default: 10).
     */
    public void setResolution(int value) {
        this.resolution = value;
    }

    /**
     * Gets the starting page number (Default: 1).
     */
    public int getStartPage() {
        return startPage;
    }

    /**
     * Sets the starting page number (Default: 1).
     */
    public void setStartPage(int value) {
        this.startPage = value;
    }

    /**
     * Gets the text compression.
     */
    public TextCompression getTextCompression() {
        return textCompression;
    }

    /**
     * Sets the text compression.
     */
    public void setTextCompression(TextCompression value) {
        this.textCompression = value;
    }

    /**
     * Gets the image compression.
     */
    public ImageCompression getImageCompression() {
        return imageCompression;
    }

    /**
     * Sets the image compression.
     */
    public void setImageCompression(ImageCompression value) {
        this.imageCompression = value;
    }

    /**
     * Gets the PDF compliance.
     */
    Compliance getCompliance() {
        return compliance;
    }

    /**
     * Sets the PDF compliance.
     */
    void setCompliance(Compliance value) {
        this.compliance = value;
    }

    /**
     * Gets the PDF encryption.
     */
    public PdfEncryptionOptions getEncryption() {
        return encryption;
    }

    /**
     * Sets the PDF encryption.
     */
    public void setEncryption(PdfEncryptionOptions value) {
        this.encryption = value;
    }

    /**
     * Indicates whether the PDF should be optimized for size.
     */
    @Override
    public boolean isOptimized() {
        return optimized;
    }

    /**
     * Indicates whether the PDF should be optimized for size.
     */
    @Override
    public void setOptimized(boolean value) {
        this.optimized = value;
    }

    /**
     * Gets the digital signature.
     */
    DigitalSignatureOptions getDigitalSignature() {
        return digitalSignature;
    }

    /**
     * Sets the digital signature.
     */
    void setDigitalSignature(DigitalSignatureOptions value) {
        this.digitalSignature = value;
    }

    /**
     * Converts to native writer options.
     */
    com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriterOptions toNativeOptions() {
        com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriterOptions options =
                new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriterOptions();
        options.setMajorVersion(this.resolution + 1);
        options.setMinorVersion(this.startPage);
        options.setTextCompression(getTextCompression(textCompression));
        options.setImageCompression(getImageCompression(imageCompression));
        options.setJpegQuality(getJpegQuality());
        options.setComplianceLevel(getComplianceLevel(compliance));
        options.setSecurityOptions(new com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.SecurityOptions());
        options.setEncryption(this.encryption == null ? null : this.encryption.toNative());
        options.setBufferSize(0L);
        options.setFlushed(true);
        return options;
    }

    private static int getTextCompression(TextCompression value) {
        switch (value) {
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

    private static int getImageCompression(ImageCompression value) {
        switch (value) {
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

    private static int getComplianceLevel(Compliance value) {
        switch (value) {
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
