/*
 * Adds a bits-per-sample rule ahead of the general checks in TiffOptionsValidator.validate:
 * options with compression 6 or 7 need exactly one sample of 2 to 8 bits. Options with any other
 * compression go straight to the base rules.
 */
package com.belvovio.signature.internal.lib.imaging.core.image.validators;

import com.belvovio.signature.internal.lib.imaging.core.system.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class JpegPhotometricValidator extends TiffOptionsValidator implements PhotometricValidator
{
    public JpegPhotometricValidator(TiffOptions2 options)
    {
        super(options);
    }

    @Override
    public boolean validate(boolean test)
    {
        if (this.compressionType == 7 || this.compressionType == 6)
        {
            // After masking to 16 bits, [8] passes on to the base rules, while [12], [1] or
            // [8,8,8] fail; with test false the failure throws with code 7.
            if (this.bitsPerSample.length != 1 || (this.bitsPerSample[0] & 65535) < 2
                    || (this.bitsPerSample[0] & 65535) > 8)
            {
                if (test)
                {
                    return false;
                }
                else
                {
                    String message = StringUtils
                            .format("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. The bits per sample should be [{3}-{4}]",
                                    new Object[] { formatBitsPerSample(this.bitsPerSample), this.photometric,
                                            this.compressionType, 2, 8 });
                    throw new ValidationException(message, 7);
                }
            }
        }

        return super.validate(test);
    }
}
