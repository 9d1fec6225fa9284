/*
 * Requires, for compressions 6 and 7, three channels of equal depth between 2 and 8 bits. It then
 * hands over to BaseTiffValidator.validate for the photometric and compression rules. Other
 * compressions go straight to the base checks, and a failure here returns or throws before any
 * base check runs.
 */
package com.belvovio.signature.internal.tiff.validation;

import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffCompression;
import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffPhotometric;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.EnumFormatter;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.StringHelper;

public class FullColorTiffValidator extends BaseTiffValidator {
    public FullColorTiffValidator(TiffOptions2 options) {
        super(options);
    }

    @Override
    public boolean validate(boolean suppressExceptions) {
        final int minBits = 2;
        final int maxBits = 8;
        final int rgbSamples = 3;
        // check bits for compressions 6 and 7
        if (compression == 7 || compression == 6) {
            // Equality compares the raw ints, while the range check masks to 16 bits. [5,5,5]
            // passes, [8,8,4] fails on equality, and [1,1,1] fails on the lower bound.
            if (samplesPerPixel.length != rgbSamples || samplesPerPixel[0] != samplesPerPixel[1] || samplesPerPixel[0] != samplesPerPixel[2] ||
                    (samplesPerPixel[0] & 0xffff) < minBits || (samplesPerPixel[0] & 0xffff) > maxBits) {
                if (!suppressExceptions) {
                    throw new CodedException(StringHelper.format(
                            "Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. " +
                                    "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]",
                            new Object[]{BaseTiffValidator.formatArray(samplesPerPixel), EnumFormatter.getName(TiffPhotometric.class, photometric),
                            EnumFormatter.getName(TiffCompression.class, compression)}), 5);
                }
                // Skips super.validate entirely, so the base rules are not consulted for this
                // configuration.
                return false;
            }
        }

        return super.validate(suppressExceptions);
    }
}
