/*
 * Chooses a PixelConverter for copying a rectangle of pixels from one PixelDataFormat to another,
 * and prepares it. convert first handles two special cases: a caller-supplied color converter, and
 * a plain same-layout copy when the formats and palettes line up. Otherwise it falls back to a
 * static registry. The registry is filled once by the static initializer. It maps a 64-bit key,
 * built from the source and destination pixel-format numbers, to an ordered list of entries, and
 * findConverter instantiates the first entry whose matches test accepts the full formats. Entry
 * kinds differ in strictness: destination format only, destination depth only, format plus depth,
 * or that plus the exact source channel layout. The chosen converter is initialised with every
 * caller argument before being returned, and no match raises NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.IColorConverter;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IIndexedColorConverter;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.Modifier2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class PixelConverters {
    /**
     * The key is (source pixel format << 32) | destination pixel format; for example, source 2 and
     * destination 4 give 0x0000000200000004. Each list keeps registration order, which
     * findConverter relies on because it returns the first matching entry. Only the static
     * initializer adds to this map, through the register methods, so after class loading it is
     * only read.
     */
    private static final Modifier2<List<ConverterEntry>> converters = new Modifier2();

    /**
     * The private constructor keeps this static-only holder from being instantiated, so all access
     * goes through convert.
     */
    private PixelConverters() {
    }

    /**
     * Returns a newly created converter already initialised with every argument. The selection
     * order is: custom color converter, then same-layout copy, then registry lookup. It throws
     * ArgumentOutOfRangeException for a fallback index too large for the destination depth. It
     * throws ArgumentNullException, from isDirectCopy, when conversion type 1 lacks a required
     * palette, and NotImplementedException when no registered entry fits.
     */
    public static PixelConverter convert(int offset, int widthBytes, int rowOffset, IColorPalette sourcePalette, PixelDataFormat srcFormat, Rectangle rectangle, IColorPalette destinationPalette, PixelDataFormat dstFormat, int strideInBytes, int conversionType, IIndexedColorConverter indexedColorConverter, IColorConverter colorConverter, int fallbackIndex, Object opts, int flags) {
        PixelConverter result = null;
        // Depths are read once and reused by the direct-copy, palette and fallback-index checks
        // below.
        int srcBits = srcFormat.getBitsPerPixel();
        int dstBits = dstFormat.getBitsPerPixel();
        // Type 2 routes every pixel through the supplied color converter. Without one, type 2
        // falls through to the checks below, where isDirectCopy always answers false for it.
        if (conversionType == 2 && colorConverter != null) {
            result = new CustomColorConverter();
        } else {
            // isDirectCopy runs only when the pixel-format numbers are equal, because &&
            // short-circuits. Its palette exceptions therefore arise only for matching formats.
            if (srcFormat.getPixelFormat() == dstFormat.getPixelFormat() && isDirectCopy(sourcePalette, destinationPalette, conversionType, srcBits, dstBits)) {
                result = new SameLayoutCopyConverter();
            } else {
                // Only for source pixel format 1 is the fallback index validated before the
                // registry search.
                if (srcFormat.getPixelFormat() == 1) {
                    if (dstFormat.getPixelFormat() == 1 && isDirectCopy(sourcePalette, destinationPalette, conversionType, srcBits, dstBits)) {
                        result = new SameLayoutCopyConverter();
                    } else if (conversionType != 2 && dstBits <= 8 && fallbackIndex >= TypeHelper.toInt(MathUtils.pow(2.0d, dstBits))) {
                        throw new ArgumentOutOfRangeException("fallbackIndex", StringFormatter.concat(new Object[]{"Cannot use fallback index since the index value is out of range for the ", dstFormat, " format."}));
                    }
                }
            }
        }
        // Reached when neither special case produced a converter; the registry is tried next.
        if (result == null) {
            result = findConverter(srcFormat, dstFormat);
        }
        // Also null when the pair has a list but no entry in it matches, for example a source
        // channel layout never registered for that pair.
        if (result == null) {
            throw new NotImplementedException(StringFormatter.format("Cannot perform conversion from {0} to {1} format.", new Object[]{srcFormat, dstFormat}));
        }
        // init gets rectangle.Clone() in place of the caller's rectangle and every other argument
        // as passed. Each call builds a new converter, so one call's init never alters the object
        // returned by another.
        result.init(offset, widthBytes, rowOffset, sourcePalette, srcFormat, rectangle.Clone(), destinationPalette, dstFormat, strideInBytes, conversionType, indexedColorConverter, colorConverter, fallbackIndex, opts, flags);
        return result;
    }

    /**
     * Decides whether pixels may be copied without conversion. Type 1 compares palettes and
     * demands a palette on any side at 8 bits or less. Any other type except 2 needs only equal
     * depths, so two 8-bit layouts with different palettes still count as a copy there. Type 2
     * never does.
     */
    private static boolean isDirectCopy(IColorPalette srcPalette, IColorPalette dstPalette, int conversionType, int srcBits, int dstBits) {
        if (conversionType == 1) {
            // The source is checked first, so when both palettes are missing the error names
            // sourcePalette.
            if (srcBits <= 8 && srcPalette == null) {
                throw new ArgumentNullException("sourcePalette", "The source palette must exist for bits count <= 8.");
            } else if (dstBits <= 8 && dstPalette == null) {
                throw new ArgumentNullException("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
            } else {
                // A palette may still be null here when its depth is above 8. palettesMatch
                // returns on the depth tests before touching palettes in every such case, so it
                // dereferences them only when both depths are equal and at most 8.
                return palettesMatch(srcPalette, dstPalette, srcBits, dstBits);
            }
        } else if (srcBits == dstBits && conversionType != 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Treats palettes as compatible when the depths are equal and one of three things holds: the
     * depth exceeds 8, both are the same object, or every usable source entry resolves to its own
     * index in the destination.
     */
    private static boolean palettesMatch(IColorPalette srcPalette, IColorPalette dstPalette, int srcBits, int dstBits) {
        boolean result = srcBits == dstBits;
        // Different depths never match. Equal depths above 8, such as 24 and 24, match without any
        // palette being read.
        if (!result || srcBits > 8) {
            return result;
        }
        // The same palette object is accepted at once, skipping the nearest-color search.
        boolean result2 = TypeUtils.referenceEquals(srcPalette, dstPalette);
        if (result2) {
            return result2;
        }
        boolean result3 = true;
        int[] srcColors = srcPalette.getArgb32Entries();
        int[] dstColors = dstPalette.getArgb32Entries();
        // Only the first 2^bits entries are addressable. Since the depths are equal here, both
        // limits agree; for example, 4 bits gives 16 even if a palette holds 256 entries.
        int srcCount = TypeHelper.toInt(MathUtils.pow(2.0d, srcBits));
        int dstCount = TypeHelper.toInt(MathUtils.pow(2.0d, dstBits));
        int srcColorCount = MathUtils.min(srcColors.length, srcCount);
        int dstColorCount = MathUtils.min(dstColors.length, dstCount);
        // A destination with fewer usable entries cannot hold every source index. With 2-bit
        // palettes, 4 source entries and 3 destination entries give 3 < 4 and fail.
        if (dstColorCount < srcColorCount) {
            return false;
        }
        // After the check above, this always equals srcColorCount, so every usable source entry is
        // tested.
        int n = MathUtils.min(srcColorCount, dstColorCount);
        // every source color must map to the same index in the destination palette
        CachedColorPalette dstCache = new CachedColorPalette(dstPalette);
        // Stops at the first source entry whose nearest destination index differs. An empty source
        // palette gives n = 0, so the loop is skipped and the palettes match.
        for (int i = 0; i < n; i++) {
            if (dstCache.getNearestColorIndex(srcColors[i]) != i) {
                return false;
            }
        }
        return result3;
    }

    /**
     * Returns the list for a format pair, creating and storing an empty one on first use. Later
     * registrations for the same pair then append to it in order.
     */
    private static List<ConverterEntry> getConverterList(int srcFormat, int dstFormat) {
        // Built the same way as the key in findConverter; the two must agree or registered entries
        // are never found.
        long hash = (((long) srcFormat) << 32) | ((long) dstFormat);
        if (converters.containsKey(hash)) {
            return (List) converters.get(hash);
        }
        List<ConverterEntry> list = new List();
        converters.add(hash, list);
        return list;
    }

    /**
     * The entry tests only the destination pixel format, which already equals the key's lower
     * half. It therefore accepts every request routed to its list, whatever the depths.
     */
    private static <T extends PixelConverter> void registerByPixelFormat(Class<T> converterClass, int srcPixelFormat, int dstPixelFormat) {
        getConverterList(srcPixelFormat, dstPixelFormat).addItem(new PixelFormatConverterEntry(converterClass, dstPixelFormat));
    }

    /**
     * The entry tests only destination bits per pixel, so the source layout is left to the key's
     * source part.
     */
    private static <T extends PixelConverter> void registerByBitsPerPixel(Class<T> converterClass, int srcPixelFormat, int dstPixelFormat, int bitsPerPixel) {
        getConverterList(srcPixelFormat, dstPixelFormat).addItem(new BitsPerPixelConverterEntry(converterClass, bitsPerPixel));
    }

    /**
     * The entry tests destination format and depth but nothing about the source, so it matches any
     * source layout within its pair.
     */
    private static <T extends PixelConverter> void registerByFormat(Class<T> converterClass, int srcPixelFormat, PixelDataFormat dstFormat) {
        getConverterList(srcPixelFormat, dstFormat.getPixelFormat()).addItem(new PixelFormatBitsConverterEntry(converterClass, dstFormat));
    }

    /**
     * This is the strictest kind of entry. Besides destination format and depth, the source's
     * total bits and its per-channel bit list must equal channelBits, element by element.
     */
    private static <T extends PixelConverter> void registerByChannelBits(Class<T> converterClass, int srcPixelFormat, int[] channelBits, PixelDataFormat dstFormat) {
        getConverterList(srcPixelFormat, dstFormat.getPixelFormat()).addItem(new ChannelBitsConverterEntry(converterClass, dstFormat, channelBits));
    }

    /**
     * Scans the pair's list in registration order and returns a new instance from the first
     * matching entry. It returns null when the pair has no list or nothing matches, so earlier
     * registrations win over later ones with overlapping tests.
     */
    private static PixelConverter findConverter(PixelDataFormat srcFormat, PixelDataFormat dstFormat) {
        long key = (((long) srcFormat.getPixelFormat()) << 32) | ((long) dstFormat.getPixelFormat());
        PixelConverter result = null;
        if (converters.containsKey(key)) {
            Iterator iterator = ((List) converters.get(key)).iterator();
            while (iterator.hasNext()) {
                ConverterEntry e = (ConverterEntry) iterator.next();
                // The key narrows only by pixel-format numbers; matches applies the depth and
                // channel tests.
                if (e.matches(srcFormat, dstFormat)) {
                    result = e.createConverter();
                    return result;
                }
            }
        }
        return result;
    }

    static {
        // Registration order is lookup order within each format pair. Channel lists name the
        // source layout exactly: {12} here and {8} further down are separate GrayToRgb entries for
        // source 0 into the same destination.
        registerByChannelBits(GrayToRgb.class, 0, new int[]{12}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(YCbCrConverter.class, 3, new int[]{12, 12, 12}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(RawCopyConverter.class, 2, new int[]{12, 12, 12}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(CmykToRgb.class, 0, new int[]{8}, PixelDataFormat.getCmyk());
        registerByChannelBits(GrayAlphaConverter.class, 0, new int[]{8}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(CustomFormatConverter.class, 0, new int[]{8}, PixelDataFormat.a());
        registerByChannelBits(YCbCrTo8BppConverter.class, 0, new int[]{8}, PixelDataFormat.getYCbCr());
        registerByChannelBits(GrayToRgb.class, 0, new int[]{8}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(GrayToRgb.class, 0, new int[]{8}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(GrayToRgba.class, 0, new int[]{8}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(GrayToRgbOpaque.class, 0, new int[]{8}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(PlanarYCbCrConverter.class, 0, new int[]{8, 8}, PixelDataFormat.getYCbCr());
        registerByChannelBits(Gray8ToRgbConverter.class, 0, new int[]{8, 8}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(Gray16ToRgbaConverter.class, 0, new int[]{8, 8}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(GrayAlpha16ToRgbConverter.class, 0, new int[]{8, 8}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(Gray8ToRgbaConverter.class, 0, new int[]{8, 8}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(GrayAlphaToRgb.class, 0, new int[]{8, 8}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(GrayPlanarConverter.class, 0, new int[]{8, 8}, PixelDataFormat.Grayscale);
        registerByChannelBits(FloatToGrayConverter.class, 0, new int[]{32}, PixelDataFormat.Grayscale);
        registerByChannelBits(FloatToGray8Converter.class, 0, new int[]{32}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(FloatToGray8Converter.class, 0, new int[]{32}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(FloatToGrayAlphaConverter.class, 0, new int[]{32}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(FloatToGrayAlphaConverter.class, 0, new int[]{32}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(FloatToCmykConverter.class, 0, new int[]{32}, PixelDataFormat.getCmyk());
        registerByChannelBits(FloatToYuvConverter.class, 0, new int[]{32}, PixelDataFormat.getYCbCr());
        // From here, source-3 entries match any source layout. For source 3 into Rgb24BppPng, the
        // channel-bits YCbCrConverter entry above is tried first, and this one accepts the
        // remaining source depths.
        registerByFormat(YCbCrConverter.class, 3, PixelDataFormat.getRgb24BppPng());
        registerByFormat(PaletteBgraConverter.class, 3, PixelDataFormat.getRgba32Bpp());
        registerByFormat(YCbCrToRgb24Converter.class, 3, PixelDataFormat.getRgb24Bpp());
        registerByFormat(YCbCrToRgb15Converter.class, 3, PixelDataFormat.getRgb16Bpp555());
        registerByFormat(IndexedLookupConverter.class, 3, PixelDataFormat.getRgb32Bpp());
        registerByFormat(YcckToBgrConverter.class, 3, PixelDataFormat.getCmyk());
        registerByFormat(ChannelPicker.class, 3, PixelDataFormat.Grayscale);
        registerByFormat(GrayAlphaToRgbaConverter.class, 3, PixelDataFormat.getGrayscaleAlpha());
        // For source format 3, an 8-bit destination in any of pixel formats 0 to 5 goes to
        // DitheredPacker, one entry per destination format since each format has its own key.
        registerByBitsPerPixel(DitheredPacker.class, 3, 2, 8);
        registerByBitsPerPixel(DitheredPacker.class, 3, 1, 8);
        registerByBitsPerPixel(DitheredPacker.class, 3, 4, 8);
        registerByBitsPerPixel(DitheredPacker.class, 3, 0, 8);
        registerByBitsPerPixel(DitheredPacker.class, 3, 3, 8);
        registerByBitsPerPixel(DitheredPacker.class, 3, 5, 8);
        // Source format 4 entries require exactly four 8-bit channels, 32 bits in total.
        registerByChannelBits(CmykToBgrConverter.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(Rgb565Converter.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(CmykToBgraConverter.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(InvertedCmykConverter.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(CmykToRgbConverter.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(CmykToGray.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(GrayscaleConverter.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.Grayscale);
        registerByChannelBits(CmykToRgbPaletteConverter.class, 4, new int[]{8, 8, 8, 8}, PixelDataFormat.getYCbCr());
        // This is the only entry for source 5 into destination 4, and it matches whatever the
        // depths on either side.
        registerByPixelFormat(YcckToCmykConverter.class, 5, 4);
        registerByChannelBits(Rgb24ToRgb15Converter.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getRgb16Bpp555());
        // Two 16-bit source layouts share one converter. {5,5,5,1} has four channels and {5,6,5}
        // has three, so channelBitsMatch tells them apart by length although both total 16 bits.
        registerByChannelBits(Rgb16ToRgb24Converter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(Rgb16ToRgb24Converter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(BgrToRgb24.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(RgbToBgraOpaque.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(RgbToRgbaOpaque.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(CmykToRgba32Converter.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getCmyk());
        registerByChannelBits(RgbToGrayConverter.class, 2, new int[]{8, 8, 8}, PixelDataFormat.Grayscale);
        registerByChannelBits(RgbToGrayAlphaConverter.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(LuminanceFloatConverter.class, 2, new int[]{8, 8, 8}, PixelDataFormat.a());
        registerByChannelBits(YCbCrToRgbTable.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getYCbCr());
        // Four-channel sources of format 2 (32 bits) are listed apart from the three-channel ones
        // above, since totalBits must equal the source depth.
        registerByChannelBits(PaletteBitPacker.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(Rgb555Packer.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(BgrReverser.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(RgbaSwapRb.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(RgbDropAlpha.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(RgbToCmyk.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getCmyk());
        registerByChannelBits(RgbToGray.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.Grayscale);
        registerByChannelBits(LumaAlphaConverter.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(RgbToGrayFloat.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.a());
        registerByChannelBits(RgbToYCbCrTable.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.getYCbCr());
        // Each indexed destination depth needs its own entry, because matches compares destination
        // bits per pixel as well as format.
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgbIndexed1Bpp());
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getRgbIndexed1Bpp());
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(IndexedBitPackConverter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(Rgb565ToRgb24Converter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(Rgb565ToRgb24Converter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(Rgb16ToBgra32Converter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(Rgb16ToBgra32Converter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(Rgb16ToRgbaConverter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getCmyk());
        registerByChannelBits(Rgb16ToRgbaConverter.class, 1, new int[]{5, 6, 5}, PixelDataFormat.getCmyk());
        registerByChannelBits(PaletteIndexPacker.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgbIndexed1Bpp());
        registerByChannelBits(PaletteIndexPacker.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(PaletteIndexPacker.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(PaletteIndexPacker.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(Rgb15Packer.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(Rgb24ToRgba.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(YCbCrToRgbPacked.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getYCbCr());
        registerByChannelBits(CmykToArgb.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getCmyk());
        registerByChannelBits(ToGrayscaleInt.class, 1, new int[]{8, 8, 8}, PixelDataFormat.Grayscale);
        registerByChannelBits(ToGrayscaleFloat.class, 1, new int[]{8, 8, 8}, PixelDataFormat.a());
        registerByChannelBits(BgrSwapper.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(RgbToBgraAlpha.class, 1, new int[]{8, 8, 8}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(Argb32PackedPaletteConverter.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgbIndexed1Bpp());
        registerByChannelBits(Argb32PackedPaletteConverter.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(Argb32PackedPaletteConverter.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(Argb32PackedPaletteConverter.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(Argb32ToRgb555Converter.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(Rgba32PassThroughConverter.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(RgbToYCbCrSigned.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getYCbCr());
        registerByChannelBits(CmykToArgb.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getCmyk());
        registerByChannelBits(Argb32GrayscaleConverter.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.Grayscale);
        // Registered for both source formats 2 and 1, since the source pixel format is part of the
        // key.
        registerByChannelBits(GrayscaleToGray16.class, 2, new int[]{8, 8, 8, 8}, PixelDataFormat.Grayscale16);
        registerByChannelBits(GrayscaleToGray16.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.Grayscale16);
        registerByChannelBits(GrayFloatPacker.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.a());
        registerByChannelBits(BgrReverser.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(RgbaSwapRb.class, 1, new int[]{8, 8, 8, 8}, PixelDataFormat.getRgba32Bpp());
        // Single-channel lists such as {4} total 4 bits, so each entry here pairs a source depth
        // with the indexed destination of that same depth.
        registerByChannelBits(PaletteIndexRemapper.class, 1, new int[]{8}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(PaletteIndexRemapper.class, 1, new int[]{4}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(PaletteIndexRemapper.class, 1, new int[]{2}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(PaletteIndexRemapper.class, 1, new int[]{1}, PixelDataFormat.getRgbIndexed1Bpp());
        // Depth-reducing indexed pairs: 8 to 4, 2 or 1; then 4 to 2 or 1; then 2 to 1.
        registerByChannelBits(PackedPaletteConverter.class, 1, new int[]{8}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(PackedPaletteConverter.class, 1, new int[]{8}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(PackedPaletteConverter.class, 1, new int[]{8}, PixelDataFormat.getRgbIndexed1Bpp());
        registerByChannelBits(PackedPaletteConverter.class, 1, new int[]{4}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(PackedPaletteConverter.class, 1, new int[]{4}, PixelDataFormat.getRgbIndexed1Bpp());
        registerByChannelBits(PackedPaletteConverter.class, 1, new int[]{2}, PixelDataFormat.getRgbIndexed1Bpp());
        // Depth-increasing indexed pairs, the reverse of those above: 1 to 2, 4 or 8; 2 to 4 or 8;
        // 4 to 8.
        registerByChannelBits(IndexedPaletteConverter.class, 1, new int[]{1}, PixelDataFormat.getRgbIndexed2Bpp());
        registerByChannelBits(IndexedPaletteConverter.class, 1, new int[]{1}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(IndexedPaletteConverter.class, 1, new int[]{1}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(IndexedPaletteConverter.class, 1, new int[]{2}, PixelDataFormat.getRgbIndexed4Bpp());
        registerByChannelBits(IndexedPaletteConverter.class, 1, new int[]{2}, PixelDataFormat.getRgbIndexed8Bpp());
        registerByChannelBits(IndexedPaletteConverter.class, 1, new int[]{4}, PixelDataFormat.getRgbIndexed8Bpp());
        // One-channel sources of 1, 2, 4 and 8 bits each need a separate entry into the same
        // destination, because totalBits is fixed per entry.
        registerByChannelBits(GrayscalePaletteBuilder.class, 1, new int[]{1}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(GrayscalePaletteBuilder.class, 1, new int[]{2}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(GrayscalePaletteBuilder.class, 1, new int[]{4}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(GrayscalePaletteBuilder.class, 1, new int[]{8}, PixelDataFormat.getGrayscaleAlpha());
        registerByChannelBits(Rgb555PaletteBuilder.class, 1, new int[]{1}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(Rgb555PaletteBuilder.class, 1, new int[]{2}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(Rgb555PaletteBuilder.class, 1, new int[]{4}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(Rgb555PaletteBuilder.class, 1, new int[]{8}, PixelDataFormat.getRgb16Bpp555());
        registerByChannelBits(BgrPaletteBuilder.class, 1, new int[]{1}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(BgrPaletteBuilder.class, 1, new int[]{2}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(BgrPaletteBuilder.class, 1, new int[]{4}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(BgrPaletteBuilder.class, 1, new int[]{8}, PixelDataFormat.getRgb24Bpp());
        registerByChannelBits(RgbPaletteBuilder.class, 1, new int[]{1}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(RgbPaletteBuilder.class, 1, new int[]{2}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(RgbPaletteBuilder.class, 1, new int[]{4}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(RgbPaletteBuilder.class, 1, new int[]{8}, PixelDataFormat.getRgb24BppPng());
        registerByChannelBits(BgraPaletteBuilder.class, 1, new int[]{1}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(BgraPaletteBuilder.class, 1, new int[]{2}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(BgraPaletteBuilder.class, 1, new int[]{4}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(BgraPaletteBuilder.class, 1, new int[]{8}, PixelDataFormat.getRgb32Bpp());
        registerByChannelBits(RgbaPaletteBuilder.class, 1, new int[]{1}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(RgbaPaletteBuilder.class, 1, new int[]{2}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(RgbaPaletteBuilder.class, 1, new int[]{4}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(RgbaPaletteBuilder.class, 1, new int[]{8}, PixelDataFormat.getRgba32Bpp());
        registerByChannelBits(RawCopyConverter.class, 2, new int[]{8, 8, 8}, PixelDataFormat.getRgb24Bpp());
        // Because lookup takes the first match, an entry added at the end only takes effect where
        // no earlier entry for the same pair accepts the request.
        registerByChannelBits(Rgb16ToRgba32Converter.class, 1, new int[]{5, 5, 5, 1}, PixelDataFormat.getRgba32Bpp());
    }

    /**
     * Holds the class to instantiate and the destination pixel format it answers for.
     */
    private static class PixelFormatConverterEntry<T extends PixelConverter> extends ConverterEntry {
        private final Class<T> converterClass;
        private final int pixelFormat;

        public PixelFormatConverterEntry(Class<T> converterClass, int formatIndex) {
            this.converterClass = converterClass;
            // formatIndex is stored as the destination pixel format that matches compares against.
            this.pixelFormat = formatIndex;
        }

        @Override
        public boolean matches(PixelDataFormat srcFormat, PixelDataFormat dstFormat) {
            // Ignores the source and both depths.
            return dstFormat.getPixelFormat() == this.pixelFormat;
        }

        @Override
        public PixelConverter createConverter() {
            try {
                // Class.newInstance needs an accessible no-argument constructor. Any failure,
                // including a checked exception thrown by that constructor, is rethrown as a
                // FrameworkException built from the message alone.
                return (PixelConverter) this.converterClass.newInstance();
            } catch (Exception e) {
                throw new FrameworkException(e.getMessage());
            }
        }
    }

    /**
     * Keeps the expected source channel layout together with its precomputed sum, so matches can
     * reject on total depth before walking the channels.
     */
    private static class ChannelBitsConverterEntry<T extends PixelConverter> extends ConverterEntry {
        private final int[] channelBits;
        private final Class<T> converterClass;
        private final PixelDataFormat format;
        private final int totalBits;

        public ChannelBitsConverterEntry(Class<T> converterClass, PixelDataFormat dstFormat, int[] channelBits) {
            this.converterClass = converterClass;
            this.format = dstFormat;
            this.channelBits = channelBits;
            // Summed once per entry: {5,6,5} gives 16 and {8,8,8,8} gives 32.
            int totalBits = 0;
            for (int b : channelBits) {
                totalBits += b;
            }
            this.totalBits = totalBits;
        }

        @Override
        public boolean matches(PixelDataFormat srcFormat, PixelDataFormat dstFormat) {
            // The tests run in && order: destination format, destination depth, source total
            // depth, then channel by channel. The array walk happens only when the cheaper checks
            // pass.
            return dstFormat.getPixelFormat() == this.format.getPixelFormat() && dstFormat.getBitsPerPixel() == this.format.getBitsPerPixel() && this.totalBits == srcFormat.getBitsPerPixel() && channelBitsMatch(srcFormat.getChannelBits());
        }

        @Override
        public PixelConverter createConverter() {
            try {
                return (PixelConverter) this.converterClass.newInstance();
            } catch (Exception e) {
                throw new FrameworkException(e.getMessage());
            }
        }

        /**
         * The comparison is order-sensitive: {5,6,5} does not match {6,5,5} although both total
         * 16, and arrays of different lengths fail at once.
         */
        private boolean channelBitsMatch(int[] otherChannelBits) {
            if (otherChannelBits.length != this.channelBits.length) {
                return false;
            }
            for (int i = 0; i < this.channelBits.length; i++) {
                if (otherChannelBits[i] != this.channelBits[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Matches on destination bits per pixel alone. Within its list the destination format is fixed
     * by the key, and the source depth is not checked.
     */
    private static class BitsPerPixelConverterEntry<T extends PixelConverter> extends ConverterEntry {
        private final int bitsPerPixel;
        private final Class<T> converterClass;

        public BitsPerPixelConverterEntry(Class<T> converterClass, int bitsPerPixel) {
            this.converterClass = converterClass;
            this.bitsPerPixel = bitsPerPixel;
        }

        @Override
        public boolean matches(PixelDataFormat srcFormat, PixelDataFormat dstFormat) {
            return dstFormat.getBitsPerPixel() == this.bitsPerPixel;
        }

        @Override
        public PixelConverter createConverter() {
            try {
                return (PixelConverter) this.converterClass.newInstance();
            } catch (Exception e) {
                throw new FrameworkException(e.getMessage());
            }
        }
    }

    /**
     * Matches on destination pixel format and depth together, both taken from the registered
     * PixelDataFormat.
     */
    private static class PixelFormatBitsConverterEntry<T extends PixelConverter> extends ConverterEntry {
        private final Class<T> converterClass;
        private final PixelDataFormat format;

        public PixelFormatBitsConverterEntry(Class<T> converterClass, PixelDataFormat format) {
            this.converterClass = converterClass;
            this.format = format;
        }

        @Override
        public boolean matches(PixelDataFormat srcFormat, PixelDataFormat dstFormat) {
            return dstFormat.getPixelFormat() == this.format.getPixelFormat() && dstFormat.getBitsPerPixel() == this.format.getBitsPerPixel();
        }

        @Override
        public PixelConverter createConverter() {
            try {
                return (PixelConverter) this.converterClass.newInstance();
            } catch (Exception e) {
                throw new FrameworkException(e.getMessage());
            }
        }
    }

    /**
     * Contract for registry entries: matches decides on the full formats after the key lookup, and
     * createConverter returns an uninitialised converter. Each implementation shown creates a new
     * instance per call, which convert then initialises.
     */
    private static abstract class ConverterEntry {
        public abstract boolean matches(PixelDataFormat srcFormat, PixelDataFormat dstFormat);

        public abstract PixelConverter createConverter();
    }
}
