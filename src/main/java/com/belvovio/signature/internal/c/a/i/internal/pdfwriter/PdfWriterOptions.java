/*
 * Holds the settings for PDF output as plain fields with getters and setters, and the constructor
 * sets the defaults. setJpegQuality rejects out-of-range input and setStreamLength resets negative
 * values to 0; no other setter checks its input. Conflicting combinations are reported only by
 * validate, which throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.core.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.core.api.impl.internal.text2.Permissions;

public class PdfWriterOptions {
    private int version;

    private int colorSpace;

    private int imageFormat;

    private int textCompression;

    private int imageCompression;

    private int jpegQuality;

    private boolean linearized;

    private int compliance;

    /**
     * Starts non-null, but the setter accepts any value.
     */
    private FolderLayer documentInfo;

    /**
     * Null means no encryption, which is what hasEncryption tests.
     */
    private FieldEntry encryption;

    private Color2 colorTransform;

    private boolean compressed;

    private boolean tagged;

    /**
     * Created once and never replaced; getResources hands out this same instance for callers to
     * fill.
     */
    private final PathExecutor resources = new PathExecutor();

    private int pageLayout;

    private Permissions permissions;

    private long streamLength;

    /**
     * Fields not set here keep Java defaults: version, colorSpace, imageFormat and permissions are
     * 0 or null, linearized and tagged are false, and encryption is null.
     */
    public PdfWriterOptions() {
        textCompression = 3;
        imageCompression = 0;
        jpegQuality = 95;
        compliance = 0;
        documentInfo = new FolderLayer();

        pageLayout = 2;

        colorTransform = Color2.TransparentWhite;
        compressed = false;

        streamLength = 8;
    }

    /**
     * With PDF/A compliance, encryption, text compression 2, and image compression 4 or 5 are
     * rejected. Encryption then needs either its name or its value present according to
     * IndexUtils.hasValue, and the two must not be equal; for example, "abc" for both throws the
     * second error.
     */
    public void validate() {
        if (isPdfA()) {
            if (hasEncryption()) {
                throw new ArgumentException("You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
            }

            if (textCompression == 2) {
                throw new ArgumentException("LZW text compression algorithm does not conforms with PDF/A standard.");
            }

            if ((imageCompression == 4) || (imageCompression == 5)) {
                throw new ArgumentException("LZW image compression algorithms does not conforms with PDF/A standard.");
            }
        }

        if (encryption != null) {
            if (!IndexUtils.hasValue(encryption.getName()) && !IndexUtils.hasValue(encryption.getValue())) {
                throw new ArgumentException("You have requested PDF encryption, but not specified either a user password or an owner password.");
            }

            if (StringFormatter.areEqual(encryption.getName(), encryption.getValue())) {
                throw new ArgumentException("The PDF user password and owner password cannot be the same. Please enter different passwords.");
            }
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        version = value;
    }

    public int getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(int value) {
        colorSpace = value;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(int value) {
        imageFormat = value;
    }

    public int getTextCompression() {
        return textCompression;
    }

    public void setTextCompression(int value) {
        textCompression = value;
    }

    public int getImageCompression() {
        return imageCompression;
    }

    public void setImageCompression(int value) {
        imageCompression = value;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public void setJpegQuality(int value) {
        // Accepts 0 to 100 inclusive; 101 throws and the previous value is kept.
        if ((value < 0) || (value > 100)) {
            throw new ArgumentException("value");
        }

        jpegQuality = value;
    }

    public boolean getLinearized() {
        return linearized;
    }

    public void setLinearized(boolean value) {
        linearized = value;
    }

    public int getCompliance() {
        return compliance;
    }

    public void setCompliance(int value) {
        compliance = value;
    }

    public FolderLayer getDocumentInfo() {
        return documentInfo;
    }

    public void setDocumentInfo(FolderLayer value) {
        documentInfo = value;
    }

    /**
     * Only compliance values 1 and 2 count as PDF/A.
     */
    public boolean isPdfA() {
        switch (compliance) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public FieldEntry getEncryption() {
        return encryption;
    }

    public void setEncryption(FieldEntry value) {
        encryption = value;
    }

    boolean hasEncryption() {
        return encryption != null;
    }

    public Color2 getColorTransform() {
        return colorTransform;
    }

    public void setColorTransform(Color2 value) {
        colorTransform = value;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean value) {
        compressed = value;
    }

    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean value) {
        tagged = value;
    }

    public PathExecutor getResources() {
        return resources;
    }

    public int getPageLayout() {
        return pageLayout;
    }

    public void setPageLayout(int value) {
        pageLayout = value;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions value) {
        permissions = value;
    }

    public long getStreamLength() {
        return streamLength;
    }

    public void setStreamLength(long value) {
        streamLength = value;
        // The value is stored first, then reset to 0 when TypeHelper.convertToLong(streamLength,
        // 10) is negative; nothing is thrown.
        if (TypeHelper.convertToLong(streamLength, 10) < 0) {
            streamLength = 0;
        }
    }
}
