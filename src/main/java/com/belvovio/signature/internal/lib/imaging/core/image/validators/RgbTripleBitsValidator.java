/*
 * Adds an RGB-triple rule ahead of the general TiffOptionsValidator.validate checks: options with
 * compression 6 or 7 need exactly three samples of equal depth between 2 and 8 bits. Options with
 * other compressions skip this rule and face only the base checks.
 */
package com.belvovio.signature.internal.lib.imaging.core.image.validators;

import com.belvovio.signature.internal.lib.imaging.core.system.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class RgbTripleBitsValidator extends TiffOptionsValidator implements PhotometricValidator
{
    public RgbTripleBitsValidator(TiffOptions2 options)
    {
        super(options);
    }

    @Override
    public boolean validate(boolean test)
    {
        if (this.compressionType == 7 || this.compressionType == 6)
        {
            // Each depth is masked to its low 16 bits before comparing, so [8,8,8] and [2,2,2]
            // pass, while [8,8,4], [1,1,1] or a four-sample [8,8,8,8] fail.
            if (this.bitsPerSample.length != 3 || (this.bitsPerSample[0] & 65535) != (this.bitsPerSample[1] & 65535)
                    || (this.bitsPerSample[0] & 65535) != (this.bitsPerSample[2] & 65535)
                    || (this.bitsPerSample[0] & 65535) < 2 || (this.bitsPerSample[0] & 65535) > 8)
            {
                if (test)
                {
                    return false;
                }
                else
                {
                    // The two message parts are joined before formatting; the array then fills {0}
                    // with the formatted depths, {1} with the photometric and {2} with the
                    // compression, and the exception carries code 5.
                    String message = StringUtils
                            .format(StringUtils
                                            .concat(new String[] {
                                                    "Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ",
                                                    "The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]" }),
                                    new Object[] { formatBitsPerSample(this.bitsPerSample), this.photometric,
                                            this.compressionType });
                    throw new ValidationException(message, 5);
                }
            }
        }

        return super.validate(test);
    }
}
