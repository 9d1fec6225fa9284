/*
 * Tightens the base checks for compressions 6 and 7 by first requiring a single channel of 2 to 8
 * bits. After that it delegates to BaseTiffValidator.validate, which applies all its photometric
 * and compression rules. Any other compression goes straight to the base checks.
 */
package com.belvovio.signature.internal.tiff.validation;

import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffCompression;
import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffPhotometric;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.EnumFormatter;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.StringHelper;

public class BitsRangeTiffValidator extends BaseTiffValidator {
    public BitsRangeTiffValidator(TiffOptions2 options) {
        super(options);
    }

    @Override
    public boolean validate(boolean suppressExceptions) {
        final int minBits = 2;
        final int maxBits = 8;
        // rgbSamples is 1 here, so the array must have exactly one entry: [8] and [2] pass, while
        // [1], [12] and [8,8,8] fail.
        final int rgbSamples = 1;
        // check bits for compressions 6 and 7
        if (compression == 7 || compression == 6) {
            if (samplesPerPixel.length != rgbSamples ||
                    (samplesPerPixel[0] & 0xffff) < minBits || (samplesPerPixel[0] & 0xffff) > maxBits) {
                if (!suppressExceptions) {
                    throw new CodedException(StringHelper.format(
                            "Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. The bits per sample should be [{3}-{4}]",
                            new Object[]{BaseTiffValidator.formatArray(samplesPerPixel), EnumFormatter.getName(TiffPhotometric.class, photometric),
                            EnumFormatter.getName(TiffCompression.class, compression), Integer.valueOf(minBits), Integer.valueOf(maxBits)}), 7);
                }
                // Returns before the base checks run, so only this failure is reported.
                return false;
            }
        }

        return super.validate(suppressExceptions);
    }
}
