/*
 * Checks TIFF options against a fixed table of photometric, bits-per-sample and compression
 * combinations. It uses the values that the TiffOptionsValidator base constructor copied out of
 * the options. The constructor refuses options whose getOrientation() is nonzero. validate never
 * calls the base validate, so base rules such as the ColorMap length check are not applied here.
 * Each failing rule returns false when test is true, or else throws a ValidationException whose
 * code gives the kind of failure: 5 for sample count, 4 for compression, 7 for bits per sample and
 * 8 for any other photometric.
 */
package com.belvovio.signature.internal.lib.imaging.core.image.validators;

import com.belvovio.signature.internal.lib.imaging.core.system.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class BaselinePhotometricValidator extends TiffOptionsValidator implements PhotometricValidator
{
    public BaselinePhotometricValidator(TiffOptions2 options)
    {
        // The base constructor runs first, so null options fail there with ArgumentNullException2
        // before getOrientation is reached.
        super(options);

        int orientation = options.getOrientation();
        // Any nonzero orientation, for example 1, makes construction throw, so no validator exists
        // for such options.
        if (orientation != 0)
        {
            throw new ValidationException(
                    StringUtils.format("Invalid photometric validator for {0} TIFF file standard.",
                            new Object[] { orientation }));
        }
    }

    @Override
    public boolean validate(boolean test)
    {
        // Local copies of the fields the base constructor read; the switch below reads only these.
        int photometric = this.photometric;
        int compressionType = this.compressionType;
        int[] bitsPerSample = this.bitsPerSample;
        // Stays true unless a test-mode branch clears it; in throwing mode a failing rule leaves
        // by exception, so true is returned only when every rule applied has passed.
        boolean valid = true;

        // Photometric 0 and 1 share one rule set, 2 and 3 each have their own, and every other
        // value fails.
        switch (photometric)
        {
            case 1:
            case 0:
            {
                // Exactly one sample per pixel is required, so an empty array or [8,8] both fail
                // here with code 5.
                if (bitsPerSample.length != 1)
                {
                    if (test)
                    {
                        valid = false;
                        // This break leaves the whole switch, so no later rule for this
                        // photometric is tried once one has failed.
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.",
                                5);
                    }
                }
                else if ((bitsPerSample[0] & 65535) == 1)
                {
                    // Depths are masked to their low 16 bits first, so a stored 65537 also counts
                    // as 1; bi-level data accepts compressions 1, 2 and 32773, and anything else,
                    // such as 5, fails with code 4.
                    if (compressionType != 1 && compressionType != 32773 && compressionType != 2)
                    {
                        if (test)
                        {
                            valid = false;
                            break;
                        }
                        else
                        {
                            throw new ValidationException(
                                    StringUtils
                                            .format("Invalid compression {0} for bi-level images. The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.",
                                                    new Object[] { compressionType, 1, 2, 32773 }),
                                    4);
                        }
                    }
                }
                else if ((bitsPerSample[0] & 65535) == 4 || (bitsPerSample[0] & 65535) == 8)
                {
                    // Grayscale depths of 4 or 8 bits accept only compressions 1 and 32773, so
                    // compression 2, allowed for 1-bit data, is rejected here.
                    if (compressionType != 1 && compressionType != 32773)
                    {
                        if (test)
                        {
                            valid = false;
                            break;
                        }
                        else
                        {
                            throw new ValidationException(
                                    StringUtils
                                            .format("Invalid compression {0} for grayscale images. The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.",
                                                    new Object[] { compressionType, 1, 32773 }),
                                    4);
                        }
                    }
                }
                else
                {
                    // Any other depth, such as 2 or 16, fails with code 7.
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(StringUtils
                                .format("For photometric {0} expected 1, {1} or {2} bit per sample values.",
                                        new Object[] { photometric, 4, 8 }),
                                7);
                    }
                }

                break;
            }
            case 2:
            {
                // Only a minimum is enforced: four or more samples pass this test, and the depth
                // check below looks at just the first three.
                if (bitsPerSample.length < 3)
                {
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The RGB full color images with RGB photometric require 3 or more samples per pixels.",
                                5);
                    }
                }
                else if ((bitsPerSample[0] & 65535) == 8 && (bitsPerSample[1] & 65535) == 8
                        && (bitsPerSample[2] & 65535) == 8)
                {
                    // Both [8,8,8] and [8,8,8,8] reach this point, and for them only compressions
                    // 1 and 32773 are accepted.
                    if (compressionType != 1 && compressionType != 32773)
                    {
                        if (test)
                        {
                            valid = false;
                            break;
                        }
                        else
                        {
                            throw new ValidationException(
                                    StringUtils
                                            .format("Invalid compression {0} for RGB full color images. The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}.",
                                                    new Object[] { compressionType, 1, 32773 }),
                                    4);
                        }
                    }
                }
                else
                {
                    // Any first three depths other than 8,8,8, for example [16,16,16] or [8,8,4],
                    // fail with code 7.
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(StringUtils
                                .format("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.",
                                        new Object[] { photometric, 8 }),
                                7);
                    }
                }

                break;
            }
            case 3:
            {
                // Palette data needs exactly one sample; the ColorMap itself is not inspected by
                // this class.
                if (bitsPerSample.length != 1)
                {
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The palette-color images with Palette photometric require samples per pixels to be equal 1.",
                                5);
                    }
                }
                else if ((bitsPerSample[0] & 65535) == 4 || (bitsPerSample[0] & 65535) == 8)
                {
                    // Palette depths of 4 or 8 bits accept compressions 1 and 32773 only.
                    if (compressionType != 1 && compressionType != 32773)
                    {
                        if (test)
                        {
                            valid = false;
                            break;
                        }
                        else
                        {
                            throw new ValidationException(
                                    StringUtils
                                            .format("Invalid compression {0} for palette-color images. The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.",
                                                    new Object[] { compressionType, 1, 32773 }),
                                    4);
                        }
                    }
                }
                else
                {
                    // A 1-bit or 16-bit palette sample fails here with code 7, although 1 bit
                    // passes for photometric 0 and 1.
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                StringUtils
                                        .format("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.",
                                                new Object[] { photometric, 4, 8 }),
                                7);
                    }
                }

                break;
            }
            // Every photometric outside 0 to 3, such as 5 or 6, fails; in throwing mode the
            // message includes the bits-per-sample list built by formatBitsPerSample, with code 8.
            default:
            {
                if (test)
                {
                    valid = false;
                    break;
                }
                else
                {
                    throw new ValidationException(
                            StringUtils
                                    .format("The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard.",
                                            new Object[] { photometric, compressionType,
                                                    formatBitsPerSample(bitsPerSample) }),
                            8);
                }
            }
        }

        return valid;
    }
}
