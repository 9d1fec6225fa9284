/*
 * Picks and builds the PixelConverter that turns rows of one pixel format into another, using only
 * static methods and no shared state. Selection runs in a fixed order. Palette type 2 with a
 * non-null color converter returns a ColorMappingConverter at once. Otherwise, matching format
 * types with compatible palettes give an IdentityConverter. Otherwise, the source format type
 * chooses a branch, inside which the destination format type and bits per pixel pick a concrete
 * class. Combinations with no matching class end in NotImplementedException. isPaletteCompatible,
 * with its helper isIdentityPalette, decides palette equivalence and rejects missing palettes
 * under palette type 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.colors.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.colors.PaletteLocker;
import com.belvovio.signature.internal.c.a.i.internal.colors.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;

/**
 * Lightweight PixelConverter factory. Choose per-format converters based on
 * pixel format and colour/palette configuration.
 *
 */
public class ConverterFactory {
    /**
     * Creates a converter between the given pixel formats.
     *
     * @param sourceOffset       The offset in the source array at which the pixel
     *                           data begins.
     * @param sourceBitOffset    Bit offset.
     * @param width              The width of the source rectangle of pixel data
     *                           to convert.
     * @param sourceColorPalette The source palette for indexed pixel formats.
     * @param sourceFormat       The pixel format of the source pixel data.
     * @param sourceRect         The bounds of the source rectangle of pixel data
     *                           to convert.
     * @param destinationColorPalette Destination palette.
     * @param destinationFormat  The destination pixel format to which the pixel
     *                           data will be converted.
     * @param destinationOffset  The offset in the destination array at which the
     *                           converted pixel data will be placed.
     * @param paletteType        Palette type.
     * @param locker             Locker passed to the palette-mapping converters.
     * @param colorConverter     A converter used for palette type 2 when
     *                           specified.
     * @param fallbackIndex      A fallback color index.
     * @return The created converter.
     */
    public static PixelConverter create(
            int sourceOffset, int sourceBitOffset, int width,
            RenderCallback sourceColorPalette, PixelFormat2 sourceFormat, Rectangle2 sourceRect,
            RenderCallback destinationColorPalette, PixelFormat2 destinationFormat, int destinationOffset,
            int paletteType, PaletteLocker locker,
            ColorConverter colorConverter, int fallbackIndex) {

        // Read once here for the palette checks and for the depth dispatch in the format-type-1
        // and format-type-2 branches. The remaining branches query getBitsPerPixel on the formats
        // directly.
        int srcBpp = sourceFormat.getBitsPerPixel();
        int dstBpp = destinationFormat.getBitsPerPixel();

        // If a color converter is provided and palette type indicates mapping,
        // prefer color-mapping converter.
        if (paletteType == 2 && colorConverter != null) {
            // This return comes before any palette validation or fallback-index range check, and
            // it ignores both format types. For example, with palette type 2 and a non-null
            // converter, a format-type-3 to format-type-4 request yields a ColorMappingConverter
            // rather than YCbCrToCmykConverter. Null palettes are accepted on this path.
            return new ColorMappingConverter(
                    sourceOffset, sourceBitOffset, width,
                    sourceFormat, sourceRect.copy(),
                    destinationFormat, destinationOffset,
                    colorConverter);
        }

        // Each branch below either assigns this variable or throws, which satisfies Java's
        // definite-assignment rule at the final return.
        PixelConverter converter;

        // Identity conversion when source and destination format are equivalent.
        if (sourceFormat.getFormatType() == destinationFormat.getFormatType()
                && isPaletteCompatible(sourceColorPalette, destinationColorPalette, paletteType, srcBpp, dstBpp)) {
            // isPaletteCompatible runs only when the format types match, because of the
            // short-circuit and. Outside palette type 1, it needs equal depths and a palette type
            // other than 2. For example, format type 2 at 24 bits to format type 2 at 24 bits with
            // palette type 0 copies bytes, while 24 to 32 bits falls through to
            // RgbToRgbaConverter. The source format is handed over for both sides.
            converter = new IdentityConverter(
                    sourceOffset, sourceBitOffset, width,
                    sourceRect.copy(), destinationOffset,
                    sourceFormat);
        }
        // Grayscale
        else if (sourceFormat.getFormatType() == 0) {
            // This test comes before any bit-depth test, so a grayscale source of every depth goes
            // to CmykToRgb2 when the destination is format type 4.
            if (destinationFormat.getFormatType() == 4) {
                converter = new CmykToRgb2(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 0 && destinationFormat.getBitsPerPixel() == 16) {
                // The source depth is not tested here, so any grayscale source that missed the
                // identity test and targets 16-bit format type 0 lands on Gray8ToGrayAlpha.
                converter = new Gray8ToGrayAlpha(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 3 && sourceFormat.getBitsPerPixel() == 8) {
                // This requires an 8-bit source. A 16-bit source targeting format type 3 is
                // handled in the nested 16-bit block, where it gets Gray16ToRgbPadded.
                converter = new Gray8ToYuvNeutral(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getBitsPerPixel() == 24 && destinationFormat.getFormatType() == 1
                    && sourceFormat.getBitsPerPixel() == 8) {
                // Builds the 8-bit grayscale to 24-bit format-type-1 converter. An 8-bit source
                // bound for format type 2 at 24 bits matches none of these tests and reaches the
                // throw at the end of this branch.
                converter = new Gray8ToRgb(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getBitsPerPixel() == 32 && destinationFormat.getFormatType() == 1
                    && sourceFormat.getBitsPerPixel() == 8) {
                converter = new Gray8ToRgbPaddedOne(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 2 && destinationFormat.getBitsPerPixel() == 32
                    && sourceFormat.getBitsPerPixel() == 8) {
                converter = new Gray8ToRgba(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (sourceFormat.getBitsPerPixel() == 16) {
                // For 16-bit grayscale, destinations are matched in this order: format type 3 at
                // any depth, then format type 1 at 24, 32 and 16 bits, then format type 2 at 32
                // and 24 bits, and last any remaining 8-bit destination.
                if (destinationFormat.getFormatType() == 3) {
                    converter = new Gray16ToRgbPadded(
                            sourceOffset, sourceBitOffset, width,
                            sourceFormat, sourceRect.copy(),
                            destinationFormat, destinationOffset);
                } else if (destinationFormat.getBitsPerPixel() == 24 && destinationFormat.getFormatType() == 1) {
                    // Gray8ToRgb24Converter reads only the first byte of each two-byte source
                    // pixel and writes it into all three destination bytes.
                    converter = new Gray8ToRgb24Converter(
                            sourceOffset, sourceBitOffset, width,
                            sourceFormat, sourceRect.copy(),
                            destinationFormat, destinationOffset);
                } else if (destinationFormat.getBitsPerPixel() == 32 && destinationFormat.getFormatType() == 1) {
                    converter = new Gray16ToRgbaPacked(
                            sourceOffset, sourceBitOffset, width,
                            sourceFormat, sourceRect.copy(),
                            destinationFormat, destinationOffset);
                } else if (destinationFormat.getBitsPerPixel() == 16 && destinationFormat.getFormatType() == 1) {
                    // Gray8ToRgb555Converter also reads only the first byte of each two-byte
                    // pixel. It scales that byte to five bits, repeats it in three 5-bit fields
                    // and writes the low byte of the result first.
                    converter = new Gray8ToRgb555Converter(
                            sourceOffset, sourceBitOffset, width,
                            sourceFormat, sourceRect.copy(),
                            destinationFormat, destinationOffset);
                } else if (destinationFormat.getFormatType() == 2 && destinationFormat.getBitsPerPixel() == 32) {
                    converter = new Gray16ToRgbaOpaque(
                            sourceOffset, sourceBitOffset, width,
                            sourceFormat, sourceRect.copy(),
                            destinationFormat, destinationOffset);
                } else if (destinationFormat.getFormatType() == 2 && destinationFormat.getBitsPerPixel() == 24) {
                    converter = new Gray16ToRgb(
                            sourceOffset, sourceBitOffset, width,
                            sourceFormat, sourceRect.copy(),
                            destinationFormat, destinationOffset);
                } else if (destinationFormat.getBitsPerPixel() == 8) {
                    // Takes any 8-bit destination still left, whatever its format type; format
                    // types 3 and 4 were already taken above.
                    converter = new Gray16ToGray8(
                            sourceOffset, sourceBitOffset, width,
                            sourceFormat, sourceRect.copy(),
                            destinationFormat, destinationOffset);
                } else {
                    // Reached for 16-bit grayscale destinations not listed above, for example
                    // format type 2 at 16 bits.
                    throw new NotImplementedException(
                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                    new Object[]{sourceFormat, destinationFormat}));
                }
            } else {
                // Reached for every grayscale source depth other than 16 that matched no earlier
                // test. Examples are an 8-bit source to format type 2 at 24 bits, or a 1-bit or
                // 4-bit grayscale source to most targets.
                throw new NotImplementedException(
                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                new Object[]{sourceFormat, destinationFormat}));
            }
        }
        // YCbCr
        else if (sourceFormat.getFormatType() == 3) {
            // For YCbCr sources, format types 2 and 1 are chosen by destination depth (24, 32,
            // then 24, 16, 32). Format type 4 is accepted at any depth, and format type 0 only at
            // 8 or 16 bits.
            if (destinationFormat.getBitsPerPixel() == 24 && destinationFormat.getFormatType() == 2) {
                converter = new YCbCrToBgr(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getBitsPerPixel() == 32 && destinationFormat.getFormatType() == 2) {
                converter = new YCbCrPaletteConverter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getBitsPerPixel() == 24 && destinationFormat.getFormatType() == 1) {
                converter = new YCbCrToRgbFast13(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getBitsPerPixel() == 16 && destinationFormat.getFormatType() == 1) {
                converter = new YCbCrToRgb565(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getBitsPerPixel() == 32 && destinationFormat.getFormatType() == 1) {
                converter = new YCbCrToRgbx(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 4) {
                converter = new YCbCrToCmykConverter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 0 && destinationFormat.getBitsPerPixel() == 8) {
                converter = new YCbCrToRgbFast13Alt(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 0 && destinationFormat.getBitsPerPixel() == 16) {
                converter = new YCbCrToRgbAlt16(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getBitsPerPixel() == 8) {
                // Catches any 8-bit destination outside format types 0 and 4, which were handled
                // just above. This is the only YCbCr path that receives the destination palette
                // and fallbackIndex.
                converter = new RgbToBitmap1(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset,
                        destinationColorPalette, fallbackIndex);
            } else {
                // Reached for YCbCr destinations not listed above, for example format type 2 at 16
                // bits.
                throw new NotImplementedException(
                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                new Object[]{sourceFormat, destinationFormat}));
            }
        }
        else if (sourceFormat.getFormatType() == 4) {
            // For a format-type-4 source, the destination's format type and depth pick the class,
            // except that a format-type-3 destination is accepted at any depth.
            if (destinationFormat.getFormatType() == 1 && destinationFormat.getBitsPerPixel() == 24) {
                converter = new PaletteToRgb24Converter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 1 && destinationFormat.getBitsPerPixel() == 16) {
                converter = new TargetChannels(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 1 && destinationFormat.getBitsPerPixel() == 32) {
                converter = new PaletteToBgra32Converter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 2 && destinationFormat.getBitsPerPixel() == 32) {
                converter = new PaletteToRgba32Converter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 2 && destinationFormat.getBitsPerPixel() == 24) {
                converter = new PaletteToBgr24Converter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 0 && destinationFormat.getBitsPerPixel() == 16) {
                converter = new PaletteToRgb16Converter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 0 && destinationFormat.getBitsPerPixel() == 8) {
                converter = new PaletteToGray8Converter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 3) {
                // Used for every format-type-3 destination, regardless of its depth.
                converter = new PaletteToRgbConverter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else {
                // A format-type-4 to format-type-4 request also ends here when the identity test
                // failed, for example because of differing depths or palette type 2.
                throw new NotImplementedException(
                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                new Object[]{sourceFormat, destinationFormat}));
            }
        }
        // Never reached: format type 0 is already handled above.
        else if (sourceFormat.getFormatType() == 0) {
            if ((destinationFormat.getFormatType() == 1 || destinationFormat.getFormatType() == 2)
                    && destinationFormat.getBitsPerPixel() == 24) {
                converter = new Gray8ToRgb(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if ((destinationFormat.getFormatType() == 1 || destinationFormat.getFormatType() == 2)
                    && destinationFormat.getBitsPerPixel() == 32) {
                converter = new Gray8ToRgbPaddedOne(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else if (destinationFormat.getFormatType() == 3) {
                converter = new Gray8ToYuvNeutral(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else {
                throw new NotImplementedException(
                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                new Object[]{sourceFormat, destinationFormat}));
            }
        }
        else if (sourceFormat.getFormatType() == 5) {
            // A format-type-5 source supports only format-type-4 destinations, at any depth.
            // Format type 5 to format type 5 with different depths therefore throws.
            if (destinationFormat.getFormatType() == 4) {
                converter = new CmykConverter(
                        sourceOffset, sourceBitOffset, width,
                        sourceFormat, sourceRect.copy(),
                        destinationFormat, destinationOffset);
            } else {
                throw new NotImplementedException(
                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                new Object[]{sourceFormat, destinationFormat}));
            }
        }
        // Format type 2 with 24-bit and 32-bit sources
        else if (sourceFormat.getFormatType() == 2) {
            // Only 24-bit and 32-bit sources of this format type have converters; any other depth,
            // such as 16, throws at the default.
            switch (srcBpp) {
                case 24:
                    switch (destinationFormat.getFormatType()) {
                        case 0:
                            switch (destinationFormat.getBitsPerPixel()) {
                                case 8:
                                    converter = new RgbToGray8Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                case 16:
                                    converter = new RgbToGray16Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                default:
                                    throw new NotImplementedException(
                                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                    new Object[]{sourceFormat, destinationFormat}));
                            }
                            // This break leaves the destination-type switch. The inner breaks only
                            // exit the depth switch, so without this one control would fall into
                            // case 1 and overwrite or throw.
                            break;
                        case 1:
                            switch (destinationFormat.getBitsPerPixel()) {
                                case 16:
                                    converter = new RgbToIndexed16Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                case 24:
                                    converter = new RgbToIndexed24Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                case 32:
                                    converter = new BgrToRgbaConverter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                default:
                                    throw new NotImplementedException(
                                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                    new Object[]{sourceFormat, destinationFormat}));
                            }
                            break;
                        case 2:
                            // Format type 2 at 24 bits to the same type at 24 bits gets here only
                            // when the identity test failed, such as under palette type 2. That
                            // case then throws, since only a 32-bit destination is handled.
                            if (destinationFormat.getBitsPerPixel() == 32) {
                                converter = new RgbToRgbaConverter(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                            } else {
                                throw new NotImplementedException(
                                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                new Object[]{sourceFormat, destinationFormat}));
                            }
                            break;
                        case 3:
                            // Format-type-3 destinations are accepted at any depth from a 24-bit
                            // source, and the next case does the same for format type 4.
                            converter = new RgbToYCbCrConverter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset);
                            break;
                        case 4:
                            converter = new RgbToYcckConverter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset);
                            break;
                        default:
                            throw new NotImplementedException(
                                    StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                            new Object[]{sourceFormat, destinationFormat}));
                    }
                    // This outer break keeps the 24-bit case from falling into the 32-bit case
                    // below.
                    break;
                case 32:
                    switch (destinationFormat.getFormatType()) {
                        case 0:
                            switch (destinationFormat.getBitsPerPixel()) {
                                case 8:
                                    converter = new GrayscaleWithChannels(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                case 16:
                                    converter = new LuminanceAlphaConverter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                default:
                                    throw new NotImplementedException(
                                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                    new Object[]{sourceFormat, destinationFormat}));
                            }
                            break;
                        case 1:
                            switch (destinationFormat.getBitsPerPixel()) {
                                case 8:
                                    // This is the only converter in this format-type-2 branch that
                                    // receives the destination palette and fallbackIndex. The
                                    // fallback-index range test of the format-type-1 branch is not
                                    // applied on this path.
                                    converter = new Rgba32To8Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset,
                                            destinationColorPalette, fallbackIndex);
                                    break;
                                case 16:
                                    converter = new Rgba32To16Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                case 24:
                                    converter = new Rgba32To24Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                case 32:
                                    converter = new BgraToRgb(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                    break;
                                default:
                                    throw new NotImplementedException(
                                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                    new Object[]{sourceFormat, destinationFormat}));
                            }
                            break;
                        case 2:
                            if (destinationFormat.getBitsPerPixel() == 24) {
                                // From a 32-bit source, the only format-type-2 destination handled
                                // is 24 bits. A 32-bit destination reaches this branch only when
                                // the identity test failed, and it throws.
                                converter = new DropAlphaToRgb(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                            } else {
                                throw new NotImplementedException(
                                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                new Object[]{sourceFormat, destinationFormat}));
                            }
                            break;
                        case 3:
                            // Format types 3 and 4 take a 32-bit source at any destination depth.
                            converter = new YcckToRgb(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset);
                            break;
                        case 4:
                            converter = new CmykConverter2(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset);
                            break;
                        default:
                            throw new NotImplementedException(
                                    StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                            new Object[]{sourceFormat, destinationFormat}));
                    }
                    break;
                default:
                    // Reached for format-type-2 sources that are neither 24 nor 32 bits.
                    throw new NotImplementedException(
                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                    new Object[]{sourceFormat, destinationFormat}));
            }
        }
        // Format type 1, including palette-based formats up to 8 bits
        else if (sourceFormat.getFormatType() == 1) {
            // isPaletteCompatible comes first in this and, so under palette type 1 a missing
            // palette on a side of 8 bits or less throws ArgumentNullException before the
            // destination type is even looked at.
            if (isPaletteCompatible(sourceColorPalette, destinationColorPalette, paletteType, srcBpp, dstBpp)
                    && destinationFormat.getFormatType() == 1) {
                converter = new IdentityConverter(
                        sourceOffset, sourceBitOffset, width,
                        sourceRect.copy(), destinationOffset,
                        sourceFormat);
            } else {
                // The fallback index must fit into the destination index range.
                if (paletteType != 2 && dstBpp <= 8
                        && fallbackIndex >= (int) MathUtils.pow(2.0, dstBpp)) {
                    // The bound is 2 to the power dstBpp. For example, with a 4-bit destination
                    // the valid range is 0 to 15, so a fallbackIndex of 16 throws and 15 passes.
                    // Palette type 2 and destinations deeper than 8 bits skip the test, and a
                    // negative index is not rejected here.
                    throw new ArgumentOutOfRangeException(
                            "fallbackIndex",
                            StringFormatter.concat(new Object[]{
                                    "Cannot use fallback index since the index value is out of range for the ",
                                    destinationFormat, " format."}));
                }

                // A 16-bit source is split by destination depth only. Any depth of 8 or less gets
                // Gray16ToIndexedConverter with the destination palette and fallback, 24 bits gets
                // Rgb16ToRgb24Converter, and every other depth, including 16 and 32, gets
                // Rgb16ToRgba32Converter, whatever the destination format type.
                if (srcBpp == 16) {
                    if (dstBpp <= 8) {
                        converter = new Gray16ToIndexedConverter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset,
                                destinationColorPalette, fallbackIndex);
                    } else if (dstBpp == 24) {
                        converter = new Rgb16ToRgb24Converter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset);
                    } else {
                        converter = new Rgb16ToRgba32Converter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset);
                    }
                } else if (srcBpp == 24) {
                    // Type-1 destinations of 8 bits or less, 16 bits and 32 bits are tested before
                    // the switch. A type-1 destination of any other depth, such as 24 after a
                    // failed identity test, reaches the switch and throws at its default.
                    if (dstBpp <= 8 && destinationFormat.getFormatType() == 1) {
                        converter = new RgbToPalette8Converter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset,
                                destinationColorPalette, fallbackIndex);
                    } else if (dstBpp == 16 && destinationFormat.getFormatType() == 1) {
                        converter = new Rgb888ToRgb555Converter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset);
                    } else if (dstBpp == 32 && destinationFormat.getFormatType() == 1) {
                        converter = new RgbToIndexedPackedConverter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset);
                    } else {
                        switch (destinationFormat.getFormatType()) {
                            case 0:
                                // Format-type-0 destinations are accepted at any depth.
                                converter = new RgbToGrayscaleConverter(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                                break;
                            case 2:
                                // Format type 2 is split by depth: 24 bits goes to RgbToYCbCr and
                                // 32 bits to RgbToRgbaFastConverter. Any other depth throws.
                                if (destinationFormat.getBitsPerPixel() == 24) {
                                    converter = new RgbToYCbCr(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                } else if (destinationFormat.getBitsPerPixel() == 32) {
                                    converter = new RgbToRgbaFastConverter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                } else {
                                    throw new NotImplementedException(
                                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                    new Object[]{sourceFormat, destinationFormat}));
                                }
                                break;
                            case 3:
                                converter = new RgbToYCbCrCopy(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                                break;
                            case 4:
                                converter = new RgbToCmykConverter(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                                break;
                            default:
                                throw new NotImplementedException(
                                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                new Object[]{sourceFormat, destinationFormat}));
                        }
                    }
                } else if (srcBpp == 32) {
                    // A 32-bit source follows the same pattern as the 24-bit case: type-1
                    // destinations of 8 bits or less, 16 and 24 bits first, then a switch on
                    // format type for everything else.
                    if (dstBpp <= 8 && destinationFormat.getFormatType() == 1) {
                        converter = new RgbaToIndexedPackedConverter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset,
                                destinationColorPalette, fallbackIndex);
                    } else if (dstBpp == 16 && destinationFormat.getFormatType() == 1) {
                        converter = new RgbaToRgb555Packer(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset);
                    } else if (dstBpp == 24 && destinationFormat.getFormatType() == 1) {
                        converter = new RgbCopyConverter(
                                sourceOffset, sourceBitOffset, width,
                                sourceFormat, sourceRect.copy(),
                                destinationFormat, destinationOffset);
                    } else {
                        switch (destinationFormat.getFormatType()) {
                            case 0:
                                // Format-type-0 destinations are accepted at any depth.
                                converter = new LuminanceConverter(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                                break;
                            case 2:
                                if (destinationFormat.getBitsPerPixel() == 24) {
                                    // Uses the same classes that the format-type-2 branch uses for
                                    // 32-bit sources going to 24-bit and 32-bit type-1
                                    // destinations.
                                    converter = new Rgba32To24Converter(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                } else if (destinationFormat.getBitsPerPixel() == 32) {
                                    converter = new BgraToRgb(
                                            sourceOffset, sourceBitOffset, width,
                                            sourceFormat, sourceRect.copy(),
                                            destinationFormat, destinationOffset);
                                } else {
                                    throw new NotImplementedException(
                                            StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                    new Object[]{sourceFormat, destinationFormat}));
                                }
                                break;
                            case 3:
                                converter = new RgbToYCbCrCopy2(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                                break;
                            case 4:
                                converter = new CmykConverter3(
                                        sourceOffset, sourceBitOffset, width,
                                        sourceFormat, sourceRect.copy(),
                                        destinationFormat, destinationOffset);
                                break;
                            default:
                                throw new NotImplementedException(
                                        StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                                new Object[]{sourceFormat, destinationFormat}));
                        }
                    }
                } else if (srcBpp == dstBpp) {
                    // Reached only for source depths other than 16, 24 and 32. When the depths
                    // match, as in 8 to 8 or 4 to 4, this is used whatever the destination format
                    // type. It receives both palettes, the palette type and the locker, but not
                    // the destination format.
                    converter = new SameDepthConverter(
                            sourceOffset, sourceBitOffset, width,
                            sourceColorPalette, sourceFormat, sourceRect.copy(),
                            destinationOffset,
                            destinationColorPalette,
                            paletteType, locker, fallbackIndex);
                } else if (srcBpp > dstBpp) {
                    // Handles narrowing to fewer bits, for example 8 to 4 or 8 to 1, with both
                    // palettes and the fallback index.
                    converter = new BitDepthReducingConverter(
                            sourceOffset, sourceBitOffset, width,
                            sourceColorPalette, sourceFormat, sourceRect.copy(),
                            destinationOffset,
                            destinationColorPalette, destinationFormat,
                            paletteType, locker, fallbackIndex);
                } else if (srcBpp <= 8 && dstBpp <= 8) {
                    // Handles widening where both sides stay at 8 bits or less, for example 1 to 4
                    // or 4 to 8.
                    converter = new PackedIndexConverter(
                            sourceOffset, sourceBitOffset, width,
                            sourceColorPalette, sourceFormat, sourceRect.copy(),
                            destinationOffset,
                            destinationColorPalette, destinationFormat,
                            paletteType, locker, fallbackIndex);
                } else if (dstBpp == 16) {
                    // From here on, the source depth is smaller than the destination's and the
                    // destination is deeper than 8 bits. Each converter receives only the source
                    // palette.
                    switch (destinationFormat.getFormatType()) {
                        case 0:
                            converter = new RgbToRgb16Converter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset,
                                    sourceColorPalette);
                            break;
                        case 1:
                            converter = new PaletteLookupConverter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset,
                                    sourceColorPalette);
                            break;
                        default:
                            throw new NotImplementedException(
                                    StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                            new Object[]{sourceFormat, destinationFormat}));
                    }
                } else if (dstBpp == 24) {
                    // A 24-bit destination accepts format types 1 and 2 only.
                    switch (destinationFormat.getFormatType()) {
                        case 1:
                            converter = new RgbToPalette24Converter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset,
                                    sourceColorPalette);
                            break;
                        case 2:
                            converter = new RgbToBgr24Converter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset,
                                    sourceColorPalette);
                            break;
                        default:
                            throw new NotImplementedException(
                                    StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                            new Object[]{sourceFormat, destinationFormat}));
                    }
                } else {
                    // Covers every remaining destination depth, such as 32, and accepts format
                    // types 1 and 2 only.
                    switch (destinationFormat.getFormatType()) {
                        case 1:
                            converter = new RgbToRgba32PaletteConverter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset,
                                    sourceColorPalette);
                            break;
                        case 2:
                            converter = new RgbToRgba32Converter(
                                    sourceOffset, sourceBitOffset, width,
                                    sourceFormat, sourceRect.copy(),
                                    destinationFormat, destinationOffset,
                                    sourceColorPalette);
                            break;
                        default:
                            throw new NotImplementedException(
                                    StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                                            new Object[]{sourceFormat, destinationFormat}));
                    }
                }
            }
        } else {
            // Reached for any source format type other than 0 through 5.
            throw new NotImplementedException(
                    StringFormatter.format("Cannot perform conversion from{0} to {1} format.",
                            new Object[]{sourceFormat, destinationFormat}));
        }

        // Every successful path returns a newly built converter, and each converter holds its own
        // copy of the source rectangle.
        return converter;
    }

    /**
     * Under palette type 1, requires a palette on every side of 8 bits or less, then compares the
     * palettes entry by entry. Under any other palette type, palettes are ignored: the result is
     * equal depths and a palette type other than 2. For example, palette type 0 with 8 to 8 bits
     * returns true without reading either palette.
     */
    private static boolean isPaletteCompatible(
            RenderCallback source,
            RenderCallback target,
            int paletteType,
            int sourceBitsPerPixel,
            int destinationBitsPerPixel) {
        if (paletteType == 1) {
            // The null checks run before any comparison, so one missing palette throws even when
            // the depths differ.
            if (sourceBitsPerPixel <= 8 && source == null) {
                throw new ArgumentNullException("sourcePalette",
                        "The source palette must exist for bits count <= 8.");
            }
            if (destinationBitsPerPixel <= 8 && target == null) {
                throw new ArgumentNullException("destinationColorPalette",
                        "The destination palette must exist for bits count <= 8.");
            }
            return isIdentityPalette(source, target, sourceBitsPerPixel, destinationBitsPerPixel);
        }

        // Palette type 2 never counts as compatible, so it never yields an IdentityConverter on
        // the non-color-converter path.
        return sourceBitsPerPixel == destinationBitsPerPixel && paletteType != 2;
    }

    /**
     * Treats two palettes as identical when every source entry maps back to its own index in the
     * destination palette. Depth mismatches fail, and depths over 8 bits pass without looking at
     * the palettes.
     */
    private static boolean isIdentityPalette(
            RenderCallback sourceColorPalette,
            RenderCallback destinationColorPalette,
            int sourceBpp,
            int destBpp) {
        if (sourceBpp != destBpp) {
            return false;
        }

        if (sourceBpp > 8) {
            return true;
        }

        // When TypeUtils.referenceEquals reports the two palettes as the same, the entry
        // comparison is skipped.
        if (TypeUtils.referenceEquals(sourceColorPalette, destinationColorPalette)) {
            return true;
        }

        boolean result = true;
        // Both palettes are non-null here, because depths are equal and at most 8, and
        // isPaletteCompatible rejected nulls for such depths.
        int[] sourceColors = sourceColorPalette.getEntries();
        int[] destinationColors = destinationColorPalette.getEntries();

        // The usable entry count is the smaller of the stored entries and 2 to the power of the
        // depth. For example, a 4-bit palette with 20 entries counts 16, and an 8-bit palette with
        // 100 entries counts 100.
        int sourceBpp2 = MathUtils.min(sourceColors.length, (int) MathUtils.pow(2.0, sourceBpp));
        int destinationBpp = MathUtils.min(destinationColors.length, (int) MathUtils.pow(2.0, destBpp));

        // The destination must offer at least as many usable entries as the source; otherwise, the
        // result is false.
        if (destinationBpp >= sourceBpp2) {
            int sourceColorsCount = MathUtils.min(sourceBpp2, destinationBpp);
            for (int i = 0; i < sourceColorsCount; i++) {
                // For example, source entries [A, B] with destination [B, A] give getIndex(A) = 1,
                // which is not 0, so the palettes are not identical.
                if (destinationColorPalette.getIndex(sourceColors[i]) != i) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }

        return result;
    }
}
