/*
 * Turns a two-entry TIFF YCbCrSubsampling value into three JPEG scan components: the first takes
 * the two subsampling values, and the other two take 1 in those positions. Any other length throws
 * TiffImageException.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff;

import com.belvovio.signature.internal.c.a.s.internal.imaging.TiffImageException;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;

public class YCbCrSubsampling {
    public static JpegScanComponent[] createSubsamplingTags(final int[] subsampling) {
        if (subsampling.length != 2) {
            throw new TiffImageException("Invalid value of TIFF Tag YCbCrSubsampling.");
        }
        // The byte casts keep only the low eight bits of each value.
        final byte horizontal = (byte) subsampling[0];
        final byte vertical = (byte) subsampling[1];
        final JpegScanComponent[] components = new JpegScanComponent[3];
        components[0] = new JpegScanComponent((byte) 1, horizontal, vertical, (byte) 0, (byte) 0, (byte) 0);
        components[1] = new JpegScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0);
        components[2] = new JpegScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0);
        return components;
    }
}
