/*
 * Checks TIFF writing options for consistent photometric, sample, compression and layout values,
 * and serves as the base that the other validators extend and call. The constructor stores the
 * photometric, compression, sample and color map values in fields. The YCbCr rules read width,
 * length, predictor, strip and tile data from the options themselves when validate runs. validate
 * applies per-photometric rules first and, only if those pass, per-compression rules. With test
 * true most failures return false; with test false they throw ValidationException, many with a
 * numeric code for the kind of failure.
 */
package com.belvovio.signature.internal.lib.imaging.core.image.validators;

import com.belvovio.signature.internal.lib.imaging.core.system.exceptions.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.imaging.core.image.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class TiffOptionsValidator implements PhotometricValidator
{
    /**
     * One entry per sample: the array length serves as samples per pixel, and entries are compared
     * only through their low 16 bits.
     */
    protected int[] bitsPerSample;

    /**
     * Selects the rule set in the first switch of validate.
     */
    protected int photometric;

    /**
     * Selects the rule set in the second switch of validate, and also gates the YCbCr subsampling
     * rules.
     */
    protected int compressionType;

    /**
     * Filled from getExtraSamples(); together with unspecifiedData it drives the compression 6 and
     * 7 rule that fails when this value is 0.
     */
    protected int planarConfig;

    /**
     * Filled from hasExtraSamples().
     */
    protected boolean unspecifiedData;

    /**
     * Palette entries for photometric 3; validate treats null as missing and otherwise requires 3
     * * 2^bits entries.
     */
    protected int[] colorMap;

    /**
     * Kept for the YCbCr checks, which read image size, predictor, strip and tile values from it
     * during validate.
     */
    protected TiffOptions2 options;

    public TiffOptionsValidator(TiffOptions2 options)
    {
        // Null options throw before any field is read, so every subclass constructor also fails at
        // this point.
        if (options == null)
        {
            throw new ArgumentNullException2("options");
        }

        this.bitsPerSample = options.getBitsPerSample();
        this.photometric = options.getPhotometric();
        this.planarConfig = options.getExtraSamples();
        this.compressionType = options.getCompression();
        this.colorMap = options.getColorMap();
        this.unspecifiedData = options.hasExtraSamples();
        this.options = options;
    }

    @Override
    public boolean validate(boolean test)
    {
        // Cleared by test-mode failures; the compression rules further down run only while it is
        // still true.
        boolean valid = true;
        // Photometric 0 and 1 share the first case, 2, 3, 5 and 6 each have their own, and all
        // other values fall to default.
        switch (this.photometric)
        {
            case 1:
            case 0:
            {
                // For photometric 0 and 1 only the sample count is checked here; depth and
                // compression are left to the compression rules and the subclasses.
                if (this.bitsPerSample.length != 1)
                {
                    if (test)
                    {
                        valid = false;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.",
                                5);
                    }
                }

                break;
            }
            case 2:
            {
                // Three samples is a minimum, so four or more also pass.
                if (this.bitsPerSample.length < 3)
                {
                    if (test)
                    {
                        valid = false;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.",
                                5);
                    }
                }

                break;
            }
            case 3:
            {
                if (this.bitsPerSample.length != 1)
                {
                    if (test)
                    {
                        valid = false;
                        // Leaving the switch here skips the ColorMap checks, since a sample count
                        // other than one has already failed.
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The palette TIFF images require samples per pixels to be equal 1.", 5);
                    }
                }

                int[] colorMap = this.colorMap;
                // A missing map fails with code 1 before any length is checked.
                if (colorMap == null)
                {
                    if (test)
                    {
                        valid = false;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.",
                                1);
                    }
                }
                else
                {
                    // The expected size is three entries for each of the 2^bits palette indices: 8
                    // bits give 3 * 256 = 768 and 4 bits give 48, with the depth masked to 16 bits
                    // before the power.
                    int expectedMapLength = TypeUtils.toInt(3.0 * MathHelper.pow(2.0, this.bitsPerSample[0] & 65535L));
                    // Any other length, including an empty array, fails with code 2.
                    if (colorMap.length != expectedMapLength)
                    {
                        if (test)
                        {
                            valid = false;
                        }
                        else
                        {
                            throw new ValidationException(
                                    "The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).",
                                    2);
                        }
                    }

                }

                break;
            }
            case 5:
            {
                // Separated images are only rejected when testing.
                if (test)
                {
                    valid = false;
                }

                break;
            }
            case 6:
            {
                // YCbCr needs exactly three samples, so both two and four samples fail with code
                // 5.
                if (this.bitsPerSample.length != 3)
                {
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.",
                                5);
                    }
                }

                // Subsampling checks apply only to non-JPEG compressions.
                if (this.compressionType == 7 || this.compressionType == 6)
                {
                    break;
                }

                int[] subsampleFactors = this.options.getYCbCrSubsampling();
                // Each factor must be 1, 2 or 4, and the vertical factor must not exceed the
                // horizontal one: [2,1] and [2,2] pass, while [1,2], [3,1] or any array without
                // exactly two entries fail. This also keeps every divisor used below nonzero.
                if (subsampleFactors.length != 2
                        || ((subsampleFactors[0] & 65535) != 1 && (subsampleFactors[0] & 65535) != 2 && (subsampleFactors[0] & 65535) != 4)
                        || ((subsampleFactors[1] & 65535) != 1 && (subsampleFactors[1] & 65535) != 2 && (subsampleFactors[1] & 65535) != 4)
                        || (subsampleFactors[1] & 65535) > (subsampleFactors[0] & 65535))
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
                                        .format("Invalid image subsampling factors for chrominance components. YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}",
                                                new Object[] { subsampleFactors[0], subsampleFactors[1] }));
                    }
                }

                // The width, taken as unsigned 32 bits, must divide evenly by the horizontal
                // factor: width 101 with factor 2 leaves 1 and fails, while 100 passes.
                if (((this.options.getImageWidth() & 4294967295L) % (subsampleFactors[0] & 65535) & 4294967295L) != 0)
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
                                        .format("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.",
                                                new Object[] { Long.valueOf(this.options.getImageWidth()), subsampleFactors[0] }));
                    }
                }

                // The same rule applies to image length and the vertical factor: length 99 passes
                // with factor 1 and fails with factor 2.
                if (((this.options.getImageLength() & 4294967295L) % (subsampleFactors[1] & 65535) & 4294967295L) != 0)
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
                                        .format("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.",
                                                new Object[] { Long.valueOf(this.options.getImageLength()), subsampleFactors[1] }));
                    }
                }

                if (this.options.getPredictor() == 2)
                {
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                "The horizontal differencing isn't supported for YCbCr images.");
                    }
                }

                long rowsPerStrip = this.options.getRowsPerStrip();
                // A RowsPerStrip whose low 32 bits are all ones skips this check; otherwise it
                // must be a multiple of the vertical factor, so 16 rows pass with factor 2 and 15
                // fail.
                if ((rowsPerStrip & 4294967295L) != 4294967295L
                        && ((rowsPerStrip & 4294967295L) % (subsampleFactors[1] & 65535) & 4294967295L) != 0)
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
                                        .format("Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}",
                                                new Object[] { rowsPerStrip, subsampleFactors[1] }));
                    }
                }

                // For YCbCr only compressions 1, 5 and 32946 pass this point, since 6 and 7
                // already left the case above.
                if (this.compressionType != 1 && this.compressionType != 5 && this.compressionType != 32946)
                {
                    if (test)
                    {
                        valid = false;
                        break;
                    }
                    else
                    {
                        throw new ValidationException(
                                StringUtils.format("The compression {0} is not supported fro YCbCr images.",
                                        new Object[] { this.compressionType }));
                    }
                }

                // Tile sizes are read only for tiled options: the first element of tags 322 and
                // 323 is taken as tile width and height, masked to 16 bits before the modulo.
                if (this.options.isTiled())
                {
                    int tileWidth = TypeUtils.cast(this.options.getTag(322).getValue(), int[].class)[0];
                    // For example, a tile width of 16 with horizontal factor 4 passes, and 18
                    // fails.
                    if ((tileWidth & 65535) % (subsampleFactors[0] & 65535) != 0)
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
                                            .format("Invalid image tile width={0}. The image tile width must be integer multiples of YCbCrSubsampleHoriz={1}.",
                                                    new Object[] { tileWidth, subsampleFactors[0] }));
                        }
                    }

                    int tileHeight = TypeUtils.cast(this.options.getTag(323).getValue(), int[].class)[0];
                    if ((tileHeight & 65535) % (subsampleFactors[1] & 65535) != 0)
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
                                            .format("Invalid image tile height={0}. The image tile height must be integer multiples of YCbCrSubsampleVert={1}.",
                                                    new Object[] { tileHeight, subsampleFactors[1] }));
                        }
                    }
                }

                break;
            }
            default:
            {
                // Photometric values other than 0, 1, 2, 3, 5 and 6 reach here; test mode returns
                // false, otherwise the exception is thrown with only a message.
                if (test)
                {
                    valid = false;
                }
                else
                {
                    throw new ValidationException(StringUtils
                            .format("The Photometric={0} format is not supported at the moment.",
                                    new Object[] { this.photometric }));
                }
            }
        }

        // The compression rules are skipped once a photometric rule has failed, so in test mode
        // the first failure decides the result.
        if (valid)
        {
            switch (this.compressionType)
            {
                case 6:
                case 7:
                {
                    // Compression 6 or 7 accepts photometric 1, 2 or 6 only, so photometric 0 or 3
                    // fails with code 4.
                    if (this.photometric != 1 && this.photometric != 2 && this.photometric != 6)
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
                                            .format("For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.",
                                                    new Object[] { this.compressionType }),
                                    4);
                        }
                    }

                    // Fails with code 6 when hasExtraSamples() returned true and getExtraSamples()
                    // returned 0.
                    if (this.unspecifiedData && this.planarConfig == 0)
                    {
                        throw new ValidationException(
                                StringUtils.format("The unspecified data is not supported by {0} compression",
                                        new Object[] { this.compressionType }),
                                6);
                    }

                    break;
                }
                case 32773:
                {
                    // PackBits
                    break;
                }
                case 2:
                case 32771:
                case 3:
                case 4:
                {
                    // Compressions 2, 3, 4 and 32771 need bi-level data, and the three rules are
                    // tried in order: [8,8,8] reports the sample-count error (code 3) before the
                    // photometric one.
                    if (this.bitsPerSample.length != 1)
                    {
                        if (test)
                        {
                            valid = false;
                            break;
                        }
                        else
                        {
                            throw new ValidationException(StringUtils.format(
                                    "For compression {0} expected 1 sample per pixel.",
                                    new Object[] { this.compressionType }), 3);
                        }
                    }
                    else if (this.photometric != 1 && this.photometric != 0)
                    {
                        if (test)
                        {
                            valid = false;
                            break;
                        }
                        else
                        {
                            throw new ValidationException(StringUtils.format(
                                    "For compression {0} the photometric should be MinIsWhite or MinIsBlack only.",
                                    new Object[] { this.compressionType }), 4);
                        }
                    }
                    else if ((this.bitsPerSample[0] & 65535) != 1)
                    {
                        // A single 8-bit sample with photometric 1 passes the first two rules and
                        // fails only here, with code 3.
                        if (test)
                        {
                            valid = false;
                            break;
                        }
                        else
                        {
                            throw new ValidationException(StringUtils.format(
                                    "For compression {0} expected 1 bit per sample.",
                                    new Object[] { this.compressionType }), 3);
                        }
                    }

                    break;
                }
                case 5:
                case 32946:
                case 8:
                case 1:
                {
                    // No further checks for these compression schemes.
                    break;
                }
                // Compressions outside the listed cases, for example 9, fail; in test mode
                // validate returns false.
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
                                StringUtils.format("The compression {0} is not supported at the moment.",
                                        new Object[] { this.compressionType }));
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Builds the bracketed list used in exception messages, such as [8,8,8] for {8,8,8}: each
     * value is followed by a comma, and the final comma is then overwritten with ']'.
     */
    public static String formatBitsPerSample(int[] values)
    {
        CharBuffer buffer = new CharBuffer("[");
        for (int value : values)
        {
            buffer.append(CharUtil2.toString(value, "G"));
            buffer.append(',');
        }

        // With an empty array the only character is the opening bracket, so that bracket is the
        // one replaced.
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }
}
