package com.belvovio.signature.internal.tiff.constants;

/**
 * Represents various options for saving the TIFF file
 */
public enum TiffSaveOption {
    /**
     * Default - RGB with no compression
     */
    Default,

    /**
     * BW with LZW compression
     */
    TiffLzwBw,

    /**
     * RGB with LZW compression
     */
    TiffLzwRgb,

    /**
     * RGBA with LZW compression
     */
    TiffLzwRgba,

    /**
     * CMYK with LZW compression
     */
    TiffLzwCmyk,

    /**
     * BW with CCITT FAX3 compression
     */
    TiffCcittFax3,

    /**
     * BW with CCITT FAX4 compression
     */
    TiffCcittFax4,

    /**
     * BW with zlib (Deflate -> type = 8) compression
     */
    TiffDeflateBw,

    /**
     * RGB with zlib (Deflate -> type = 8) compression
     */
    TiffDeflateRgb,

    /**
     * RGBA with zlib (Deflate -> type = 8) compression
     */
    TiffDeflateRgba,

    /**
     * BW with CCITT RLE compression
     */
    TiffCcitRle,

    /**
     * RGB with JPEG compression
     */
    TiffJpegRgb,

    /**
     * YCbCr with JPEG compression
     */
    TiffJpegYCbCr,

    /**
     * BW without compression
     */
    TiffNoCompressionBw,

    /**
     * RGB without compression
     */
    TiffNoCompressionRgb,

    /**
     * RGBA without compression
     */
    TiffNoCompressionRgba;

    /**
     * Returns a copy of all values.
     */
    public static TiffSaveOption[] copyOfValues() {
        // values() already returns a fresh array on every call, so the clone makes a second copy.
        // Callers may change the result without affecting the enum.
        return values().clone();
    }
}
