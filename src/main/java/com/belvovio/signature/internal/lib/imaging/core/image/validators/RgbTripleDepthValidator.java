/*
 * Puts a three-equal-depths rule in front of TiffOptionsValidator.validate for compressions 6 and
 * 7: exactly three samples, all the same depth, each from 2 to 8 bits. The base checks run only
 * when this rule passes or does not apply.
 */
package com.belvovio.signature.internal.lib.imaging.core.image.validators;

import com.belvovio.signature.internal.lib.imaging.core.system.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class RgbTripleDepthValidator extends TiffOptionsValidator implements PhotometricValidator
{
    public RgbTripleDepthValidator(TiffOptions2 options)
    {
        super(options);
    }

    @Override
    public boolean validate(boolean test)
    {
        if (this.compressionType == 7 || this.compressionType == 6)
        {
            // Comparison uses the low 16 bits of each depth, so [5,5,5] passes, while [8,8,16],
            // [9,9,9] or a two-sample array fail.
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
                    // The concatenated pattern is formatted with the bits list, photometric and
                    // compression as {0}, {1} and {2}, and the thrown exception uses code 5.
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
