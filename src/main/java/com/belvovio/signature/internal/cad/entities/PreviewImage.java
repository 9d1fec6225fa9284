package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Represents an information about preview image.
 */
public class PreviewImage
{
    /**
     * Kept separately from the array; nothing here keeps it equal to previewImageData.length.
     */
    private int bytesNumber;
    private byte[] previewImageData;
    /**
     * Gets the total number of bytes in this preview image.
     */
    @EntityLabel(name = "getBytesNumber")
    public final int getBytesNumber() {
		return bytesNumber;
	}
    /**
     * Gets the preview image data.
     */
    @EntityLabel(name = "getPreviewImageData")
    public final byte[] getPreviewImageData() {
		// Returns the stored array, not a copy, so changes the caller makes to it alter this
		// object's data.
		return previewImageData;
	}
}
