/*
 * Enforces TIFF Baseline combinations using the settings cached by BaseTiffValidator, replacing
 * the base checks rather than adding to them. The constructor refuses any options whose file
 * standard is not 0, always by throwing, so an instance exists only for that standard. validate
 * accepts only photometric values 0 to 3, each with fixed bit depths and a short list of allowed
 * compressions (1, 2 and 32773). It returns false or throws on the first mismatch, depending on
 * suppressExceptions.
 */
package com.belvovio.signature.internal.tiff.validation;

import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffCompression;
import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffFileStandard;
import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffPhotometric;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.EnumFormatter;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.StringHelper;

public class BaselineTiffValidator extends BaseTiffValidator {

    public BaselineTiffValidator(TiffOptions2 options)
    {
        super(options);
        // The standard is checked after super, so a null options still fails first with
        // ArgumentNullException.
        int format = options.getFileStandard();
        if (format != 0)
            throw new CodedException(StringHelper.format(
                    "Invalid photometric validator for {0} TIFF file standard.", new Object[]{EnumFormatter.getName(TiffFileStandard.class, format)}));
    }

    @Override
    public boolean validate(boolean suppressExceptions) {

        // Local aliases of the inherited fields; both the aliases and the fields are used below.
        int photo = photometric;
        int comp = compression;
        int[] samples = samplesPerPixel;

        boolean result = true;
        switch (photometric) {
            case 0:
            case 1:
                if (samplesPerPixel.length != 1) {
                    if (!suppressExceptions) {
                        throw new CodedException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
                    }
                    result = false;
                } else if ((samples[0] & 0xffff) == 1) {
                    if (comp != 1 && comp != 32773 && comp != 2) {
                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format(
                                    "Invalid compression {0} for bi-level images. " +
                                            "The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.",
                                    new Object[]{EnumFormatter.getName(TiffCompression.class, comp),
                                    EnumFormatter.getName(TiffCompression.class, 1L),
                                    EnumFormatter.getName(TiffCompression.class, 2L),
                                    EnumFormatter.getName(TiffCompression.class, 32773L)}),
                                    4);
                        }

                        result = false;
                    }
                } else if ((samples[0] & 0xffff) == 4 || (samples[0] & 0xffff) == 8) {
                    if (comp != 1 && comp != 32773) {
                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format(
                                    "Invalid compression {0} for grayscale images. The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.",
                                    new Object[]{EnumFormatter.getName(TiffCompression.class, comp), EnumFormatter.getName(TiffCompression.class, 1L),
                                    EnumFormatter.getName(TiffCompression.class, 32773L)}),
                                    4);
                        }

                        result = false;
                    }
                } else {
                    // Any other depth for photometric 0 or 1, such as 2 or 16, fails with code 7.
                    if (!suppressExceptions) {
                        throw new CodedException(StringHelper.format("For photometric {0} expected 1, {1} or {2} bit per sample values.",
                                    new Object[]{EnumFormatter.getName(TiffPhotometric.class, photo), 4, 8}), 7);
                    }
                    result = false;
                }

                break;
            case 2:
                // Only the first three channels are checked, so [8,8,8,8] with compression 1
                // passes, while [8,8,16] fails on bit depth.
                if (samples.length < 3) {
                    if (!suppressExceptions) {
                        throw new CodedException("The RGB full color images with RGB photometric require 3 or more samples per pixels.", 5);
                    }
                    result = false;
                } else if ((samples[0] & 0xffff) != 8 || (samples[1] & 0xffff) != 8 || (samples[2] & 0xffff) != 8) {
                    if (!suppressExceptions) {
                        throw new CodedException(StringHelper.format("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.",
                                new Object[]{EnumFormatter.getName(TiffPhotometric.class, photometric), 8}), 7);
                    }
                    result = false;
                } else if (comp != 1 && comp != 32773) {
                    if (!suppressExceptions) {
                        throw new CodedException(StringHelper.format(
                                "Invalid compression {0} for RGB full color images. The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}.",
                                new Object[]{EnumFormatter.getName(TiffCompression.class, comp), EnumFormatter.getName(TiffCompression.class, 1L),
                                EnumFormatter.getName(TiffCompression.class, 32773L)}),
                                4);
                    }

                    result = false;
                }

                break;
            case 3:
                // Palette images need a single 4- or 8-bit channel with compression 1 or 32773;
                // this branch does not look at the color map.
                if (samplesPerPixel.length != 1) {
                    if (!suppressExceptions) {
                        throw new CodedException("The palette-color images with Palette photometric require samples per pixels to be equal 1.", 5);
                    }
                    result = false;
                } else if ((samples[0] & 0xffff) == 4 || (samples[0] & 0xffff) == 8) {
                    if (comp != 1 && comp != 32773) {
                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format(
                                    "Invalid compression {0} for palette-color images. The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.",
                                    new Object[]{EnumFormatter.getName(TiffCompression.class, comp), EnumFormatter.getName(TiffCompression.class, 1L),
                                    EnumFormatter.getName(TiffCompression.class, 32773L)}),
                                    4);
                        }

                        result = false;
                    }
                } else {
                    if (!suppressExceptions) {
                        throw new CodedException(StringHelper.format("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.",
                                new Object[]{EnumFormatter.getName(TiffPhotometric.class, photo), 4, 8}), 7);
                    }
                    result = false;
                }

                break;
            default:
                // Photometric values outside 0 to 3, such as 6, always fail here; the message
                // lists photometric, compression and the formatted bit depths.
                if (!suppressExceptions)
                {
                    throw new CodedException(StringHelper.format(
                            "The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard.",
                            new Object[]{EnumFormatter.getName(TiffPhotometric.class, photo),
                            EnumFormatter.getName(TiffCompression.class, comp), BaseTiffValidator.formatArray(samples)}), 8);
                }
                result = false;
                break;
        }

        return result;
    }
}
