/*
 * Chooses and prepares a pixel converter for a pair of source and destination pixel formats. A
 * static block fills a table that maps each pair of source and destination color models to an
 * ordered list of entries, each pairing a converter class with a match rule. createConverter first
 * tries a custom converter or a plain copy, then asks findConverter for the first entry whose rule
 * accepts both formats, builds that class reflectively and passes every one of its own arguments
 * to initialize. Registration order inside a list decides priority, and only the static block
 * writes the table.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.libs.imaging.core.ColorModel;
import com.belvovio.signature.internal.libs.imaging.core.ColorPalette;
import com.belvovio.signature.internal.libs.imaging.core.PixelConversionMode;
import com.belvovio.signature.internal.libs.imaging.core.Rectangle;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.libs.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.libs.imaging.core.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.libs.imaging.core.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteMapper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelTransform;
import com.belvovio.signature.internal.libs.imaging.core.engine.maps.LongKeyMap;
import com.belvovio.signature.internal.libs.imaging.core.errors.CoreException;

import java.util.Iterator;

public final class ColorConverterFactory {
    /**
     * Converter registry: maps [srcColorModel, dstColorModel] pairs to candidate converter classes.
     * Entries are iterated in registration order; first compatible match is used.
     * Keyed by (srcModel.ordinal() << 32) | dstModel.ordinal().
     */
    private static final LongKeyMap<ItemList2<ConverterEntry>> converterTable = new LongKeyMap<>();

    static {
        // These three rows come before the 8-bit grayscale rows and land first in their lists. The
        // single-element layout {12} only matches a source of 12 bits per pixel whose channel bits
        // are exactly [12].
        registerByBitLayout(GrayToRgb.class, ColorModel.Grayscale, new int[]{12}, PixelFormat2.getRgb24());
        registerByBitLayout(YCbCrToRgbConverter.class, ColorModel.YCbCr, new int[]{12, 12, 12}, PixelFormat2.getRgb24());
        // RawCopyConverter goes into the list for the Rgb source model and Rgb24's color space.
        // For a source laid out as three 12-bit channels (36 bits per pixel in total), it is
        // chosen ahead of any later entry in that list that would also match.
        registerByBitLayout(RawCopyConverter.class, ColorModel.Rgb, new int[]{12, 12, 12}, PixelFormat2.getRgb24());

        // Grayscale source conversions
        registerByBitLayout(GrayToCmykDouble.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getCmyk());
        registerByBitLayout(GrayToGrayAlpha.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(ByteToFloat.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getGrayscaleFloat32Bpp());
        registerByBitLayout(GrayscaleExpander.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getYCbCr());
        // GrayToRgb is registered for two destination formats. Each call adds a separate entry,
        // possibly to a different list, because the list is picked by the destination format's
        // color space.
        registerByBitLayout(GrayToRgb.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(GrayToRgb.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getRgb24());
        registerByBitLayout(GrayToRgba.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(GrayToRgbaOpaque.class, ColorModel.Grayscale, new int[]{8}, PixelFormat2.getRgba32Bpp());
        // A layout of {8, 8} sums to 16, so these entries need a 16-bit source whose channel bits
        // come as two 8-bit values. A source described as one 16-bit channel, [16], has the right
        // total but fails the per-channel check.
        registerByBitLayout(GrayToYcc.class, ColorModel.Grayscale, new int[]{8, 8}, PixelFormat2.getYCbCr());
        registerByBitLayout(Gray16ToRgb24Converter.class, ColorModel.Grayscale, new int[]{8, 8}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(Gray16ToArgb32Converter.class, ColorModel.Grayscale, new int[]{8, 8}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(Gray16ToRgb565Converter.class, ColorModel.Grayscale, new int[]{8, 8}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(Gray16ToRgba32Converter.class, ColorModel.Grayscale, new int[]{8, 8}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(GrayToRgbConverter.class, ColorModel.Grayscale, new int[]{8, 8}, PixelFormat2.getRgb24());
        registerByBitLayout(ExtractEvenBytes.class, ColorModel.Grayscale, new int[]{8, 8}, PixelFormat2.getGrayscale());
        registerByBitLayout(Int32ToGray8Converter.class, ColorModel.Grayscale, new int[]{32}, PixelFormat2.getGrayscale());
        // {32} means one 32-bit channel. The same converter class on two rows just adds two
        // entries, one for each destination format.
        registerByBitLayout(Int32ToRgb24Converter.class, ColorModel.Grayscale, new int[]{32}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(Int32ToRgb24Converter.class, ColorModel.Grayscale, new int[]{32}, PixelFormat2.getRgb24());
        registerByBitLayout(Int32ToRgba32Converter.class, ColorModel.Grayscale, new int[]{32}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(Int32ToRgba32Converter.class, ColorModel.Grayscale, new int[]{32}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(Rgba32ToGrayAlphaConverter2.class, ColorModel.Grayscale, new int[]{32}, PixelFormat2.getCmyk());
        registerByBitLayout(Int32ToYuvConverter.class, ColorModel.Grayscale, new int[]{32}, PixelFormat2.getYCbCr());

        // YCbCr source conversions
        registerByFormat(YCbCrToRgbConverter.class, ColorModel.YCbCr, PixelFormat2.getRgb24());
        // registerByFormat entries never look at the source layout. Any YCbCr source is accepted
        // as long as the destination's color space and bits per pixel equal those of the given
        // format.
        registerByFormat(YcckToCmykLut.class, ColorModel.YCbCr, PixelFormat2.getRgba32Bpp());
        registerByFormat(YcbcrToBgrConverter.class, ColorModel.YCbCr, PixelFormat2.getRgb24Bpp());
        registerByFormat(YcbcrToRgb555Converter.class, ColorModel.YCbCr, PixelFormat2.getRgb16Bpp555());
        registerByFormat(YcckToCmyk.class, ColorModel.YCbCr, PixelFormat2.getRgb32Bpp());
        registerByFormat(YcckToCmykFloat.class, ColorModel.YCbCr, PixelFormat2.getCmyk());
        registerByFormat(Rgb24ToGrayConverter.class, ColorModel.YCbCr, PixelFormat2.getGrayscale());
        registerByFormat(GrayToGrayAlphaConverter.class, ColorModel.YCbCr, PixelFormat2.getGrayscaleAlpha16Bpp());

        // YCbCr to 8-bit destinations of each color model
        registerByBitCount(IndexedPaletteConverter.class, ColorModel.YCbCr, ColorModel.Rgb, 8);
        // registerByBitCount entries accept any destination in the stated color model with exactly
        // 8 bits per pixel. They are appended after the registerByFormat rows above, so where both
        // kinds land in the same list, the format entries are tried first.
        registerByBitCount(IndexedPaletteConverter.class, ColorModel.YCbCr, ColorModel.Bgr, 8);
        registerByBitCount(IndexedPaletteConverter.class, ColorModel.YCbCr, ColorModel.Cmyk, 8);
        registerByBitCount(IndexedPaletteConverter.class, ColorModel.YCbCr, ColorModel.Grayscale, 8);
        registerByBitCount(IndexedPaletteConverter.class, ColorModel.YCbCr, ColorModel.YCbCr, 8);
        registerByBitCount(IndexedPaletteConverter.class, ColorModel.YCbCr, ColorModel.Ycck, 8);

        // Cmyk source conversions
        registerByBitLayout(InvertedToBgrConverter.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb24Bpp());
        // These rows key on the Cmyk source model but demand a 32-bit source split into four 8-bit
        // channels. A Cmyk source with any other layout matches none of them.
        registerByBitLayout(InvertedRgbToGray16Converter.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(InvertedToBgraConverter.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(InvertedToRgbaConverter.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(InvertedToRgbConverter.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb24());
        registerByBitLayout(CmykToGray.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(InvertedRgbToGrayConverter.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getGrayscale());
        registerByBitLayout(InvertedCmykToRgbConverter.class, ColorModel.Cmyk, new int[]{8, 8, 8, 8}, PixelFormat2.getYCbCr());

        // Ycck to Cmyk
        registerByColorType(YcckToRgbConverter.class, ColorModel.Ycck, ColorModel.Cmyk);

        // Rgb source conversions
        registerByBitLayout(Rgb24ToRgb16Converter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getRgb16Bpp555());
        // Each 16-bit source converter is registered twice to cover both packings. {5, 5, 5, 1}
        // has four channel counts and {5, 6, 5} has three, so a source described by one can never
        // match the other, even though both total 16 bits.
        registerByBitLayout(Rgb16ToRgb24Converter.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getRgb24());
        registerByBitLayout(Rgb16ToRgb24Converter.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getRgb24());
        registerByBitLayout(BgrSwapConverter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(Bgr24ToBgra32Converter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(Rgb24ToRgba32Converter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(CmykToRgb24Converter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getCmyk());
        registerByBitLayout(BgrToGray8Converter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getGrayscale());
        registerByBitLayout(BgrToGray32Converter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(Rgb24ToGrayscaleFloatConverter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getGrayscaleFloat32Bpp());
        registerByBitLayout(Rgb24ToYccConverter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getYCbCr());
        registerByBitLayout(PaletteDitherConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(Rgb555Packer.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(BgraToRgbConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(BgraChannelSwapConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(BgraToBgrConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb24());
        registerByBitLayout(CmykToRgbConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getCmyk());
        registerByBitLayout(Rgba32ToGrayConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getGrayscale());
        registerByBitLayout(Rgba32ToGrayAlphaConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(GrayscaleConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getGrayscaleFloat32Bpp());
        registerByBitLayout(RgbToYcbcrConverter.class, ColorModel.Rgb, new int[]{8, 8, 8, 8}, PixelFormat2.getYCbCr());

        // Bgr source conversions
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(Rgb16PaletteIndexer.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(Rgb16ToBgr24Converter.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(Rgb16ToBgr24Converter.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(Rgb16ToRgba32Converter.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(Rgb16ToRgba32Converter.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(Rgb16RowDecoder.class, ColorModel.Bgr, new int[]{5, 5, 5, 1}, PixelFormat2.getCmyk());
        registerByBitLayout(Rgb16RowDecoder.class, ColorModel.Bgr, new int[]{5, 6, 5}, PixelFormat2.getCmyk());
        registerByBitLayout(Rgb24PaletteIndexer.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(Rgb24PaletteIndexer.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(Rgb24PaletteIndexer.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(Rgb24PaletteIndexer.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(Rgb16Packer.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(Rgb24ToRgba32.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(YcbcrToRgb.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getYCbCr());
        registerByBitLayout(RgbToGray8Converter.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getCmyk());
        registerByBitLayout(BgrToGrayscaleFloatConverter.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getGrayscale());
        registerByBitLayout(ReverseBgr24.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getGrayscaleFloat32Bpp());
        registerByBitLayout(Bgr24ToRgba32.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgb24());
        registerByBitLayout(Bgr24ToRgbaConverter.class, ColorModel.Bgr, new int[]{8, 8, 8}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(IndexedPackConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(IndexedPackConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(IndexedPackConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(IndexedPackConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(Rgb555Converter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(RgbCopyConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(LookupConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getYCbCr());
        registerByBitLayout(RgbToGray8Converter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getCmyk());
        registerByBitLayout(RgbToGrayConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getGrayscale());
        registerByBitLayout(RgbToGray.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getGrayscaleFloat32Bpp());
        registerByBitLayout(BgraToRgbConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgb24());
        registerByBitLayout(BgraChannelSwapConverter.class, ColorModel.Bgr, new int[]{8, 8, 8, 8}, PixelFormat2.getRgba32Bpp());
        // Single-element layouts {1}, {2}, {4} and {8} take sources with one channel of that many
        // bits. Across the following rows, each layout is paired with each of the indexed
        // destination formats.
        registerByBitLayout(PaletteRemapConverter.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(PaletteRemapConverter.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(PaletteRemapConverter.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(PaletteRemapConverter.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(PackedPaletteBitConverter.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(PackedPaletteBitConverter.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(PackedPaletteBitConverter.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(PackedPaletteBitConverter.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(PackedPaletteBitConverter.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(PackedPaletteBitConverter.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgbIndexed1Bpp());
        registerByBitLayout(PackedPaletteConverter.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgbIndexed2Bpp());
        registerByBitLayout(PackedPaletteConverter.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(PackedPaletteConverter.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(PackedPaletteConverter.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgbIndexed4Bpp());
        registerByBitLayout(PackedPaletteConverter.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(PackedPaletteConverter.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgbIndexed8Bpp());
        registerByBitLayout(LumaGrayPalette.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(LumaGrayPalette.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(LumaGrayPalette.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(LumaGrayPalette.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getGrayscaleAlpha16Bpp());
        registerByBitLayout(Rgb555Palette.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(Rgb555Palette.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(Rgb555Palette.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(Rgb555Palette.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgb16Bpp555());
        registerByBitLayout(BgrPixelPacker.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(BgrPixelPacker.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(BgrPixelPacker.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(BgrPixelPacker.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgb24Bpp());
        registerByBitLayout(RgbPixelPacker.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgb24());
        registerByBitLayout(RgbPixelPacker.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgb24());
        registerByBitLayout(RgbPixelPacker.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgb24());
        registerByBitLayout(RgbPixelPacker.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgb24());
        registerByBitLayout(ArgbPixelPacker.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(ArgbPixelPacker.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(ArgbPixelPacker.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(ArgbPixelPacker.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgb32Bpp());
        registerByBitLayout(RgbaPixelPacker.class, ColorModel.Bgr, new int[]{1}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(RgbaPixelPacker.class, ColorModel.Bgr, new int[]{2}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(RgbaPixelPacker.class, ColorModel.Bgr, new int[]{4}, PixelFormat2.getRgba32Bpp());
        registerByBitLayout(RgbaPixelPacker.class, ColorModel.Bgr, new int[]{8}, PixelFormat2.getRgba32Bpp());

        registerByBitLayout(RawCopyConverter.class, ColorModel.Rgb, new int[]{8, 8, 8}, PixelFormat2.getRgb24Bpp());
    }

    /**
     * Returns a converter that has already received all fourteen arguments through initialize. It
     * throws NotSupportedException2 when neither a special case nor the registry yields a
     * converter. It throws ArgumentOutOfRangeException2 for a fallback index out of range, and
     * canCopyDirectly may throw ArgumentNullException2 before any converter is chosen.
     */
    public static AbstractColorConverter createConverter(
            int inputWidth,
            int inputHeight,
            int srcLineSize,
            ColorPalette srcPalette,
            PixelFormat2 srcPixelFormat,
            Rectangle srcRegion,
            ColorPalette destPalette,
            PixelFormat2 dstPixelFormat,
            int dstLineSize,
            PixelConversionMode conversionMode,
            ByteMapper pixelMapper,
            PixelTransform pixelTransform,
            int fallbackIndex,
            Object converterRef) {
        // The bit counts feed only the copy and fallback checks. The registry lookup reads bits
        // per pixel from the formats again.
        int srcBitCount = srcPixelFormat.getBitsPerPixel();
        int dstBitCount = dstPixelFormat.getBitsPerPixel();

        // Special cases: custom converter or a direct copy between compatible formats
        AbstractColorConverter converter = null;
        // A custom mode without a pixelTransform does not stop here. canCopyDirectly returns false
        // for that mode and the fallback check is skipped for it, so such a call goes on to the
        // registry lookup.
        if (conversionMode == PixelConversionMode.CustomConverter && pixelTransform != null) {
            converter = new CustomColorConverter();
        } else if (srcPixelFormat.getColorSpace() == dstPixelFormat.getColorSpace()
                && canCopyDirectly(srcPalette, destPalette, conversionMode, srcBitCount, dstBitCount)) {
            // Reached only when both formats share a color space, and canCopyDirectly is evaluated
            // only then. Its null-palette exceptions therefore cannot arise for conversions
            // between different color spaces.
            converter = new PackedCopyConverter();
        } else if (srcPixelFormat.getColorSpace() == ColorModel.Bgr) {
            if (dstPixelFormat.getColorSpace() == ColorModel.Bgr
                    && canCopyDirectly(srcPalette, destPalette, conversionMode, srcBitCount, dstBitCount)) {
                converter = new PackedCopyConverter();
            } else if (conversionMode != PixelConversionMode.CustomConverter
                    && dstBitCount <= 8
                    && fallbackIndex
                    >= (1 << dstBitCount)) {
                // A destination of 8 bits or fewer per pixel can address 1 << dstBitCount values,
                // so fallbackIndex must stay below that. For a 4-bit destination the limit is 16:
                // 15 passes and 16 throws. This check runs only for Bgr sources outside custom
                // mode, and only when no copy converter was chosen.
                throw new ArgumentOutOfRangeException2(
                        "fallbackIndex",
                        StringUtils.concat(new Object[]{"Cannot use fallback index since the index value is out of range for the ",
                                dstPixelFormat, " format."}));
            }
        }

        // Fall through to registry lookup when no special-case matched
        if (converter == null) {
            // converter is still null here in every case except the custom branch and the copy
            // branches, including Bgr sources that passed the fallback check.
            converter = findConverter(srcPixelFormat, dstPixelFormat);
        }

        // findConverter returns null both when no list exists for the color-model pair and when no
        // entry in the list matches.
        if (converter == null) {
            throw new NotSupportedException2(StringUtils.format(
                    "Cannot perform conversion from {0} to {1} format.",
                    new Object[]{srcPixelFormat, dstPixelFormat}));
        }

        // Every branch creates its converter with no arguments, so all per-call settings reach the
        // instance only through this call. It must follow selection and precede the return.
        converter.initialize(inputWidth, inputHeight, srcLineSize, srcPalette, srcPixelFormat,
                srcRegion, destPalette, dstPixelFormat, dstLineSize, conversionMode, pixelMapper,
                pixelTransform, fallbackIndex, converterRef);
        return converter;
    }

    /**
     * Decides whether pixels can be copied without converting. In PaletteConversion mode, each
     * side of 8 bits or fewer must have a palette, and palettesMatch gives the answer. In any
     * other mode the result is true only for equal bit counts outside CustomConverter mode.
     */
    private static boolean canCopyDirectly(
            ColorPalette sourcePalette,
            ColorPalette destinationPalette,
            PixelConversionMode mode,
            int srcBpp,
            int dstBpp) {
        int srcBits = srcBpp;
        int dstBits = dstBpp;
        boolean isCopy;

        // palettesMatch reads the entries of both palettes when the depths are equal and at most 8
        // bits. These checks guarantee both palettes are non-null on that path.
        if (mode == PixelConversionMode.PaletteConversion) {
            if (srcBits <= 8) {
                if (sourcePalette == null) {
                    throw new ArgumentNullException2("sourcePalette",
                            "The source palette must exist for bits count <= 8.");
                }
            }
            if (dstBits <= 8) {
                if (destinationPalette == null) {
                    throw new ArgumentNullException2("destinationColorPalette",
                            "The destination palette must exist for bits count <= 8.");
                }
            }

            isCopy = palettesMatch(sourcePalette, destinationPalette, srcBits, dstBits);
        } else {
            // Example: 24 bits to 24 bits in a mode that is neither palette nor custom gives true.
            // 24 to 32 gives false, whatever the palettes are.
            isCopy = (srcBits == dstBits) && mode != PixelConversionMode.CustomConverter;
        }

        return isCopy;
    }

    /**
     * Unequal depths never match. Above 8 bits, equal depths are enough and the palettes are not
     * consulted. At 8 bits or fewer, the palettes must be equal or must map index for index.
     */
    private static boolean palettesMatch(ColorPalette sourcePalette, ColorPalette destinationPalette,
            int srcBits, int dstBits) {
        boolean isCopy = (srcBits == dstBits);

        if (isCopy && srcBits <= 8) {
            isCopy = ObjectUtil.areEqual(sourcePalette,
                    destinationPalette);

            // Palettes that are not equal can still allow a copy, provided each source color,
            // looked up in the destination, lands on its own index.
            if (!isCopy) {
                isCopy = true;
                int[] srcEntries = sourcePalette.getArgb32Entries();
                int[] dstEntries = destinationPalette.getArgb32Entries();

                // srcBits equals dstBits here, so srcMax and dstMax are equal. Each caps the
                // entries considered at the number of indices that depth can address.
                int srcMax = 1 << srcBits;
                int dstMax = 1 << dstBits;
                // Example at 4 bits: with a 16-entry source palette and a 20-entry destination
                // palette, rangeCount is min(16, 16) = 16 and destBound is min(20, 16) = 16, so 16
                // lookups follow. With only 10 destination entries, destBound is 10 and the copy
                // is refused.
                int rangeCount = MathHelper.min(srcEntries.length, srcMax);
                int destBound = MathHelper.min(dstEntries.length, dstMax);

                // An empty source palette gives rangeCount 0, so the loop is skipped and the
                // palettes count as matching. Because destBound is at least rangeCount here,
                // endIndex always equals rangeCount.
                if (destBound >= rangeCount) {
                    int i = 0;
                    int endIndex = MathHelper.min(rangeCount, destBound);
                    // The CachedPalette is built once per check and then queried for every source
                    // entry in range.
                    CachedPalette cachedPal = new CachedPalette(destinationPalette);

                    while (i < endIndex) {
                        // A source entry whose nearest destination color sits at another index
                        // would change pixel values under a raw copy, so the first such entry ends
                        // the check with false.
                        if (cachedPal.getNearestColorIndex(srcEntries[i]) != i) {
                            isCopy = false;
                            break;
                        }
                        i++;
                    }
                } else {
                    isCopy = false;
                }
            }
        }

        return isCopy;
    }

    /**
     * Gets or creates the mutable converter entry list for the given color model pair.
     */
    private static ItemList2<ConverterEntry> getEntryList(ColorModel srcColorModel,
            ColorModel dstColorModel) {
        // The source ordinal goes in the high 32 bits and the destination ordinal in the low 32.
        // For example, ordinals 2 and 5 give 0x0000000200000005. Ordinals are never negative, so
        // the int does not sign-extend into the high half.
        long key = ((long) srcColorModel.ordinal() << 32) | dstColorModel.ordinal();
        ItemList2 entries;
        // Repeated registrations for one pair add to the same list, so a later row for a pair
        // ranks behind every earlier row for that pair.
        if (converterTable.containsKey(key)) {
            // Returns mutable entry list — registration appends to this same list
            entries = converterTable.get(key);
        } else {
            entries = new ItemList2();
            converterTable.put(key, entries);
        }
        return entries;
    }

    /**
     * ColorTypeEntry accepts any destination whose color space equals dstColorModel. Its list is
     * already keyed by that color space, so it matches every lookup that reaches it.
     */
    private static <T extends AbstractColorConverter> void registerByColorType(
            Class<T> converterClass, ColorModel srcColorModel, ColorModel dstColorModel) {
        getEntryList(srcColorModel, dstColorModel).addItem(
                new ColorTypeEntry<>(converterClass, dstColorModel));
    }

    /**
     * bpp is compared against the destination only. The source format is not checked by this kind
     * of entry.
     */
    private static <T extends AbstractColorConverter> void registerByBitCount(
            Class<T> converterClass, ColorModel srcColorModel, ColorModel dstColorModel, int bpp) {
        getEntryList(srcColorModel, dstColorModel).addItem(new BitCountEntry<>(converterClass, bpp));
    }

    private static <T extends AbstractColorConverter> void registerByFormat(
            Class<T> converterClass, ColorModel srcColorModel, PixelFormat2 dstFormat) {
        getEntryList(srcColorModel, dstFormat.getColorSpace()).addItem(
                new FormatEntry<>(converterClass, dstFormat));
    }

    /**
     * The list is chosen by the destination format's color space. The entry then also demands that
     * format's exact bits per pixel and the given source channel layout.
     */
    private static <T extends AbstractColorConverter> void registerByBitLayout(
            Class<T> converterClass, ColorModel srcColorModel,
            int[] requiredBitLayout, PixelFormat2 dstFormat) {
        getEntryList(srcColorModel, dstFormat.getColorSpace())
                .addItem(new BitLayoutEntry<>(converterClass, dstFormat, requiredBitLayout));
    }

    /**
     * Finds a converter for the given source and destination formats.
     * Uses the converter registry populated at class-load time.
     */
    private static AbstractColorConverter findConverter(PixelFormat2 srcFormat, PixelFormat2 dstFormat) {
        ColorModel srcColorModel = srcFormat.getColorSpace();
        ColorModel dstColorModel = dstFormat.getColorSpace();
        // This is the same key formula as in getEntryList. The two must stay in step, or lookups
        // miss every registration.
        long key = ((long) srcColorModel.ordinal() << 32) | dstColorModel.ordinal();

        AbstractColorConverter result = null;
        if (converterTable.containsKey(key)) {
            ItemList2<ConverterEntry> entries = converterTable.get(key);
            // The iterator walks the list in registration order, and only the first matching entry
            // is instantiated.
            Iterator<ConverterEntry> it = entries.itemIterator();
            try {
                while (it.hasNext()) {
                    ConverterEntry entry = it.next();
                    // createInstance may throw CoreException. The finally block still runs in that
                    // case and releases the iterator.
                    if (entry.matches(srcFormat, dstFormat)) {
                        result = entry.createInstance();
                        break;
                    }
                }
            } finally {
                // The iterator is disposed only when it implements Disposable, on both normal exit
                // and exception.
                if (TypeUtils.isInstanceOf(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }
        }

        return result;
    }

    /**
     * Each subclass pairs a match rule with a converter class. matches receives both formats, but
     * only BitLayoutEntry reads the source.
     */
    private abstract static class ConverterEntry {

        public abstract boolean matches(PixelFormat2 source, PixelFormat2 destination);

        public abstract AbstractColorConverter createInstance();
    }

    /**
     * Matches on the destination's color space alone.
     */
    private static class ColorTypeEntry<T extends AbstractColorConverter> extends ConverterEntry {

        private final ColorModel colorType;
        private Class<T> converterClass;

        public ColorTypeEntry(Class<T> converterClass, ColorModel colorType) {
            super();
            this.converterClass = converterClass;
            this.colorType = colorType;
        }

        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destination) {
            return destination.getColorSpace() == colorType;
        }

        @Override
        public AbstractColorConverter createInstance() {
            try {
                // Class.newInstance runs the converter's no-argument constructor on each lookup,
                // so each call gets its own converter. Any failure, including a missing or
                // inaccessible constructor, is rethrown as a CoreException carrying only the
                // original message.
                return converterClass.newInstance();
            } catch (Exception e) {
                throw new CoreException(e.getMessage());
            }
        }
    }

    /**
     * Matches on the destination's bits per pixel alone, for any destination that reaches its
     * list.
     */
    private static class BitCountEntry<T extends AbstractColorConverter> extends ConverterEntry {

        private final int bitCount;
        private Class<T> converterClass;

        public BitCountEntry(Class<T> converterClass, int bitCount) {
            super();
            this.bitCount = bitCount;
            this.converterClass = converterClass;
        }

        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destination) {
            return destination.getBitsPerPixel() == bitCount;
        }

        @Override
        public AbstractColorConverter createInstance() {
            try {
                return converterClass.newInstance();
            } catch (Exception e) {
                throw new CoreException(e.getMessage());
            }
        }
    }

    /**
     * Matches a destination whose color space and bits per pixel both equal targetFormat's. No
     * other trait of the formats is compared, so two formats that agree on both are treated alike.
     */
    private static class FormatEntry<T extends AbstractColorConverter> extends ConverterEntry {

        private Class<T> converterClass;
        private PixelFormat2 targetFormat;

        public FormatEntry(Class<T> converterClass, PixelFormat2 targetFormat) {
            super();
            this.converterClass = converterClass;
            this.targetFormat = targetFormat;
        }

        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destination) {
            return destination.getColorSpace() == targetFormat.getColorSpace()
                    && destination.getBitsPerPixel() == targetFormat.getBitsPerPixel();
        }

        @Override
        public AbstractColorConverter createInstance() {
            try {
                return converterClass.newInstance();
            } catch (Exception e) {
                throw new CoreException(e.getMessage());
            }
        }
    }

    /**
     * The strictest entry: the destination's color space and depth, the source's total bits and
     * its exact per-channel bit counts must all agree.
     */
    private static class BitLayoutEntry<T extends AbstractColorConverter> extends ConverterEntry {

        private Class<T> converterClass;
        private PixelFormat2 targetFormat;
        private final int[] bitLayout;
        private final int totalBits;

        public BitLayoutEntry(Class<T> converterClass, PixelFormat2 targetFormat,
                int[] bitLayout) {
            super();
            this.converterClass = converterClass;
            this.targetFormat = targetFormat;
            this.bitLayout = bitLayout;
            // totalBits is summed once here, so matches can reject a source with a different
            // bits-per-pixel before reading its channels. For example, {5, 6, 5} gives 16.
            int total = 0;
            for (int b : bitLayout) {
                total += b;
            }
            this.totalBits = total;
        }

        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destination) {
            if (destination.getColorSpace() != targetFormat.getColorSpace()
                    || destination.getBitsPerPixel() != targetFormat.getBitsPerPixel()) {
                return false;
            }
            // Example: layout {8, 8, 8} needs a 24-bit source. A 32-bit source fails here without
            // its channel bits being read.
            if (totalBits != source.getBitsPerPixel()) {
                return false;
            }
            // Channel order matters. A [5, 6, 5] source passes the 16-bit total check against a
            // {5, 5, 6} layout but fails at the second channel.
            return matchesBitLayout(source.getChannelBits());
        }

        @Override
        public AbstractColorConverter createInstance() {
            try {
                return converterClass.newInstance();
            } catch (Exception e) {
                throw new CoreException(e.getMessage());
            }
        }

        /**
         * Compares each channel's bit-count in order against this entry's expected layout.
         */
        private boolean matchesBitLayout(int[] actualLayout) {
            // The length is checked first, so the loop below never indexes past the end of
            // actualLayout.
            if (actualLayout.length != bitLayout.length) {
                return false;
            }
            for (int i = 0; i < bitLayout.length; i++) {
                if (actualLayout[i] != bitLayout[i]) {
                    return false;
                }
            }
            return true;
        }
    }
}
