package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encryption2.NamedValue;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Specifies options for writing a PDF document.
 */
public class PdfWriterOptions {
    private NamedValue encryption;
    private int majorVersion;
    private int minorVersion;
    private int flags;
    /**
     * Flate is the default. Under PDF/A, only LZW text compression is rejected by validate().
     */
    private int textCompression = TextCompressionType.FLATE;
    private int imageCompression = 0;
    /**
     * Defaults to 95. The setter keeps the value within 0 to 100 inclusive.
     */
    private int jpegQuality = 95;
    private boolean embedFonts;
    private int complianceLevel = 0;
    private boolean incremental;
    private boolean keepTrailer;
    private boolean useObjectStreams = true;
    /**
     * Starts non-null, but the setter accepts any value, including null.
     */
    private SecurityOptions securityOptions = new SecurityOptions();
    /**
     * Has no setter, so callers fill this list in place.
     */
    private NameValueList metadata = new NameValueList();
    private int stringEncoding = 2;
    private DrColor backgroundColor = DrColor.TRANSPARENT;
    private boolean linearized = false;
    private RenderingContext renderingContext;
    private long bufferSize = 8L;
    private boolean flushed;

    /**
     * Cross-option rules are checked only here, not in the setters, so call this after all options
     * are set. PDF/A conflicts are checked before the encryption rules, and only the first failing
     * rule is thrown.
     */
    public void validate() {
        if (isPdfA()) {
            if (hasEncryption()) {
                throw new ArgumentException3(
                        "You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
            } else if (getTextCompression() == TextCompressionType.LZW) {
                throw new ArgumentException3("LZW text compression algorithm does not conforms with PDF/A standard.");
            } else if ((getImageCompression() == 4)
                       || (getImageCompression() == 5)) {
                throw new ArgumentException3("LZW image compression algorithms does not conforms with PDF/A standard.");
            }
        }
        if (encryption != null) {
            if (BitTest.isNullOrEmpty(encryption.getLength()) &&
                    BitTest.isNullOrEmpty(encryption.getValue())) {
                throw new ArgumentException3(
                        "You have requested PDF encryption, but not specified either a user password or an owner password.");
            } else if (StringHelper.areEqual(encryption.getLength(), encryption.getValue())) {
                throw new ArgumentException3(
                        "The PDF user password and owner password cannot be the same. Please enter different passwords.");
            }
        }
    }

    /**
     * Gets or sets major PDF version.
     */
    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int value) {
        majorVersion = value;
    }

    /**
     * Gets or sets minor PDF version.
     */
    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int value) {
        minorVersion = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    /**
     * Gets or sets the type of a text compression algorithm.
     */
    public int getTextCompression() {
        return textCompression;
    }

    public void setTextCompression(int value) {
        textCompression = value;
    }

    /**
     * Gets or sets the type of an image compression algorithm.
     */
    public int getImageCompression() {
        return imageCompression;
    }

    public void setImageCompression(int value) {
        imageCompression = value;
    }

    /**
     * Gets or sets JPEG quality. Values can range in [0, 100] interval.
     */
    public int getJpegQuality() {
        return jpegQuality;
    }

    public void setJpegQuality(int value) {
        // Both ends are allowed, so 0 and 100 are valid. An out-of-range value throws and leaves
        // the previous quality unchanged.
        if ((value < 0) || (value > 100)) {
            throw new ArgumentException3("value");
        }
        jpegQuality = value;
    }

    /**
     * Gets or sets the value indicating whether fonts should be embedded into the file.
     */
    public boolean isEmbedFonts() {
        return embedFonts;
    }

    public void setEmbedFonts(boolean value) {
        embedFonts = value;
    }

    /**
     * Gets or sets PDF/A compliance level.
     */
    public int getComplianceLevel() {
        return complianceLevel;
    }

    public void setComplianceLevel(int value) {
        complianceLevel = value;
    }

    /**
     * Gets or sets the security options.
     */
    public SecurityOptions getSecurityOptions() {
        return securityOptions;
    }

    public void setSecurityOptions(SecurityOptions value) {
        securityOptions = value;
    }

    /**
     * Gets a value indicating whether document should conform to PDF/A standard.
     */
    public boolean isPdfA() {
        // Only levels 1 and 2 request PDF/A. The default 0, and any other value, means no PDF/A.
        switch (complianceLevel) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Gets or sets the encryption that will be used.
     */
    public NamedValue getEncryption() {
        return encryption;
    }

    public void setEncryption(NamedValue value) {
        encryption = value;
    }

    /**
     * Gets a value indicating whether this instance has encryption specified.
     */
    public boolean hasEncryption() {
        // True for any non-null encryption, even one with empty passwords. This is enough to fail
        // validate() under PDF/A.
        return encryption != null;
    }

    /**
     * Gets or sets a background color.
     */
    public DrColor getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(DrColor value) {
        backgroundColor = value;
    }

    /**
     * Gets or sets a value indicating whether the document should be linearized.
     */
    public boolean isLinearized() {
        return linearized;
    }

    public void setLinearized(boolean value) {
        linearized = value;
    }

    /**
     * Gets or sets a value indicating whether document trailer should be kept.
     */
    public boolean isKeepTrailer() {
        return keepTrailer;
    }

    public void setKeepTrailer(boolean value) {
        keepTrailer = value;
    }

    /**
     * Gets the metadata of the PDF.
     */
    public NameValueList getMetadata() {
        return metadata;
    }

    /**
     * Gets or sets the string encoding used while writing the document.
     */
    public int getStringEncoding() {
        return stringEncoding;
    }

    public void setStringEncoding(int value) {
        stringEncoding = value;
    }

    /**
     * Gets or sets a rendering context.
     */
    public RenderingContext getRenderingContext() {
        return renderingContext;
    }

    public void setRenderingContext(RenderingContext value) {
        renderingContext = value;
    }

    /**
     * Gets or sets the size of the temporary buffer used while writing the PDF file.
     */
    public long getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(long value) {
        bufferSize = value;
        if ((bufferSize & 0xffffffffL) < 0L) {
            bufferSize = 0L;
        }
    }

    public boolean isFlushed() {
        return flushed;
    }

    public void setFlushed(boolean value) {
        flushed = value;
    }
}
