package com.belvovio.signature.internal.c.a.pd.internal.dicom;

import com.belvovio.signature.internal.c.a.pd.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.MetadataOptions;

/**
 * Provides class for setting options for DICOM image.
 */
public class ImageOptions {

    /**
     * Image resolution.
     */
    private int resolution;
    /**
     * Image colorspace.
     */
    private JpegOptions2 colorSpace;
    /**
     * Image compressor options.
     */
    private MetadataOptions compressor;

    /**
     * Gets the image resolution.
     */
    public final int getResolution() {
        // Returns 0 until setResolution is called; no default is applied.
        return this.resolution;
    }

    /**
     * Sets the image resolution.
     */
    public final void setResolution(int value) {
        this.resolution = value;
    }

    /**
     * Gets the image colorspace.
     */
    public final JpegOptions2 getColorSpace() {
        // Null until setColorSpace is called.
        return this.colorSpace;
    }

    /**
     * Sets the image colorspace.
     */
    public final void setColorSpace(JpegOptions2 value) {
        this.colorSpace = value;
    }

    /**
     * Gets the image compressor options.
     */
    public final MetadataOptions getCompressor() {
        // Null until setCompressor is called.
        return this.compressor;
    }

    /**
     * Sets the image compressor options.
     */
    public final void setCompressor(MetadataOptions value) {
        // Stored as given; null is accepted.
        this.compressor = value;
    }
}
