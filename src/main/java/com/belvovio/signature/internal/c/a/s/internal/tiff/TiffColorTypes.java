/*
 * Picks one of four color types from the TIFF photometric interpretation, compression and
 * bits-per-sample values. The rules are tested in a fixed order and the first match is returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;

public class TiffColorTypes {
    // Maps chunky (planar configuration 1) TIFF options to a color type; 0 when none matches.
    public static int resolve(TiffOptions2 tiffOptions2) {
        int i;

        // Null options throw ArgumentNullException. Options that are not chunky return 0 without
        // any other field being read.
        if (tiffOptions2 == null) {
            throw new ArgumentNullException("options");
        }
        if (tiffOptions2.getPlanarConfiguration() == 1) {
            int photometricInterpretation = tiffOptions2.getPhotometricInterpretation();
            int compression = tiffOptions2.getCompression();
            int[] bitsPerSample = tiffOptions2.getBitsPerSample();

            // Type 1 needs photometric 0 or 1 (the two grayscale interpretations) and one 1-bit
            // sample, with compression uncompressed (1), PackBits (32773) or CCITT (2). Bit depths
            // are masked to 16 unsigned bits, so a stored 65537 counts as 1.
            if ((photometricInterpretation == 0 || photometricInterpretation == 1) && ((compression == 1 || compression == 32773 || compression == 2) && bitsPerSample.length == 1 && (bitsPerSample[0] & 65535) == 1)) {
                i = 1;
            } else {
                // Type 2 is the same grayscale case with one 4-bit or 8-bit sample. Type 3 is the
                // palette case, photometric 3. Neither type accepts CCITT compression.
                if ((photometricInterpretation == 0 || photometricInterpretation == 1) && ((compression == 1 || compression == 32773) && bitsPerSample.length == 1 && ((bitsPerSample[0] & 65535) == 4 || (bitsPerSample[0] & 65535) == 8))) {
                    return 2;
                }
                if (photometricInterpretation == 3 && ((compression == 1 || compression == 32773) && bitsPerSample.length == 1 && ((bitsPerSample[0] & 65535) == 4 || (bitsPerSample[0] & 65535) == 8))) {
                    return 3;
                }
                // Type 4 needs RGB (photometric 2), at least three samples per pixel whose first
                // three are 8-bit, and no color map. Extra samples beyond the third are allowed.
                if (photometricInterpretation == 2 && ((compression == 1 || compression == 32773) && bitsPerSample.length >= 3 && (bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8 && (bitsPerSample[2] & 65535) == 8 && (tiffOptions2.getSamplesPerPixel() & 65535) >= 3 && tiffOptions2.getColorMap() == null)) {
                    return 4;
                }
                i = 0;
            }
        } else {
            i = 0;
        }
        return i;
    }
}
