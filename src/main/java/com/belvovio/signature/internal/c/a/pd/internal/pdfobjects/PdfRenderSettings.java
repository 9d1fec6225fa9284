package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.encryption.PdfEncryptionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.digitalsignature.SignatureOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;

/**
 * Stores settings related to the creation of new PDF documents.
 */
public class PdfRenderSettings extends RenderingOptions {
    /**
     * Final and created with the instance; the getter hands out this same object, so every caller
     * works on one registry.
     */
    private final DibHeader resourceRegistry = new DibHeader();
    private PdfEncryptionInfo encryptionInfo;
    private int permissions;
    private int keyLength = 3;
    private int outputFormat = 0;
    private int imageQuality = 95;
    private boolean optimized;
    private int compressionLevel = 0;
    private FontSettings fontSettings = new FontSettings();
    private int documentVersion = 2;
    private Color3 fontRepository = Color3.getDefault()
            .copy();
    private boolean includeMetadata = false;
    private long cacheLimit = 8;
    private SignatureOptions imageSettings;

    /**
     * Validates the encryption information.
     */
    public void validateEncryption() {
        // Does nothing when no encryption info is set. The empty check runs before the equality
        // check, so two blank passwords report the missing-password error instead of the
        // same-password one.
        if (this.encryptionInfo != null) {
            if (!CommonUtils.isNotNullOrEmpty(this.encryptionInfo.getUserPassword())
                    && !CommonUtils.isNotNullOrEmpty(this.encryptionInfo.getOwnerPassword()))
                throw new ArgumentException3("You have requested PDF encryption, but not specified either a user password or an owner password.");
            // Reached only when at least one password is non-empty; identical passwords are then
            // rejected.
            if (StringHelper.areEqual(this.encryptionInfo.getUserPassword(), this.encryptionInfo.getOwnerPassword()))
                throw new ArgumentException3("The PDF user password and owner password cannot be the same. Please enter different passwords.");
        }
    }

    /**
     * Gets the permissions.
     */
    public int getPermissions() {
        return permissions;
    }

    /**
     * Sets the permissions.
     */
    public void setPermissions(int value) {
        permissions = value;
    }

    /**
     * Gets the key length.
     */
    public int getKeyLength() {
        return keyLength;
    }

    /**
     * Sets the key length.
     */
    public void setKeyLength(int value) {
        keyLength = value;
    }

    /**
     * Gets the output format.
     */
    public int getOutputFormat() {
        return outputFormat;
    }

    /**
     * Sets the output format.
     */
    public void setOutputFormat(int value) {
        outputFormat = value;
    }

    /**
     * Gets the image quality. Set value in the range 0 to 100.
     */
    public int getImageQuality() {
        return imageQuality;
    }

    /**
     * Sets the image quality. Set value in the range 0 to 100.
     */
    public void setImageQuality(int value) {
        // Both ends are allowed: 0 and 100 are stored, while -1 or 101 throw and leave the
        // previous quality, 95 by default, in place.
        if (value >= 0 && value <= 100) this.imageQuality = value;
        else throw new ArgumentException3("value");
    }

    /**
     * Gets the optimized status.
     */
    public boolean isOptimized() {
        return optimized;
    }

    /**
     * Sets the optimized status.
     */
    public void setOptimized(boolean value) {
        optimized = value;
    }

    /**
     * Gets the compression level.
     */
    public int getCompressionLevel() {
        return compressionLevel;
    }

    /**
     * Sets the compression level.
     */
    public void setCompressionLevel(int value) {
        // Stored without a range check; only levels 1 and 2 make isStrongEncryption true.
        compressionLevel = value;
    }

    /**
     * Gets the font settings.
     */
    public FontSettings getFontSettings() {
        return fontSettings;
    }

    /**
     * Sets the font settings.
     */
    public void setFontSettings(FontSettings value) {
        // Stored as given without a null check; the default is a fresh FontSettings.
        fontSettings = value;
    }

    /**
     * Gets a value indicating whether the compression level is 1 or 2.
     */
    public boolean isStrongEncryption() {
        // Depends only on compressionLevel; the default 0 and any value other than 1 or 2 give
        // false.
        return compressionLevel == 1
                || compressionLevel == 2;
    }

    /**
     * Gets the encryption information.
     */
    public PdfEncryptionInfo getEncryptionInfo() {
        return encryptionInfo;
    }

    /**
     * Sets the encryption information.
     */
    public void setEncryptionInfo(PdfEncryptionInfo value) {
        // Passing null turns encryption off: hasEncryptionInfo then returns false and
        // validateEncryption does nothing.
        encryptionInfo = value;
    }

    /**
     * Gets a value indicating whether this instance has encryption information.
     */
    public boolean hasEncryptionInfo() {
        return encryptionInfo != null;
    }

    /**
     * Gets the font repository.
     */
    public Color3 getFontRepository() {
        return fontRepository;
    }

    /**
     * Copies the font repository.
     */
    public void copyFontRepositoryTo(Color3 target) {
        // The target must not be null, since copyFrom is called on it.
        target.copyFrom(fontRepository);
    }

    /**
     * Gets the flag that indicates whether to include the metadata or not.
     */
    public boolean isIncludeMetadata() {
        return includeMetadata;
    }

    /**
     * Sets the flag that indicates whether to include the metadata or not.
     */
    public void setIncludeMetadata(boolean value) {
        includeMetadata = value;
    }

    /**
     * Gets the Image Settings.
     */
    public SignatureOptions getImageSettings() {
        return imageSettings;
    }

    /**
     * Sets the Image Settings.
     */
    public void setImageSettings(SignatureOptions value) {
        imageSettings = value;
    }

    public DibHeader getResourceRegistry() {
        return resourceRegistry;
    }

    public int getDocumentVersion() {
        return documentVersion;
    }

    public void setDocumentVersion(int value) {
        documentVersion = value;
    }

    public long getCacheLimit() {
        return cacheLimit;
    }

    public void setCacheLimit(long value) {
        cacheLimit = value;
        // the value masked to 32 bits is never negative
        if ((cacheLimit & 0xFFFFFFFFL) < 0)
            cacheLimit = 0;
    }
}
