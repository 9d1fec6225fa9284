/*
 * Chooses and builds the ColorConverter for a pair of source and destination ColorModel2 values.
 * create first prefers a caller-supplied BlockTransform in conversion mode 2. Next it takes a
 * plain byte copy when the color types match and isDirectCopy agrees. Otherwise it branches on the
 * source color type, then on the destination color type and bits per pixel, to one specific
 * converter class. isDirectCopy and palettesMatch decide whether data can be copied unchanged,
 * comparing only bit depths outside mode 1 and palettes in mode 1. Pairs that no branch accepts
 * end in NotSupportedException2, and a fallback index too large for a small destination depth ends
 * in ArgumentOutOfRangeException2.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.bundled.media.core.drawing.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.bundled.media.core.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.bundled.media.core.drawing.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.BlockTransform;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.PlaneFiller;

public class PixelConverterFactory {
    /**
     * Builds a new converter on every call and keeps no state of its own. The tests are ordered
     * and the first match wins, so a new pairing must go before any broader test that would
     * already catch it. planeFiller reaches only the three converters that take both palettes and
     * conversionMode. Palettes and fallbackIndex go only to the palette-style converters, while
     * the rest get just the geometry and the models.
     */
    public static ColorConverter create(int width, int height, int stride, PixelSource sourcePalette, ColorModel2 sourceModel, ColorModel3 format, PixelSource destinationColorPalette, ColorModel2 destinationModel, int destinationStride, int conversionMode, PlaneFiller planeFiller, BlockTransform customConverter, int fallbackIndex) {
        // Both depths are read once here and reused by the direct-copy checks and by the source
        // type 1 branch.
        int sourceBitsPerPixel = sourceModel.getBitsPerPixel();
        int destinationBitsPerPixel = destinationModel.getBitsPerPixel();
        ColorConverter colorConverter;
        // Mode 2 with a custom transform wins over every other test, even when a byte copy would
        // be possible. Mode 2 without one falls through, and isDirectCopy then reports false for
        // it, so a real converter must be found below.
        if (conversionMode == 2 && customConverter != null) {
            colorConverter = new CustomColorPixelConverter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, customConverter);
        } else if (sourceModel.getColorType() == destinationModel.getColorType() && isDirectCopy(sourcePalette, destinationColorPalette, conversionMode, sourceBitsPerPixel, destinationBitsPerPixel)) {
            colorConverter = new DirectCopyPixelConverter(width, height, stride, format.copy(), destinationStride, sourceModel);
        } else if (sourceModel.getColorType() == 0) {
            if (destinationModel.getColorType() == 4) {
                colorConverter = new CmykToRgbConverterPlaceholder(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 0 && destinationModel.getBitsPerPixel() == 16) {
                colorConverter = new Type0ToType0Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 3 && sourceModel.getBitsPerPixel() == 8) {
                colorConverter = new Type0Bits8ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getBitsPerPixel() == 24 && (destinationModel.getColorType() == 1 || destinationModel.getColorType() == 2) && sourceModel.getBitsPerPixel() == 8) {
                colorConverter = new Type0Bits8ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getBitsPerPixel() == 32 && destinationModel.getColorType() == 1 && sourceModel.getBitsPerPixel() == 8) {
                colorConverter = new Type0Bits8ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 2 && destinationModel.getBitsPerPixel() == 32 && sourceModel.getBitsPerPixel() == 8) {
                colorConverter = new Type0Bits8ToType2Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (sourceModel.getBitsPerPixel() == 16) {
                if (destinationModel.getColorType() == 3) {
                    colorConverter = new Type0Bits16ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                } else if (destinationModel.getBitsPerPixel() == 24 && destinationModel.getColorType() == 1) {
                    colorConverter = new Type0Bits16ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                } else if (destinationModel.getBitsPerPixel() == 32 && destinationModel.getColorType() == 1) {
                    colorConverter = new Type0Bits16ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                } else if (destinationModel.getBitsPerPixel() == 16 && destinationModel.getColorType() == 1) {
                    colorConverter = new Type0Bits16ToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                } else if (destinationModel.getColorType() == 2 && destinationModel.getBitsPerPixel() == 32) {
                    colorConverter = new Type0Bits16ToType2Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                } else if (destinationModel.getColorType() == 2 && destinationModel.getBitsPerPixel() == 24) {
                    colorConverter = new Type0Bits16ToType2Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                } else if (destinationModel.getBitsPerPixel() == 8) {
                    colorConverter = new Type0Bits16ToBits8Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                } else {
                    throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                }
            } else {
                // Source depths other than 8 and 16 that nothing above matched are rejected. For
                // example, a 4-bit source going to a type 1, 24-bit destination fails every
                // earlier test and lands here.
                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
            }
        } else if (sourceModel.getColorType() == 3) {
            if (destinationModel.getBitsPerPixel() == 24 && destinationModel.getColorType() == 2) {
                colorConverter = new Type3ToType2Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getBitsPerPixel() == 32 && destinationModel.getColorType() == 2) {
                colorConverter = new Type3ToType2Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getBitsPerPixel() == 24 && destinationModel.getColorType() == 1) {
                colorConverter = new Type3ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getBitsPerPixel() == 16 && destinationModel.getColorType() == 1) {
                colorConverter = new Type3ToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getBitsPerPixel() == 32 && destinationModel.getColorType() == 1) {
                colorConverter = new Type3ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 4) {
                colorConverter = new Type3ToType4Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 0 && destinationModel.getBitsPerPixel() == 8) {
                colorConverter = new Type3ToType0Bits8Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 0 && destinationModel.getBitsPerPixel() == 16) {
                colorConverter = new Type3ToType0Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getBitsPerPixel() == 8) {
                colorConverter = new Type3ToPaletteConverter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, destinationColorPalette, fallbackIndex);
            } else {
                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
            }
        } else if (sourceModel.getColorType() == 4) {
            if (destinationModel.getColorType() == 1 && destinationModel.getBitsPerPixel() == 24) {
                colorConverter = new Type4ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 1 && destinationModel.getBitsPerPixel() == 16) {
                colorConverter = new Type4ToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 1 && destinationModel.getBitsPerPixel() == 32) {
                colorConverter = new Type4ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 2 && destinationModel.getBitsPerPixel() == 32) {
                colorConverter = new Type4ToType2Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 2 && destinationModel.getBitsPerPixel() == 24) {
                colorConverter = new Type4ToType2Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 0 && destinationModel.getBitsPerPixel() == 16) {
                colorConverter = new Type4ToType0Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 0 && destinationModel.getBitsPerPixel() == 8) {
                colorConverter = new Type4ToType0Bits8Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else if (destinationModel.getColorType() == 3) {
                colorConverter = new Type4ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else {
                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
            }
        } else if (sourceModel.getColorType() == 0) {
            if (!((destinationModel.getColorType() == 1 || destinationModel.getColorType() == 2) && destinationModel.getBitsPerPixel() == 24)) {
                if (!((destinationModel.getColorType() == 1 || destinationModel.getColorType() == 2) && destinationModel.getBitsPerPixel() == 32)) {
                    if (destinationModel.getColorType() == 3) {
                        colorConverter = new Type0Bits8ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                    } else {
                        throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                    }
                } else {
                    colorConverter = new Type0Bits8ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                }
            } else {
                colorConverter = new Type0Bits8ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            }
        } else if (sourceModel.getColorType() == 5) {
            if (destinationModel.getColorType() == 4) {
                colorConverter = new Type5ToType4Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
            } else {
                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
            }
        } else if (sourceModel.getColorType() == 2) {
            // Only 24-bit and 32-bit sources are handled. Each then switches on the destination
            // color type and, for types 0, 1 and 2, on the destination depth.
            int sourceDepth = sourceModel.getBitsPerPixel();
            if (sourceDepth == 24) {
                switch (destinationModel.getColorType()) {
                    case 0:
                        switch (destinationModel.getBitsPerPixel()) {
                            case 8:
                                colorConverter = new Type2Bits24ToType0Bits8Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 16:
                                colorConverter = new Type2Bits24ToType0Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            default:
                                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                        break;
                    case 1:
                        switch (destinationModel.getBitsPerPixel()) {
                            case 16:
                                colorConverter = new Type2Bits24ToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 24:
                                colorConverter = new Type2Bits24ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 32:
                                colorConverter = new Type2Bits24ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            default:
                                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                        break;
                    // A same-type pair arrives here only when no direct copy was chosen, for
                    // example mode 2 without a custom transform. In that case a 24 to 24-bit
                    // request falls to the throw.
                    case 2:
                        if (destinationModel.getBitsPerPixel() == 32) {
                            colorConverter = new Type2Bits24ToType2Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                        } else {
                            throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                        break;
                    // Destination types 3 and 4 are accepted at any destination depth.
                    case 3:
                        colorConverter = new Type2Bits24ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                        break;
                    case 4:
                        colorConverter = new Type2Bits24ToType4Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                        break;
                    default:
                        throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                }
            } else if (sourceDepth == 32) {
                switch (destinationModel.getColorType()) {
                    case 0:
                        switch (destinationModel.getBitsPerPixel()) {
                            case 8:
                                colorConverter = new Type2Bits32ToType0Bits8Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 16:
                                colorConverter = new Type2Bits32ToType0Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            default:
                                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                        break;
                    case 1:
                        switch (destinationModel.getBitsPerPixel()) {
                            // Only the 32-bit source offers an 8-bit type 1 destination, which
                            // uses the destination palette and fallbackIndex.
                            case 8:
                                colorConverter = new Type2Bits32ToPaletteConverter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, destinationColorPalette, fallbackIndex);
                                break;
                            case 16:
                                colorConverter = new Type2Bits32ToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 24:
                                colorConverter = new Type2Bits32ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 32:
                                colorConverter = new Type2Bits32ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            default:
                                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                        break;
                    case 2:
                        // Here a 32 to 32-bit same-type request, reached only when no direct copy
                        // was chosen, is rejected.
                        if (destinationModel.getBitsPerPixel() == 24) {
                            colorConverter = new Type2Bits32ToType2Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                        } else {
                            throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                        break;
                    case 3:
                        colorConverter = new Type2Bits32ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                        break;
                    case 4:
                        colorConverter = new Type2Bits32ToType4Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                        break;
                    default:
                        throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                }
            } else {
                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
            }
        } else if (sourceModel.getColorType() == 1) {
            // isDirectCopy is evaluated again here, now whatever the destination type, because it
            // is the first operand. In mode 1, a source or destination of 8 bits or fewer without
            // its palette therefore throws ArgumentNullException2 even when the color types
            // differ.
            if (!isDirectCopy(sourcePalette, destinationColorPalette, conversionMode, sourceBitsPerPixel, destinationBitsPerPixel) || destinationModel.getColorType() != 1) {
                // This check runs before any converter is built, whatever the source depth. In
                // modes other than 2 with a destination of 8 bits or fewer, fallbackIndex must be
                // below 2 to the destination depth. For example, a 4-bit destination allows up to
                // 15, and 16 throws.
                if (conversionMode != 2 && destinationBitsPerPixel <= 8 && fallbackIndex >= ((int) MathHelper.pow(2.0d, (double) destinationBitsPerPixel))) {
                    throw new ArgumentOutOfRangeException2("fallbackIndex", StringUtils.concat(new Object[]{"Cannot use fallback index since the index value is out of range for the ", destinationModel, " format."}));
                } else if (sourceBitsPerPixel == 16) {
                    if (destinationBitsPerPixel <= 8) {
                        colorConverter = new Type1Bits16ToPaletteConverter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, destinationColorPalette, fallbackIndex);
                    } else if (destinationBitsPerPixel == 24) {
                        colorConverter = new Type1Bits16ToBits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                    } else {
                        colorConverter = new Type1Bits16ToBits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                    }
                } else if (sourceBitsPerPixel == 24) {
                    if (destinationBitsPerPixel <= 8 && destinationModel.getColorType() == 1) {
                        colorConverter = new Type1Bits24ToPaletteConverter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, destinationColorPalette, fallbackIndex);
                    } else if (destinationBitsPerPixel == 16 && destinationModel.getColorType() == 1) {
                        colorConverter = new Type1Bits24ToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                    } else if (destinationBitsPerPixel == 32 && destinationModel.getColorType() == 1) {
                        colorConverter = new Type1Bits24ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                    } else {
                        switch (destinationModel.getColorType()) {
                            // A type 0 destination is accepted at any depth.
                            case 0:
                                colorConverter = new Type1Bits24ToType0Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 2:
                                if (destinationModel.getBitsPerPixel() == 24) {
                                    colorConverter = new Type1Bits24ToType2Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                } else if (destinationModel.getBitsPerPixel() == 32) {
                                    colorConverter = new Type1Bits24ToType2Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                } else {
                                    throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                                }
                                break;
                            case 3:
                                colorConverter = new Type1Bits24ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 4:
                                colorConverter = new Type1Bits24ToType4Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            default:
                                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                    }
                } else if (sourceBitsPerPixel == 32) {
                    if (destinationBitsPerPixel <= 8 && destinationModel.getColorType() == 1) {
                        colorConverter = new Type1Bits32ToPaletteConverter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, destinationColorPalette, fallbackIndex);
                    } else if (destinationBitsPerPixel == 16 && destinationModel.getColorType() == 1) {
                        colorConverter = new Type1Bits32ToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                    } else if (destinationBitsPerPixel == 24 && destinationModel.getColorType() == 1) {
                        colorConverter = new Type1Bits32ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                    } else {
                        switch (destinationModel.getColorType()) {
                            case 0:
                                colorConverter = new Type1Bits32ToType0Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 2:
                                if (destinationModel.getBitsPerPixel() == 24) {
                                    colorConverter = new Type2Bits32ToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                } else if (destinationModel.getBitsPerPixel() == 32) {
                                    colorConverter = new Type2Bits32ToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                } else {
                                    throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                                }
                                break;
                            case 3:
                                colorConverter = new Type1Bits32ToType3Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            case 4:
                                colorConverter = new Type1Bits32ToType4Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride);
                                break;
                            default:
                                throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                        }
                    }
                } else if (sourceBitsPerPixel == destinationBitsPerPixel) {
                    colorConverter = new PaletteSameBitsConverter(width, height, stride, sourcePalette, sourceModel, format.copy(), destinationStride, destinationColorPalette, conversionMode, planeFiller, fallbackIndex);
                } else if (sourceBitsPerPixel > destinationBitsPerPixel) {
                    colorConverter = new PaletteNarrowingConverter(width, height, stride, sourcePalette, sourceModel, format.copy(), destinationStride, destinationColorPalette, destinationModel, conversionMode, planeFiller, fallbackIndex);
                } else if (sourceBitsPerPixel <= 8 && destinationBitsPerPixel <= 8) {
                    colorConverter = new PaletteWideningConverter(width, height, stride, sourcePalette, sourceModel, format.copy(), destinationStride, destinationColorPalette, destinationModel, conversionMode, planeFiller, fallbackIndex);
                } else if (destinationBitsPerPixel == 16) {
                    switch (destinationModel.getColorType()) {
                        case 0:
                            colorConverter = new PaletteToType0Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, sourcePalette);
                            break;
                        case 1:
                            colorConverter = new PaletteToType1Bits16Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, sourcePalette);
                            break;
                        default:
                            throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                    }
                } else if (destinationBitsPerPixel == 24) {
                    // At 24 bits destination types 1 and 2 are accepted.
                    switch (destinationModel.getColorType()) {
                        case 1:
                            colorConverter = new PaletteToType1Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, sourcePalette);
                            break;
                        case 2:
                            colorConverter = new PaletteToType2Bits24Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, sourcePalette);
                            break;
                        default:
                            throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                    }
                } else {
                    // Any other destination depth above 8, such as 32, accepts types 1 and 2.
                    switch (destinationModel.getColorType()) {
                        case 1:
                            colorConverter = new PaletteToType1Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, sourcePalette);
                            break;
                        case 2:
                            colorConverter = new PaletteToType2Bits32Converter(width, height, stride, sourceModel, format.copy(), destinationModel, destinationStride, sourcePalette);
                            break;
                        default:
                            throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
                    }
                }
            } else {
                colorConverter = new DirectCopyPixelConverter(width, height, stride, format.copy(), destinationStride, sourceModel);
            }
        } else {
            // Source color types outside 0 to 5 are rejected.
            throw new NotSupportedException2(StringUtils.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceModel, destinationModel}));
        }
        return colorConverter;
    }

    // Mode 1 compares palettes, which must be present for indexed formats; other modes compare only the bit depth.
    private static boolean isDirectCopy(PixelSource sourcePalette, PixelSource destinationColorPalette, int conversionMode, int sourceBitsPerPixel, int destinationBitsPerPixel) {
        // Outside mode 1 only the depths are compared and the palettes are ignored. Mode 2 never
        // counts as a direct copy, so a mode 2 request without a custom transform always needs a
        // real converter.
        if (conversionMode != 1) {
            return sourceBitsPerPixel == destinationBitsPerPixel && conversionMode != 2;
        } else {
            // In mode 1 the source palette is required at 8 bits or fewer, and for deeper sources
            // it may be null.
            if (sourceBitsPerPixel <= 8 && sourcePalette == null) {
                throw new ArgumentNullException2("sourcePalette", "The source palette must exist for bits count <= 8.");
            } else if (destinationBitsPerPixel > 8 || destinationColorPalette != null) {
                return palettesMatch(sourcePalette, destinationColorPalette, sourceBitsPerPixel, destinationBitsPerPixel);
            } else {
                throw new ArgumentNullException2("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
            }
        }
    }

    // Indexed data can be copied as is when every source palette entry keeps its index in the destination palette.
    private static boolean palettesMatch(PixelSource sourcePalette, PixelSource destinationColorPalette, int sourceBitsPerPixel, int destinationBitsPerPixel) {
        // Different depths never match. Equal depths above 8 match on that alone, without the
        // palettes being looked at.
        boolean matches = sourceBitsPerPixel == destinationBitsPerPixel;
        if (matches && sourceBitsPerPixel <= 8) {
            // When ObjectUtil.areEqual reports the two palettes equal, the entry-by-entry
            // comparison below is skipped.
            matches = ObjectUtil.areEqual(sourcePalette, destinationColorPalette);
            if (!matches) {
                matches = true;
                int[] sourceColors = sourcePalette.getColors();
                int[] destinationColors = destinationColorPalette.getColors();
                // Entry counts are capped at 2 to the depth, so a 20-color palette at 4 bits
                // counts as 16. Both depths are equal here, so both caps are the same.
                int sourceMaxColors = (int) MathHelper.pow(2.0d, (double) sourceBitsPerPixel);
                int destinationMaxColors = (int) MathHelper.pow(2.0d, (double) destinationBitsPerPixel);
                int sourceCount = MathHelper.min(sourceColors.length, sourceMaxColors);
                int destinationCount = MathHelper.min(destinationColors.length, destinationMaxColors);
                // A destination with fewer usable entries than the source cannot give every source
                // index its own slot, so that case returns false.
                if (destinationCount >= sourceCount) {
                    // Because of the guard above, min always equals sourceCount.
                    int min = MathHelper.min(sourceCount, destinationCount);
                    for (int index = 0; index < min; index++) {
                        // The first source color whose indexOf result in the destination differs
                        // from its own position ends the check with false. For example, with
                        // source colors A and B, a destination whose indexOf(A) is 1 fails at
                        // index 0.
                        if (destinationColorPalette.indexOf(sourceColors[index]) != index) {
                            return false;
                        }
                    }
                    // Every source entry kept its index, and matches is still true here.
                    return matches;
                }
                matches = false;
            }
        }
        return matches;
    }
}
