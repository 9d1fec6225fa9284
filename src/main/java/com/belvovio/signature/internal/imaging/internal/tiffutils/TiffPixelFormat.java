/*
 * Decides which baseline image kind in JpegProcess a TiffOptions value matches. It tests the
 * photometric value, compression, sample bit depths, samples per pixel and color map. It returns
 * Unknown when no test passes or when the file standard is not 0.
 */
package com.belvovio.signature.internal.imaging.internal.tiffutils;

import com.belvovio.signature.internal.imaging.imageoptions.TiffOptions;
import com.belvovio.signature.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.imaging.internal.tiffconstants.JpegProcess;

public final class TiffPixelFormat {
    private TiffPixelFormat() {
    }

    // Photometric: 0/1 = grayscale (white or black is zero), 2 = RGB, 3 = palette.
    // Compression: 1 = none, 2 = CCITT RLE, 32773 = PackBits.
    public static int classifyBitmapFormat(TiffOptions options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        if (options.getFileStandard() != 0) {
            return JpegProcess.Unknown;
        }
        int photometric = options.getPhotometric();
        int compression = options.getCompression();
        int[] bitsPerSample = options.getBitsPerSample();
        // The tests run in order, so a 1-bit gray image is bilevel. Only this branch accepts
        // compression 2, so 4- or 8-bit gray with compression 2 falls through to Unknown.
        if ((photometric == 0 || photometric == 1)
                && (compression == 1 || compression == 32773 || compression == 2)
                && bitsPerSample.length == 1
                && ((bitsPerSample[0] & 0xFFFF) == 1)) {
            return JpegProcess.BaselineBilevel;
        }
        if ((photometric == 0 || photometric == 1)
                && (compression == 1 || compression == 32773)
                && bitsPerSample.length == 1
                && (((bitsPerSample[0] & 0xFFFF) == 4) || (bitsPerSample[0] & 0xFFFF) == 8)) {
            return JpegProcess.BaselineGrayscale;
        }
        if (photometric == 3
                && (compression == 1 || compression == 32773)
                && bitsPerSample.length == 1
                && (((bitsPerSample[0] & 0xFFFF) == 4) || (bitsPerSample[0] & 0xFFFF) == 8)) {
            return JpegProcess.BaselinePaletteColor;
        }
        // RGB needs the first three samples at 8 bits, at least three samples per pixel and no
        // color map; {8, 8, 8, 8} with four samples also qualifies.
        if (photometric == 2
                && (compression == 1 || compression == 32773)
                && bitsPerSample.length >= 3
                && (bitsPerSample[0] & 0xFFFF) == 8
                && (bitsPerSample[1] & 0xFFFF) == 8
                && (bitsPerSample[2] & 0xFFFF) == 8
                && (options.getSamplesPerPixel() & 0xFFFF) >= 3
                && options.getColorMap() == null) {
            return JpegProcess.BaselineRgbFullColor;
        }
        return JpegProcess.Unknown;
    }
}
