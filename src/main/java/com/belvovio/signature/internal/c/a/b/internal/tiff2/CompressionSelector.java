/*
 * Maps TIFF options to one of four supported combinations of photometric interpretation,
 * compression and bit depth, or to 0 when none fits. Only layout mode 0 is examined, the checks
 * run in order, and the first match wins.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

/**
 * Selects a compression kind for the options
 *
 */
public class CompressionSelector {

    /**
     * Detects compression kind for the options
     *
     * @param template Tiff options
     * @return the selected kind (1 to 4), or 0 if none fits
     */
    public static int detectCompression(TiffOptions2 template) {
        // detect compression
        // photometric: 0/1 grayscale, 2 RGB, 3 palette; compression: 1 none, 2 CCITT RLE, 32773 PackBits
        if (template == null) {
            throw new ArgumentNullException2("options");
        } else if (template.getLayoutMode() == 0) {
            // Bit depths below are compared on their low 16 bits only, through the & 0xFFFF masks.
            final int photometric = template.getPhotometric();
            final int compression = template.getCompression();
            final int[] bitsPerSample = template.getBitsPerSample();
            // Kind 1 is the only kind that also accepts CCITT RLE, and it needs a single 1-bit
            // sample; for example, photometric 1, compression 2 and bitsPerSample {1} give 1.
            if ((photometric == 0 || photometric == 1)
                    && (compression == 1 || compression == 32773 || compression == 2)
                    && (bitsPerSample.length == 1)
                    && ((bitsPerSample[0] & 0xFFFF) == 1)) {
                return 1;
            } else if ((photometric == 0 || photometric == 1)
                    && (compression == 1 || compression == 32773)
                    && (bitsPerSample.length == 1)
                    && ((bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8)) {
                // Reached for single-sample 4-bit or 8-bit grayscale, uncompressed or PackBits;
                // photometric 0, compression 32773 and bitsPerSample {8} fail the 1-bit test above
                // and land here.
                return 2;
            } else {
                // Palette images accept the same depths and compressions as kind 2.
                if (photometric == 3 && (compression == 1 || compression == 32773)
                        && (bitsPerSample.length == 1)
                        && ((bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8)) {
                    return 3;
                } else if (photometric == 2 && (compression == 1 || compression == 32773)
                        && (bitsPerSample.length >= 3)
                        && ((bitsPerSample[0] & 0xFFFF) == 8)
                        && ((bitsPerSample[1] & 0xFFFF) == 8)
                        && ((bitsPerSample[2] & 0xFFFF) == 8)
                        && ((template.getSamplesPerPixel() & 0xFFFF) >= 3)
                        && template.getColorMap() == null) {
                    // RGB needs at least three 8-bit samples, at least three samples per pixel and
                    // no color map; the depth of any fourth sample is not checked.
                    return 4;
                }
            }
        }
        // This is also the result for every layout mode other than 0.
        return 0;
    }
}
