package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

/**
 * Represents information about embedded data.
 */
public class OleEmbeddedDataInfo implements IOleEmbeddedDataInfo {
    private byte[] embeddedFileData;

    /**
     * Leaves both the data and the extension null.
     */
    public OleEmbeddedDataInfo() {
    }

    /**
     * Returns embedded file data
     */
    @Override
    public final byte[] getEmbeddedFileData() {
        // Returns the stored array itself, not a copy.
        return embeddedFileData;
    }

    final void setEmbeddedFileData(byte[] value) {
        embeddedFileData = value;
    }

    private String embeddedFileExtension;

    /**
     * Returns a file extension depending on the type of embedded data.
     */
    @Override
    public final String getEmbeddedFileExtension() {
        return embeddedFileExtension;
    }

    final void setEmbeddedFileExtension(String value) {
        embeddedFileExtension = value;
    }

    /**
     * Initializes a new instance of the "OleEmbeddedDataInfo" class.
     *
     * @param data          Embedded file data.
     * @param fileExtension File extension.
     */
    public OleEmbeddedDataInfo(byte[] data, String fileExtension) {
        // Only the data is required; the file extension may be null.
        if (data == null) {
            throw new ArgumentNullException("embeddedFileData");
        }
        // Stored without copying, so the caller's array and this object share contents.
        setEmbeddedFileData(data);
        setEmbeddedFileExtension(fileExtension);
    }
}
