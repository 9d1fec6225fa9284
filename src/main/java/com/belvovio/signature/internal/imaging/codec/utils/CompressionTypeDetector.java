/*
 * Sorts TIFF options into one of four supported pixel layouts, returning 1 to 4, or 0 when none
 * matches. Only options with orientation 0 are tested. The four tests differ in photometric value
 * or sample size, so at most one can match and their order does not change the result.
 */
package com.belvovio.signature.internal.imaging.codec.utils;

import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

/**
 * The compression type detector.
 */
public final class CompressionTypeDetector {

    /**
     * Detects which supported layout the options describe.
     *
     * @param tiffOptions The tiff options.
     * @return 1, 2, 3 or 4 for a supported layout; otherwise, 0.
     */
    public static int detectCompression(TiffOptions2 tiffOptions) {
        // Null options throw at once, naming the parameter "options".
        if (tiffOptions == null) {
            throw new ArgumentNullException2("options");
        }

        if (tiffOptions.getOrientation() == 0) {
            int photometric = tiffOptions.getPhotometric();
            int inputCompression = tiffOptions.getCompression();
            // Each sample size is masked with 0xffff below, so it is compared as an unsigned
            // 16-bit value.
            int[] bitsPerSample = tiffOptions.getBitsPerSample();

            // One bit per sample.
            if (((photometric == 0) || (photometric == 1))
                    && ((inputCompression == 1)
                    || (inputCompression == 32773)
                    || (inputCompression == 2))
                    && (bitsPerSample.length == 1 && (((int) 0xffff & bitsPerSample[0]) == 1))) {
                // Example: photometric 1, compression 32773 and bitsPerSample {1} gives 1;
                // compression 2 is accepted only in this one-bit case.
                return 1;
            }

            // Four or eight bits per sample.
            if (((photometric == 0) || (photometric == 1))
                    && ((inputCompression == 1) || (inputCompression == 32773))
                    && (bitsPerSample.length == 1
                    && ((((int) 0xffff & bitsPerSample[0]) == 4) || (((int) 0xffff & bitsPerSample[0]) == 8)))) {
                return 2;
            }

            // Photometric 3 with exactly one 4- or 8-bit sample, uncompressed or 32773.
            if (((photometric == 3))
                    && ((inputCompression == 1) || (inputCompression == 32773))
                    && (bitsPerSample.length == 1
                    && ((((int) 0xffff & bitsPerSample[0]) == 4) || (((int) 0xffff & bitsPerSample[0]) == 8)))) {
                return 3;
            }

            // At least three samples of eight bits each and no color map.
            if (((photometric == 2)) && ((inputCompression == 1) || (inputCompression == 32773))
                    && ((bitsPerSample.length >= 3)
                    && (((int) 0xffff & bitsPerSample[0]) == 8)
                    && (((int) 0xffff & bitsPerSample[1]) == 8)
                    && (((int) 0xffff & bitsPerSample[2]) == 8)
                    && (((int) 0xffff & tiffOptions.getSamplesPerPixel()) >= 3)
                    && (tiffOptions.getColorMap() == null))) {
                // Example: photometric 2, compression 1, bitsPerSample {8,8,8}, three samples per
                // pixel and no color map gives 4; sizes past the third sample are not checked.
                return 4;
            }
        }

        // Any orientation other than 0, or any combination not matched above, gives 0.
        return 0;
    }
}
