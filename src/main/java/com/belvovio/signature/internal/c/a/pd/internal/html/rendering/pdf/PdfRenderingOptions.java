package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf;

import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption.PdfEncryptionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

/**
 * PDF rendering options
 *
 */
public class PdfRenderingOptions extends RenderingOptions {
    private PdfEncryptionInfo _encryptionDetails;
    private int _expandedOutlineLevels;
    private int _textCompression = 3;
    private int _imageCompression = 0;
    private int _jpegQuality = 95;
    private boolean _isShowHyperlinkRects;
    private int _compliance = 0;
    /**
     * Starts as a fresh lk, so getComplianceOptions returns a non-null object until a caller
     * replaces it.
     */
    private lk _complianceOptions = new lk();
    private int _fontEmbeddingRule = 2;
    /**
     * There is no setter, so callers change the exceptions through the object returned by
     * getFontException.
     */
    private final lj _fontException = new lj();
    private com.belvovio.signature.internal.c.a.pd.internal.l66v.ld _imageTransparentColor = com.belvovio.signature.internal.c.a.pd.internal.l66v.ld.l0v().l12if();
    private boolean _applyImageTransparent = false;
    private com.belvovio.signature.internal.c.a.pd.internal.l47y.lI _digitalSignatureDetails;
    private long _tabSize = 8;

    /**
     * Validate
     */
    public void validate() {
        // Checks run only when encryption is set; without it validation always passes.
        if (_encryptionDetails != null) {
            // Encryption needs at least one password: if both the user and the owner password fail
            // the l1u.lf check, lh is thrown.
            if (!com.belvovio.signature.internal.c.a.pd.internal.l29t.l1u.lf(_encryptionDetails.getUserPassword()) &&
                    !com.belvovio.signature.internal.c.a.pd.internal.l29t.l1u.lf(_encryptionDetails.getOwnerPassword())) {
                throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh("You have requested PDF encryption, but not specified either a user password or an owner password.");
            } else {
                // Passwords that l10l.lb reports as matching are also rejected, because the two
                // must differ.
                if (l10l.lb(_encryptionDetails.getUserPassword(), _encryptionDetails.getOwnerPassword())) {
                    throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh("The PDF user password and owner password cannot be the same. Please enter different passwords.");
                }
            }
        }
    }

    /**
     * Specify the number of levels to expand in the document outline.
     *
     * @return Levels to expand
     */
    public int getExpandedOutlineLevels() {
        return _expandedOutlineLevels;
    }

    public void setExpandedOutlineLevels(int value) {
        _expandedOutlineLevels = value;
    }

    /**
     * Specifies compression type for text objects.
     */
    public int getTextCompression() {
        return _textCompression;
    }

    public void setTextCompression(int value) {
        _textCompression = value;
    }

    /**
     * Specifies compression type for images objects.
     */
    public int getImageCompression() {
        return _imageCompression;
    }

    public void setImageCompression(int value) {
        _imageCompression = value;
    }

    /**
     * JPEG compression quality from 0 to 100.
     */
    public int getJpegQuality() {
        return _jpegQuality;
    }

    /**
     * Accepts 0 to 100 inclusive. Any other value throws lh and leaves the previous quality in
     * place, which is 95 by default.
     */
    public void setJpegQuality(int value) {
        if (value >= 0 && value <= 100) {
            _jpegQuality = value;
        } else {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh("value");
        }
    }

    /**
     * Indicates whether if it's necessary to draw rectangles from hyperlinks to the specified url.
     */
    public boolean isShowHyperlinkRects() {
        return _isShowHyperlinkRects;
    }

    public void setShowHyperlinkRects(boolean value) {
        _isShowHyperlinkRects = value;
    }

    /**
     * Gets the document compliance mode.
     */
    public int getCompliance() {
        return _compliance;
    }

    public void setCompliance(int value) {
        _compliance = value;
    }

    /**
     * Gets pdfA compliance options.
     */
    public lk getComplianceOptions() {
        return _complianceOptions;
    }

    public void setComplianceOptions(lk value) {
        _complianceOptions = value;
    }

    /**
     * Gets defined value indicating whether pdfA compliance mode is set or not.
     */
    public boolean getPdfaCompliant() {
        // Only compliance values 1 and 2 count as PDF/A. The default 0 and every other value do
        // not.
        switch (_compliance) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Specify encryption information
     */
    public PdfEncryptionInfo getEncryption() {
        return _encryptionDetails;
    }

    public void setEncryption(PdfEncryptionInfo value) {
        _encryptionDetails = value;
    }

    /**
     * Gets whether the document is encrypted
     */
    public boolean isEncrypted() {
        // True whenever encryption details are set, even if validate would reject them.
        return _encryptionDetails != null;
    }

    public com.belvovio.signature.internal.c.a.pd.internal.l66v.ld getImageTransparentColor() {
        return _imageTransparentColor;
    }

    /**
     * Sets the transparent color for images
     */
    public void setImageTransparentColor(com.belvovio.signature.internal.c.a.pd.internal.l66v.ld value) {
        // The stored color is passed to the argument's lI. The field itself is never reassigned
        // after construction, and a null argument throws NullPointerException.
        value.lI(_imageTransparentColor);
    }

    /**
     * Gets the value to indicate that transparent color should be applied for loading images.
     */
    public boolean getApplyImageTransparent() {
        return _applyImageTransparent;
    }

    public void setApplyImageTransparent(boolean value) {
        _applyImageTransparent = value;
    }

    /**
     * Gets information about digital signature.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.l47y.lI getDigitalSignatureDetails() {
        return _digitalSignatureDetails;
    }

    public void setDigitalSignatureDetails(com.belvovio.signature.internal.c.a.pd.internal.l47y.lI value) {
        _digitalSignatureDetails = value;
    }

    /**
     * Gets fonts exceptions.
     *
     * @return value
     */
    public lj getFontException() {
        return _fontException;
    }

    /**
     * Gets font embedding rule.
     *
     * @return value
     */
    public int getFontEmbeddingRule() {
        return _fontEmbeddingRule;
    }

    public void setFontEmbeddingRule(int value) {
        _fontEmbeddingRule = value;
    }

    /**
     * Specified tab size in number of whitespaces.
     */
    public long getTabSize() {
        return _tabSize;
    }

    public void setTabSize(long value) {
        _tabSize = value;
        if ((_tabSize & 0xffffffffL) < 0L) {
            _tabSize = 0;
        }
    }
}
