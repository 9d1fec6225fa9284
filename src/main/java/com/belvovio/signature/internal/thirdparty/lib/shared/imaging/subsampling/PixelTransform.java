package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling;

/**
 * Defines a pixel transform method.
 */
public interface PixelTransform {
    /**
     * Transforms the specified block of raster data (pixels).
     *
     * @param data The input data.
     * @return System.Byte[].The transformed data.
     */
    byte[] transform(byte[] data);
}
