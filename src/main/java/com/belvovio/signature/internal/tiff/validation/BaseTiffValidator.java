/*
 * Checks a set of TIFF writing options for consistency and reports the outcome either as a boolean
 * or as a CodedException. The constructor copies the photometric, compression, bits-per-sample,
 * color map and unspecified-data settings out of TiffOptions2 into protected fields that
 * subclasses also read. validate first checks the photometric value against the channel layout.
 * Only if that passes does it check the compression against the photometric value and the bit
 * depth. With suppressExceptions false the first violation throws; with it true the method returns
 * false instead, and formatArray renders bit-depth arrays for the messages here and in subclasses.
 */
package com.belvovio.signature.internal.tiff.validation;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffCompression;
import com.belvovio.signature.internal.components.imaging.engine.internal.enums.TiffPhotometric;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.EnumFormatter;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.MathUtil;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.components.imaging.engine.ms.System.UInt16;

/**
 * Shared base for the validators; subclasses either run extra checks and then call this validate,
 * or replace it entirely.
 */
public class BaseTiffValidator implements TiffValidator {
    /**
     * Bits per sample for each channel, taken from getBitsPerSample; the array length is the
     * channel count, and every check masks entries with 0xffff to read them as unsigned 16-bit
     * values.
     */
    protected int[] samplesPerPixel;
    protected int photometric;
    protected int unspecifiedData;
    protected int compression;
    /**
     * Whether the options carry an unspecified-data setting at all; only when this is true does
     * unspecifiedData == 0 matter for compressions 6 and 7.
     */
    protected boolean hasUnspecifiedData;
    /**
     * Palette entries taken from the options; may be null, which photometric 3 rejects with code
     * 1.
     */
    protected int[] colorMap;
    /**
     * Kept for the settings that validate reads at call time: YCbCr subsampling, image width and
     * height, predictor, rows per strip, tiling and the tile tags.
     */
    protected TiffOptions2 options;

    public BaseTiffValidator(TiffOptions2 options) {
        // A null options fails here, before any getter is called.
        if (options == null)
            throw new ArgumentNullException("options");

        // The int settings are read once here, so changing them on options after construction does
        // not affect validate.
        samplesPerPixel = options.getBitsPerSample();
        photometric = options.getPhotometric();
        unspecifiedData = options.getUnspecifiedData();
        compression = options.getCompression();
        colorMap = options.getColorMap();
        hasUnspecifiedData = options.hasUnspecifiedData();
        this.options = options;
    }

    @Override
    public boolean validate(boolean suppressExceptions) {
        // Stays true unless a check fails while exceptions are suppressed; in that mode each
        // failing branch sets it to false instead of throwing.
        boolean result = true;
        // validate the photometric and samples per pixels (BitsPerSample)
        switch (photometric) {
            // Photometric 0 and 1 accept exactly one channel of any bit depth at this stage.
            case 0:
            case 1:
                if (samplesPerPixel.length != 1) {
                    if (!suppressExceptions) {
                        throw new CodedException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
                    }
                    result = false;
                }
                break;
            case 2:
                // RGB needs three or more channels, so extra channels beyond the third pass this
                // check.
                if (samplesPerPixel.length < 3) {
                    if (!suppressExceptions) {
                        throw new CodedException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.", 5);
                    }
                    result = false;
                }
                break;
            case 3:
                if (samplesPerPixel.length != 1) {
                    if (!suppressExceptions) {
                        throw new CodedException("The palette TIFF images require samples per pixels to be equal 1.", 5);
                    }
                    result = false;
                } else if (this.colorMap == null) {
                    if (!suppressExceptions) {
                        throw new CodedException("The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.", 1);
                    }
                    result = false;
                } else {
                    // The palette must hold 3 * 2^bits entries: 8 bits gives 3 * 256 = 768, and 4
                    // bits gives 3 * 16 = 48. The bit depth is masked to unsigned 16 bits before
                    // the power is taken.
                    int spp = TypeHelper.castToInt(Double.valueOf(3.0 * MathUtil.pow(2.0, samplesPerPixel[0] & 0xffff)), 14);
                    if (this.colorMap.length != spp) {
                        if (!suppressExceptions) {
                            throw new CodedException("The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).", 2);
                        }
                        result = false;
                    }
                }
                break;
            case 5:
                // rejected only when exceptions are suppressed
                if (suppressExceptions) {
                    result = false;
                }
                break;
            case 6:
                if (samplesPerPixel.length != 3) {
                    if (!suppressExceptions) {
                        throw new CodedException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.", 5);
                    }
                    result = false;
                } else if (compression != 7 && compression != 6) {
                    int[] subsamples = this.options.getYCbCrSubsampling();
                    // Each factor must be 1, 2 or 4, and the vertical factor may not exceed the
                    // horizontal one: [2,1] and [2,2] pass, [1,2] fails because 2 > 1, and [3,1]
                    // fails on the value 3.
                    if (subsamples.length != 2 ||
                            ((subsamples[0] & 0xffff) != 1 && (subsamples[0] & 0xffff) != 2 && (subsamples[0] & 0xffff) != 4) ||
                            ((subsamples[1] & 0xffff) != 1 && (subsamples[1] & 0xffff) != 2 && (subsamples[1] & 0xffff) != 4) ||
                            ((subsamples[1] & 0xffff) > (subsamples[0] & 0xffff))) {
                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format("Invalid image subsampling factors for chrominance components. YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}",
                                    new Object[]{Integer.valueOf(subsamples[0]), Integer.valueOf(subsamples[1])}));
                        }
                        result = false;
                    } else {
                        int xsubs = subsamples[0];
                        int ysubs = subsamples[1];
                        // Width and height are read as unsigned 32-bit values. With a horizontal
                        // factor of 2, a width of 640 passes and 641 fails.
                        if (((options.getImageWidth() & 0xFFFFFFFFL) % (xsubs & 0xffff)) != 0) {
                            if (!suppressExceptions) {
                                throw new CodedException(StringHelper.format("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.",
                                        new Object[]{Long.valueOf(options.getImageWidth()), Integer.valueOf(xsubs)}));
                            }
                            result = false;
                        } else if (((options.getImageHeight() & 0xFFFFFFFFL) % (ysubs & 0xffff)) != 0) {
                            if (!suppressExceptions) {
                                throw new CodedException(StringHelper.format("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.",
                                        new Object[]{Long.valueOf(options.getImageHeight()), Integer.valueOf(ysubs)}));
                            }
                            result = false;
                        } else if (options.getPredictor() == 2) {
                            if (!suppressExceptions) {
                                throw new CodedException("The horizontal differencing isn't supported for YCbCr images.");
                            }
                            result = false;
                        } else {
                            long rowsPerStrip = options.getRowsPerStrip();
                            // The all-ones RowsPerStrip value is exempt from this check. Any other
                            // value must divide evenly: 16 rows with a vertical factor of 2
                            // passes, and 15 fails.
                            if ((rowsPerStrip & 0xFFFFFFFFL) != 0xFFFFFFFFL && ((rowsPerStrip & 0xFFFFFFFFL) % (ysubs & 0xffff)) != 0) {
                                if (!suppressExceptions) {
                                    throw new CodedException(StringHelper.format("Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}",
                                            new Object[]{Long.valueOf(rowsPerStrip), Integer.valueOf(ysubs)}));
                                }
                                result = false;
                            } else if (compression != 1 && compression != 5 && compression != 32946) {
                                if (!suppressExceptions) {
                                    throw new CodedException(StringHelper.format("The compression {0} is not supported fro YCbCr images.",
                                            new Object[]{EnumFormatter.getName(TiffCompression.class, compression)}));
                                }
                                result = false;
                            } else if (options.isTiled()) {
                                // check tile width and tile height
                                int tileWidth = TypeHelper.cast(options.getTagByType(322).getValue(), int[].class)[0];
                                if (((tileWidth & 0xffff) % (xsubs & 0xffff)) != 0) {
                                    if (!suppressExceptions) {
                                        throw new CodedException(StringHelper.format("Invalid image tile width={0}. The image tile width must be integer multiples of YCbCrSubsampleHoriz={1}.",
                                                new Object[]{Integer.valueOf(tileWidth), Integer.valueOf(xsubs)}));
                                    }
                                    result = false;
                                } else {
                                    int tileHeight = TypeHelper.cast(options.getTagByType(323).getValue(), int[].class)[0];
                                    if (((tileHeight & 0xffff) % (ysubs & 0xffff)) != 0) {
                                        if (!suppressExceptions) {
                                            throw new CodedException(StringHelper.format("Invalid image tile height={0}. The image tile height must be integer multiples of YCbCrSubsampleVert={1}.",
                                                    new Object[]{Integer.valueOf(tileHeight), Integer.valueOf(ysubs)}));
                                        }
                                        result = false;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                if (!suppressExceptions) {
                    throw new CodedException(StringHelper.format("The Photometric={0} format is not supported at the moment.",
                            new Object[]{EnumFormatter.getName(TiffPhotometric.class, photometric)}));
                }
                result = false;
                break;
        }

        // Compression rules run only when the photometric block passed, so in suppressed mode a
        // single false stands for whichever check failed first.
        if (result) {
            switch (compression) {
                // These compression values need no further checks.
                case 1:
                case 5:
                case 8:
                case 32773:
                case 32946:
                    break;
                // Compressions 2, 3, 4 and 32771 require a single 1-bit channel with photometric 0
                // or 1, checked in that order: a single 8-bit channel with photometric 1 fails
                // only at the bit-depth step.
                case 2:
                case 3:
                case 4:
                case 32771:
                    if (samplesPerPixel.length != 1) {
                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format("For compression {0} expected 1 sample per pixel.",
                                    new Object[]{EnumFormatter.getName(TiffCompression.class, compression)}), 3);
                        }
                        result = false;
                    } else if (photometric != 1 && photometric != 0) {
                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format("For compression {0} the photometric should be MinIsWhite or MinIsBlack only.",
                                    new Object[]{EnumFormatter.getName(TiffCompression.class, compression)}), 4);
                        }
                        result = false;
                    } else if ((samplesPerPixel[0] & 0xffff) != 1) {
                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format("For compression {0} expected 1 bit per sample.",
                                    new Object[]{EnumFormatter.getName(TiffCompression.class, compression)}), 3);
                        }
                        result = false;
                    }

                    break;
                case 6:
                case 7:
                    // Compressions 6 and 7 allow photometric 1, 2 or 6, so palette 3 and
                    // photometric 0 are rejected here.
                    if (photometric != 1 &&
                        photometric != 2 &&
                        photometric != 6) {

                        if (!suppressExceptions) {
                            throw new CodedException(StringHelper.format("For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.",
                                    new Object[]{EnumFormatter.getName(TiffCompression.class, compression)}), 4);
                        }
                        result = false;
                    } else if (hasUnspecifiedData && unspecifiedData == 0) {
                        // thrown regardless of suppressExceptions
                        throw new CodedException(StringHelper.format("The unspecified data is not supported by {0} compression",
                                new Object[]{EnumFormatter.getName(TiffCompression.class, compression)}), 6);
                    }
                    break;
                // Any compression value not listed above, including 0, is rejected.
                default:
                    if (!suppressExceptions) {
                        throw new CodedException(StringHelper.format("The compression {0} is not supported at the moment.",
                                new Object[]{EnumFormatter.getName(TiffCompression.class, compression)}));
                    }
                    result = false;
                    break;
            }
        }

        return result;
    }

    /**
     * Writes the values as unsigned 16-bit decimals joined by commas, so {8,8,8} becomes
     * "[8,8,8]". The trailing comma is overwritten by the closing bracket; for an empty array the
     * opening bracket is the character replaced, which gives "]".
     */
    public static String formatArray(int[] array) {
        TextBuilder2 b = new TextBuilder2("[");
        for (int s : array) {
            b.append(UInt16.formatUInt16(s, "G"));
            b.append(',');
        }

        b.setCharAt(b.length() - 1, ']');
        return b.toString();
    }
}
