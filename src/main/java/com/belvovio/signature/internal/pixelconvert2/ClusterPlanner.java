/*
 * Builds the object that converts a rectangle of pixels from one color-space format to another.
 * The choice depends on the two formats, the two palettes and a blending mode flag. The public
 * factory method first honors a caller-supplied custom converter. It then tries a direct copy when
 * both formats share a color model and isDirectCopyAllowed agrees. Otherwise it walks a tree of
 * branches keyed on the source color model, then the target color model and the bit depths of
 * both. isDirectCopyAllowed asks isIndexMatch whether two palettes line up entry by entry, nothing
 * is kept between calls, and each call returns a new converter or throws.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.callbacks.BlendOperation;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Has no fields. Its methods are static and depend only on their arguments.
 */
public class ClusterPlanner {
    // Picks the pixel converter for the given source and target formats.
    public static PixelConverter createConverter(int width, int height, int stride, IndexedPalette sourcePalette, ColorSpaceType sourceFormat, Rectangle2 rectangle, IndexedPalette destinationColorPalette, ColorSpaceType targetColorSpaceType, int destOffset, int forcePaletteBlending, BlendOperation blendOperation, com.belvovio.signature.internal.callbacks.PixelConverter customPixelConverter, int fallbackIndex) {
        // bpsS and bpsD hold the source and target bits per pixel. They are read once from the
        // formats and reused by the direct-copy test and by the branches for source color model 1.
        int bpsS;
        int bpsD;
        PixelConverter pixelConverter;
        bpsD = targetColorSpaceType.getBitsPerPixel();
        bpsS = sourceFormat.getBitsPerPixel();
        // Mode 2 together with a non-null custom converter wins over every other rule, even for
        // identical formats. With mode 2 and a null custom converter, selection falls through.
        // isDirectCopyAllowed then refuses a copy, so mode 2 never yields DirectCopyConverter.
        if (forcePaletteBlending == 2 && customPixelConverter != null) {
            pixelConverter = new ConvertedRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, customPixelConverter);
        } else if (sourceFormat.getColorModel() == targetColorSpaceType.getColorModel() && isDirectCopyAllowed(sourcePalette, destinationColorPalette, forcePaletteBlending, bpsS, bpsD)) {
            // Reached only with equal color models and equal bits per pixel, because every true
            // result of isDirectCopyAllowed needs bpsS == bpsD. The converter therefore gets only
            // the source format and no target format.
            pixelConverter = new DirectCopyConverter(width, height, stride, rectangle.copy(), destOffset, sourceFormat);
        } else if (sourceFormat.getColorModel() == 0) {
            if (targetColorSpaceType.getColorModel() == 4) {
                pixelConverter = new RgbToCmyk(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 0 && targetColorSpaceType.getBitsPerPixel() == 16) {
                pixelConverter = new GrayToGrayAlpha(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 3 && sourceFormat.getBitsPerPixel() == 8) {
                pixelConverter = new GrayToIndexedConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getBitsPerPixel() == 24 && (targetColorSpaceType.getColorModel() == 1 || targetColorSpaceType.getColorModel() == 2) && sourceFormat.getBitsPerPixel() == 8) {
                pixelConverter = new GrayToRgbRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getBitsPerPixel() == 32 && targetColorSpaceType.getColorModel() == 1 && sourceFormat.getBitsPerPixel() == 8) {
                pixelConverter = new GrayToRgb32Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 2 && targetColorSpaceType.getBitsPerPixel() == 32 && sourceFormat.getBitsPerPixel() == 8) {
                pixelConverter = new GrayToRgbaRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (sourceFormat.getBitsPerPixel() == 16) {
                if (targetColorSpaceType.getColorModel() == 3) {
                    pixelConverter = new GrayAlphaToYcbcr(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                } else if (targetColorSpaceType.getBitsPerPixel() == 24 && targetColorSpaceType.getColorModel() == 1) {
                    pixelConverter = new Gray16ToRgb24Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                } else if (targetColorSpaceType.getBitsPerPixel() == 32 && targetColorSpaceType.getColorModel() == 1) {
                    pixelConverter = new Gray8ToBgra32(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                } else if (targetColorSpaceType.getBitsPerPixel() == 16 && targetColorSpaceType.getColorModel() == 1) {
                    pixelConverter = new Gray16ToRgb16Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                } else if (targetColorSpaceType.getColorModel() == 2 && targetColorSpaceType.getBitsPerPixel() == 32) {
                    pixelConverter = new Gray16ToBgra32(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                } else if (targetColorSpaceType.getColorModel() == 2 && targetColorSpaceType.getBitsPerPixel() == 24) {
                    pixelConverter = new Gray16ToRgb24(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                } else if (targetColorSpaceType.getBitsPerPixel() == 8) {
                    pixelConverter = new Rgb16ToGray8(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                } else {
                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                }
            } else {
                // Reached by model-0 sources at depths other than 8 and 16 when no depth-blind
                // test above matched. An 8-bit source whose target matches nothing also ends here.
                // For example, 8 bits to target model 1 at 16 bits fails every test above.
                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
            }
        } else if (sourceFormat.getColorModel() == 3) {
            if (targetColorSpaceType.getBitsPerPixel() == 24 && targetColorSpaceType.getColorModel() == 2) {
                pixelConverter = new YuvConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getBitsPerPixel() == 32 && targetColorSpaceType.getColorModel() == 2) {
                pixelConverter = new YCbCrToRgbRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getBitsPerPixel() == 24 && targetColorSpaceType.getColorModel() == 1) {
                pixelConverter = new YCbCrToRgb24(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getBitsPerPixel() == 16 && targetColorSpaceType.getColorModel() == 1) {
                pixelConverter = new YcckToRgb555Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getBitsPerPixel() == 32 && targetColorSpaceType.getColorModel() == 1) {
                pixelConverter = new YCbCrToRgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 4) {
                pixelConverter = new YcckToCmykConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 0 && targetColorSpaceType.getBitsPerPixel() == 8) {
                pixelConverter = new FirstChannelExtractor(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 0 && targetColorSpaceType.getBitsPerPixel() == 16) {
                pixelConverter = new Rgb24ToGrayAlphaConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getBitsPerPixel() == 8) {
                pixelConverter = new IndexedToIndexed8Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, destinationColorPalette, fallbackIndex);
            } else {
                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
            }
        } else if (sourceFormat.getColorModel() == 4) {
            // Target model 4 has no branch in this block. So a model-4 to model-4 pair that was
            // refused a direct copy at the top throws at the end of the block.
            if (targetColorSpaceType.getColorModel() == 1 && targetColorSpaceType.getBitsPerPixel() == 24) {
                pixelConverter = new CmykToRgbConverter2(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 1 && targetColorSpaceType.getBitsPerPixel() == 16) {
                pixelConverter = new CmykToRgb555Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 1 && targetColorSpaceType.getBitsPerPixel() == 32) {
                pixelConverter = new CmykToRgbaConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 2 && targetColorSpaceType.getBitsPerPixel() == 32) {
                pixelConverter = new CmykToRgb32(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 2 && targetColorSpaceType.getBitsPerPixel() == 24) {
                pixelConverter = new GrayAlphaToRgb24AlphaConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 0 && targetColorSpaceType.getBitsPerPixel() == 16) {
                pixelConverter = new GrayAlphaToGray16Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 0 && targetColorSpaceType.getBitsPerPixel() == 8) {
                pixelConverter = new GrayAlphaToGray8Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 3) {
                pixelConverter = new CmykToRgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else {
                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
            }
        } else if (sourceFormat.getColorModel() == 0) {
            if ((targetColorSpaceType.getColorModel() == 1 || targetColorSpaceType.getColorModel() == 2) && targetColorSpaceType.getBitsPerPixel() == 24) {
                pixelConverter = new GrayToRgbRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if ((targetColorSpaceType.getColorModel() == 1 || targetColorSpaceType.getColorModel() == 2) && targetColorSpaceType.getBitsPerPixel() == 32) {
                pixelConverter = new GrayToRgb32Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else if (targetColorSpaceType.getColorModel() == 3) {
                pixelConverter = new GrayToIndexedConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else {
                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
            }
        } else if (sourceFormat.getColorModel() == 5) {
            if (targetColorSpaceType.getColorModel() == 4) {
                pixelConverter = new CmykToGrayAlphaConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
            } else {
                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
            }
        } else if (sourceFormat.getColorModel() == 2) {
            // Model 2 sources are split by their own depth first. Only 24 and 32 bits have
            // converters, and any other source depth throws at the default.
            switch (sourceFormat.getBitsPerPixel()) {
                case 24:
                    switch (targetColorSpaceType.getColorModel()) {
                        case 1:
                            switch (targetColorSpaceType.getBitsPerPixel()) {
                                case 16:
                                    pixelConverter = new Rgb24ToRgb16Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 24:
                                    pixelConverter = new ReverseRgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 32:
                                    pixelConverter = new BgrToRgbaReverseConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                default:
                                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                            break;
                        // Only a 32-bit target is handled for model 2 to model 2. Equal 24-bit
                        // formats reach this case only when the direct copy was refused, and then
                        // they throw.
                        case 2:
                            // The break inside the if ends the outer case and the else throws, so
                            // neither path falls through into case 3.
                            if (targetColorSpaceType.getBitsPerPixel() == 32) {
                                pixelConverter = new Rgb24ToRgba32Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                break;
                            } else {
                                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                        // Target models 3 and 4 are chosen here without checking the target depth.
                        case 3:
                            pixelConverter = new Rgb24ToIndexedConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                            break;
                        case 4:
                            pixelConverter = new CmykToBgra(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                            break;
                        case 0:
                            switch (targetColorSpaceType.getBitsPerPixel()) {
                                case 8:
                                    pixelConverter = new Rgb24ToGray8Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 16:
                                    pixelConverter = new RgbToGrayRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                default:
                                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                            break;
                        default:
                            throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                    }
                    break;
                // Same layout as the 24-bit block, with an extra 8-bit case for target model 1.
                case 32:
                    switch (targetColorSpaceType.getColorModel()) {
                        case 1:
                            switch (targetColorSpaceType.getBitsPerPixel()) {
                                case 8:
                                    // This is the one target of a 32-bit model-2 source that
                                    // passes the destination palette and fallbackIndex.
                                    pixelConverter = new PackedIndexedRowDefault(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, destinationColorPalette, fallbackIndex);
                                    break;
                                case 16:
                                    pixelConverter = new Rgb32ToRgb16Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 24:
                                    pixelConverter = new BgraToRgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 32:
                                    pixelConverter = new Rgb32ToRgb32Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                default:
                                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                            break;
                        case 2:
                            // As in the 24-bit block, the break ends the outer case and the else
                            // throws, so control cannot reach case 3.
                            if (targetColorSpaceType.getBitsPerPixel() == 24) {
                                pixelConverter = new RgbaToRgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                break;
                            } else {
                                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                        case 3:
                            pixelConverter = new Rgb32ToIndexedConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                            break;
                        case 4:
                            pixelConverter = new CmykToRgba(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                            break;
                        case 0:
                            switch (targetColorSpaceType.getBitsPerPixel()) {
                                case 8:
                                    pixelConverter = new Rgb32ToGray8Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 16:
                                    pixelConverter = new RgbaToGrayAlphaRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                default:
                                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                            break;
                        default:
                            throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                    }
                    break;
                default:
                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
            }
        } else if (sourceFormat.getColorModel() == 1) {
            // Enters the conversion tree when a direct copy is refused or the target model is not
            // 1. For a target of another model this is the first call of isDirectCopyAllowed. So
            // in mode 1 its palette checks can throw here for any target model.
            if (!isDirectCopyAllowed(sourcePalette, destinationColorPalette, forcePaletteBlending, bpsS, bpsD) || targetColorSpaceType.getColorModel() != 1) {
                // When the target depth is 8 bits or less, fallbackIndex must fit in that depth
                // unless mode 2 is set. The power is computed only when bpsD <= 8, so it is at
                // most 256. Example: bpsD 4 gives 16, so fallbackIndex 15 passes and 16 reaches
                // the ArgumentOutOfRangeException2 below. A negative fallbackIndex also passes
                // this test.
                if (forcePaletteBlending == 2 || bpsD > 8 || fallbackIndex < (int) MathUtil.pow(2.0d, bpsD)) {
                    // 16-bit sources pick by target depth alone, in three groups: 8 bits or less,
                    // exactly 24, and every other depth. The last group includes 16 and 32 bits of
                    // any target model.
                    if (bpsS == 16) {
                        if (bpsD <= 8) {
                            pixelConverter = new Rgb16ToIndexedRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, destinationColorPalette, fallbackIndex);
                        } else if (bpsD == 24) {
                            pixelConverter = new Rgb555ToBgr24(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                        } else {
                            pixelConverter = new Rgb555ToBgr32(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                        }
                    } else if (bpsS == 24) {
                        // For 24-bit sources, model-1 targets at 8 bits or less, 16 bits and 32
                        // bits are tried first. Other targets go to the switch on target model,
                        // which has no case 1. So a 24-bit model-1 target whose direct copy was
                        // refused, as in mode 2, throws at the default.
                        if (bpsD <= 8 && targetColorSpaceType.getColorModel() == 1) {
                            pixelConverter = new ThresholdBitConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, destinationColorPalette, fallbackIndex);
                        } else if (bpsD == 16 && targetColorSpaceType.getColorModel() == 1) {
                            pixelConverter = new Rgb24ToRgb16AltConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                        } else if (bpsD == 32 && targetColorSpaceType.getColorModel() == 1) {
                            pixelConverter = new RgbToArgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                        } else {
                            switch (targetColorSpaceType.getColorModel()) {
                                case 2:
                                    if (targetColorSpaceType.getBitsPerPixel() == 24) {
                                        pixelConverter = new Bgr24ToRgb24(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    } else if (targetColorSpaceType.getBitsPerPixel() == 32) {
                                        pixelConverter = new BgrToRgbaConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    } else {
                                        throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                                    }
                                    break;
                                // Target models 4, 3 and 0 are taken here at any target depth.
                                case 4:
                                    pixelConverter = new RgbToCmykConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 3:
                                    pixelConverter = new RgbToYCbCrRow(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 0:
                                    pixelConverter = new RgbToGrayscaleConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                default:
                                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                        }
                    } else if (bpsS == 32) {
                        // Mirrors the 24-bit block, but with 24 bits instead of 32 among the first
                        // model-1 targets.
                        if (bpsD <= 8 && targetColorSpaceType.getColorModel() == 1) {
                            pixelConverter = new Rgb32ToIndexed(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, destinationColorPalette, fallbackIndex);
                        } else if (bpsD == 16 && targetColorSpaceType.getColorModel() == 1) {
                            pixelConverter = new Bgr32ToRgb555(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                        } else if (bpsD == 24 && targetColorSpaceType.getColorModel() == 1) {
                            pixelConverter = new Rgb32ToRgb24(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                        } else {
                            // A 32-bit model-1 target arrives here only with target model 2 or
                            // others, since model 1 at 32 bits has no case and throws at the
                            // default.
                            switch (targetColorSpaceType.getColorModel()) {
                                case 2:
                                    if (targetColorSpaceType.getBitsPerPixel() == 24) {
                                        pixelConverter = new BgraToRgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    } else if (targetColorSpaceType.getBitsPerPixel() == 32) {
                                        pixelConverter = new Rgb32ToRgb32Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    } else {
                                        throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                                    }
                                    break;
                                case 4:
                                    pixelConverter = new Rgb32ToGrayAlphaAltConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 3:
                                    pixelConverter = new RgbToYcbcr(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                case 0:
                                    pixelConverter = new Bgra32ToGray(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset);
                                    break;
                                default:
                                    throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                            }
                        }
                    } else if (bpsS == bpsD) {
                        pixelConverter = new PaletteConverter2(width, height, stride, sourcePalette, sourceFormat, rectangle.copy(), destOffset, destinationColorPalette, forcePaletteBlending, blendOperation, fallbackIndex);
                    } else if (bpsS > bpsD) {
                        pixelConverter = new PackedPaletteRow(width, height, stride, sourcePalette, sourceFormat, rectangle.copy(), destOffset, destinationColorPalette, targetColorSpaceType, forcePaletteBlending, blendOperation, fallbackIndex);
                    } else if (bpsS <= 8 && bpsD <= 8) {
                        pixelConverter = new PaletteRemapConverter(width, height, stride, sourcePalette, sourceFormat, rectangle.copy(), destOffset, destinationColorPalette, targetColorSpaceType, forcePaletteBlending, blendOperation, fallbackIndex);
                    } else if (bpsD == 16) {
                        switch (targetColorSpaceType.getColorModel()) {
                            case 1:
                                pixelConverter = new Rgb16ToIndexedConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, sourcePalette);
                                break;
                            case 0:
                                pixelConverter = new Rgb16ToGray8Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, sourcePalette);
                                break;
                            default:
                                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                        }
                    } else if (bpsD == 24) {
                        // A 24-bit target accepts only target models 1 and 2. Any other model
                        // throws.
                        switch (targetColorSpaceType.getColorModel()) {
                            case 1:
                                pixelConverter = new PaletteLookupConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, sourcePalette);
                                break;
                            case 2:
                                pixelConverter = new PaletteToRgbConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, sourcePalette);
                                break;
                            default:
                                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                        }
                    } else {
                        switch (targetColorSpaceType.getColorModel()) {
                            case 1:
                                pixelConverter = new IndexedSourceToGray8Converter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, sourcePalette);
                                break;
                            case 2:
                                pixelConverter = new IndexedLookupConverter(width, height, stride, sourceFormat, rectangle.copy(), targetColorSpaceType, destOffset, sourcePalette);
                                break;
                            default:
                                throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
                        }
                    }
                } else {
                    // Reached only when mode 2 is off, bpsD is 8 or less, and fallbackIndex is at
                    // least 2 to the power bpsD.
                    throw new ArgumentOutOfRangeException2("fallbackIndex", StringHelper.concat8("Cannot use fallback index since the index value is out of range for the ", targetColorSpaceType, " format."));
                }
            } else {
                pixelConverter = new DirectCopyConverter(width, height, stride, rectangle.copy(), destOffset, sourceFormat);
            }
        } else {
            throw new NotImplementedException2(StringHelper.format("Cannot perform conversion from{0} to {1} format.", sourceFormat, targetColorSpaceType));
        }
        return pixelConverter;
    }

    /**
     * Decides whether pixels can be copied unchanged. In mode 1 it demands palettes: a source of 8
     * bits or less needs sourceColorPalette, and a target of 8 bits or less needs
     * destinationColorPalette. It then delegates to isIndexMatch. In any other mode it decides
     * from depth alone: equal depths give true except in mode 2. Example: 8 and 8 bits outside
     * modes 1 and 2 give true without looking at either palette.
     */
    private static boolean isDirectCopyAllowed(IndexedPalette sourceColorPalette, IndexedPalette destinationColorPalette, int forcePaletteBlending, int bpsS, int bpsD) {
        boolean canIndexMatch;
        if (forcePaletteBlending == 1) {
            // The source check runs first, so when both palettes are missing for small depths the
            // exception names sourcePalette.
            if (bpsS <= 8 && sourceColorPalette == null) {
                throw new ArgumentNullException2("sourcePalette", "The source palette must exist for bits count <= 8.");
            } else if (bpsD > 8 || destinationColorPalette != null) {
                canIndexMatch = isIndexMatch(sourceColorPalette, destinationColorPalette, bpsS, bpsD);
            } else {
                throw new ArgumentNullException2("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
            }
        } else if (bpsS != bpsD || forcePaletteBlending == 2) {
            canIndexMatch = false;
        } else {
            canIndexMatch = true;
        }
        return canIndexMatch;
    }

    // True when the bit depths match and, for paletted depths, every source color keeps its index in the destination palette.
    private static boolean isIndexMatch(IndexedPalette sourceColorPalette, IndexedPalette destinationColorPalette, int bpsS, int bpsD) {
        int[] destIndices;
        int[] srcIndices;
        boolean canBeSubstituted;
        // Unequal depths fail at once. Equal depths above 8 bits pass without looking at either
        // palette.
        canBeSubstituted = bpsS == bpsD;
        if (canBeSubstituted && bpsS <= 8) {
            // When referenceEquals reports both arguments as the same, the entry walk is skipped
            // and the result stays true.
            canBeSubstituted = ObjectTypes.referenceEquals(sourceColorPalette, destinationColorPalette);
            if (!canBeSubstituted) {
                canBeSubstituted = true;
                srcIndices = sourceColorPalette.getIndices();
                destIndices = destinationColorPalette.getIndices();
                // Each entry array is capped at the number of entries its depth can address, 2 to
                // the power of its bits. Entries past that count are ignored. Example: at 1 bit, a
                // 3-entry source array counts as 2.
                int maxCountOfColorsForSrcBpp = (int) MathUtil.pow(2.0d, bpsS);
                int maxCountOfColorsForDestBpp = (int) MathUtil.pow(2.0d, bpsD);
                int lengthS = MathUtil.min(srcIndices.length, maxCountOfColorsForSrcBpp);
                int lengthD = MathUtil.min(destIndices.length, maxCountOfColorsForDestBpp);
                // A destination with fewer usable entries than the source fails outright.
                // Otherwise minLength equals lengthS, so every usable source entry is checked.
                if (lengthD < lengthS) {
                    canBeSubstituted = false;
                } else {
                    int minLength = MathUtil.min(lengthS, lengthD);
                    for (int i = 0; i < minLength; i++) {
                        // Each source entry must be found at the same position in the destination
                        // palette by indexOfValue, and the first mismatch returns false. Example:
                        // source entries a, b and destination entries b, a fail at i = 0, because
                        // indexOfValue(a) is 1.
                        if (destinationColorPalette.indexOfValue(srcIndices[i]) != i) {
                            return false;
                        }
                    }
                }
            }
        }
        return canBeSubstituted;
    }
}
