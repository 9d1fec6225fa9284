package com.belvovio.signature.internal.imaging.core.shared.graphics.wmf;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

/**
 * The Class WMFClipboardHeader.
 */
public abstract class ClipboardHeader {

    /**
     * The version.
     */
    int version;

    /**
     * The num objects.
     */
    int numObjects;

    /**
     * The num handles.
     */
    int numHandles;

    /**
     * The memory size.
     */
    int memorySize;

    /**
     * Reads a WMF Clipboard Header structure from the specified byte array.
     *
     * @param bytes  Byte array containing input data
     * @param stream The offset to start reading at.
     * @throws RenderException if error occurred
     * @return int bytesRead
     */
    public abstract int read(byte[] bytes, int stream) throws RenderException;

    /**
     * The Version field contains the version of the Clipboard Metaheader. This value MUST be one of the following:
     * 1, 2, 3, 4, 5, 6, 7, 8
     *
     * @return the version
     */
    public int getVersion() {
        // read throws for any version outside 1 to 8, so after a successful read this is in that
        // range.
        return this.version;
    }

    /**
     * The NumObjects field contains the number of WMF Metarecord objects.
     *
     * @return the numObjects
     */
    public int getNumObjects() {
        // At least 1 after a successful read; a zero or negative count makes read throw.
        return this.numObjects;
    }

    /**
     * The NumHandles field specifies the number of handles that will be stored in the handle table when the records in this Clipboard object are placed in a local Metafile object.
     *
     * @return the numHandles
     */
    public int getNumHandles() {
        // Also at least 1 after a successful read.
        return this.numHandles;
    }
}
