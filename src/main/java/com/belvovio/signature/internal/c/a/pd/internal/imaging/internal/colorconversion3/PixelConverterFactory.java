/*
 * Picks and prepares a pixel color converter for a given source and destination pixel format. A
 * static registry, filled once while the class loads, maps each pair of pixel format codes to an
 * ordered list of entries. Each entry can test whether it fits the full source and destination
 * formats and can create a new converter by reflection. The public convert method first tries
 * special cases: palette mapping when flags is 2 and a mapper is given, or a direct copy when
 * formats and palettes agree. Failing those, it takes the first matching registry entry, then
 * hands every call argument to the chosen converter's initialize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.LongKeyDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.CachedPaletteMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPaletteMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorProfile;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

import java.util.Iterator;

/**
 * Color converter factory
 */
public final class PixelConverterFactory
{
    /**
     * Maps a 64-bit key to the entries registered for one format pair, kept in registration order.
     * The key holds the source format code in its high 32 bits and the destination format code in
     * its low 32 bits. Only the register helpers write to it, and those run only from the static
     * initializer, so after class loading the map is only read, by findConverter.
     */
    private static final LongKeyDictionary<ObjectList<ConverterEntry>> converterRegistry = new LongKeyDictionary<ObjectList<ConverterEntry>>();

    /**
     * Registration order matters. findConverter walks a key's list from front to back and returns
     * the first entry whose matches test passes. When two entries under the same key would both
     * match, the earlier one always wins, so moving a line can change which converter a format
     * pair receives.
     */
    static
    {
        // A channel-bits entry needs two things from the source: its channel bit array must equal
        // the given array element by element, and its bits per pixel must equal the array's sum.
        // Here a single 12-bit channel sums to 12, while the three 12-bit channels on the next
        // line sum to 36.
        registerByChannelBits(ListUtil.class, 0, new int[] { 12 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Format3ToRgb24PngConverter.class, 3, new int[] { 12, 12, 12 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Format2ToRgb24Converter.class, 2, new int[] { 12, 12, 12 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Gray8ToCmykConverter.class, 0, new int[] { 8 }, PixelDataFormat2.getCmyk());
        registerByChannelBits(Gray8ToGrayscaleAlphaConverter.class, 0, new int[] { 8 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(Gray8ToAlternateFormatConverter.class, 0, new int[] { 8 }, PixelDataFormat2.getAlternateFormat());
        registerByChannelBits(Gray8ToYCbCrConverter.class, 0, new int[] { 8 }, PixelDataFormat2.getYCbCr());
        // The same converter type may appear under several destination formats. Each call adds a
        // separate entry, possibly under a different key, so each destination is looked up on its
        // own.
        registerByChannelBits(ListUtil.class, 0, new int[] { 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(ListUtil.class, 0, new int[] { 8 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(ByteArrayBlock.class, 0, new int[] { 8 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(EntityData.class, 0, new int[] { 8 }, PixelDataFormat2.getRgba32Bpp());
        // Two 8-bit source channels total 16. These entries therefore match only sources that
        // report 16 bits per pixel and have channel bits exactly {8, 8}.
        registerByChannelBits(StreamWriter2.class, 0, new int[] { 8, 8 }, PixelDataFormat2.getYCbCr());
        registerByChannelBits(GrayAlphaToRgb24Converter.class, 0, new int[] { 8, 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(GrayAlphaToRgb32Converter.class, 0, new int[] { 8, 8 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(GrayAlphaToRgb555Converter.class, 0, new int[] { 8, 8 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(GrayAlphaToRgba32Converter.class, 0, new int[] { 8, 8 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(GrayAlphaToRgb24PngConverter.class, 0, new int[] { 8, 8 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(GrayAlphaToGrayscaleConverter.class, 0, new int[] { 8, 8 }, PixelDataFormat2.getGrayscale());
        // A single 32-bit channel matches only the exact array {32}. A source with the same 32
        // total bits split as {8, 8, 8, 8} does not match these entries, because the arrays differ
        // in length.
        registerByChannelBits(Gray32ToGrayscaleConverter.class, 0, new int[] { 32 }, PixelDataFormat2.getGrayscale());
        registerByChannelBits(Gray32ToRgb24Converter.class, 0, new int[] { 32 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(Gray32ToRgb24Converter.class, 0, new int[] { 32 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Gray32ToRgb32Converter.class, 0, new int[] { 32 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(Gray32ToRgb32Converter.class, 0, new int[] { 32 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(Gray32ToCmykConverter.class, 0, new int[] { 32 }, PixelDataFormat2.getCmyk());
        registerByChannelBits(Gray32ToYCbCrConverter.class, 0, new int[] { 32 }, PixelDataFormat2.getYCbCr());
        // registerByFormat entries ignore the source channel layout. Under the key for source code
        // 3, they accept any source of that code whose destination has the same format code and
        // bits per pixel as the given format.
        registerByFormat(Format3ToRgb24PngConverter.class, 3, PixelDataFormat2.getRgb24BppPng());
        registerByFormat(MathHelper2.class, 3, PixelDataFormat2.getRgba32Bpp());
        registerByFormat(Format3ToRgb24Converter.class, 3, PixelDataFormat2.getRgb24Bpp());
        registerByFormat(Format3ToRgb555Converter.class, 3, PixelDataFormat2.getRgb16Bpp555());
        registerByFormat(Format3ToRgb32Converter.class, 3, PixelDataFormat2.getRgb32Bpp());
        registerByFormat(Format3ToCmykConverter.class, 3, PixelDataFormat2.getCmyk());
        registerByFormat(StringFormatter.class, 3, PixelDataFormat2.getGrayscale());
        registerByFormat(Format3ToGrayscaleAlphaConverter.class, 3, PixelDataFormat2.getGrayscaleAlpha());
        // These entries are keyed by the raw destination code passed in (0 to 5 here) and match on
        // destination bits per pixel alone. Each of these six lines therefore accepts any source
        // with code 3 that goes to an 8-bit destination of its own code.
        registerByBitsPerPixel(Format3To8BppConverter.class, 3, 2, 8);
        registerByBitsPerPixel(Format3To8BppConverter.class, 3, 1, 8);
        registerByBitsPerPixel(Format3To8BppConverter.class, 3, 4, 8);
        registerByBitsPerPixel(Format3To8BppConverter.class, 3, 0, 8);
        registerByBitsPerPixel(Format3To8BppConverter.class, 3, 3, 8);
        registerByBitsPerPixel(Format3To8BppConverter.class, 3, 5, 8);
        // Four 8-bit channels total 32 bits. matches compares both the destination format code and
        // the bits per pixel, so destinations that share a code but differ in depth still select
        // different entries in this group.
        registerByChannelBits(CmykToRgb24Converter.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(CmykToRgb555Converter.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(CmykToRgb32Converter.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(CmykToRgba32Converter.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(CmykToRgb24PngConverter.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(AngularDimension.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(CmykToGrayscaleConverter.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getGrayscale());
        registerByChannelBits(CmykToYCbCrConverter.class, 4, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getYCbCr());
        // This is the only registerByPixelFormat call. For source code 5 and destination code 4 it
        // accepts any destination of that code, whatever its bits per pixel and whatever the
        // source channel layout.
        registerByPixelFormat(Format5ToCmykConverter.class, 5, 4);
        registerByChannelBits(Format2Bpp24ToRgb555Converter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgb16Bpp555());
        // The 16-bit sources come in two layouts, {5, 5, 5, 1} and {5, 6, 5}. Both sum to 16, so
        // bits per pixel alone cannot tell them apart, and each layout needs its own registration.
        registerByChannelBits(Rgb16ToRgb24PngConverter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Rgb16ToRgb24PngConverter.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Format2Bpp24ToRgb24Converter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(Format2Bpp24ToRgb32Converter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(Format2Bpp24ToRgba32Converter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(Format2Bpp24ToCmykConverter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getCmyk());
        registerByChannelBits(Format2Bpp24ToGrayscaleConverter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getGrayscale());
        registerByChannelBits(Format2Bpp24ToGrayscaleAlphaConverter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(Format2Bpp24ToAlternateFormatConverter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getAlternateFormat());
        registerByChannelBits(Format2Bpp24ToYCbCrConverter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getYCbCr());
        registerByChannelBits(Format2Bpp32ToIndexed8Converter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(Format2Bpp32ToRgb555Converter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(Bpp32ToRgb24Converter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(Bpp32ToRgb32Converter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(Format2Bpp32ToRgb24PngConverter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Format2Bpp32ToCmykConverter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getCmyk());
        registerByChannelBits(Format2Bpp32ToGrayscaleConverter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getGrayscale());
        registerByChannelBits(Format2Bpp32ToGrayscaleAlphaConverter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(Format2Bpp32ToAlternateFormatConverter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getAlternateFormat());
        registerByChannelBits(Format2Bpp32ToYCbCrConverter.class, 2, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getYCbCr());
        // Each indexed destination gets one entry per 16-bit source layout, so this run of eight
        // lines covers 2 layouts times 4 indexed destination getters.
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(Rgb16ToIndexedConverter.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(Rgb16ToRgb24Converter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(Rgb16ToRgb24Converter.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(Rgb16ToRgb32Converter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(Rgb16ToRgb32Converter.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(Dimension2.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getCmyk());
        registerByChannelBits(Dimension2.class, 1, new int[] { 5, 6, 5 }, PixelDataFormat2.getCmyk());
        // Three 8-bit channels total 24. These entries therefore never match a source reporting 32
        // bits, even if its first three channels are 8 bits each.
        registerByChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(Rgb24ToIndexedConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(Rgb24ToRgb555Converter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(Rgb24ToRgb32Converter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(Rgb24ToYCbCrConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getYCbCr());
        registerByChannelBits(RgbToCmykConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getCmyk());
        registerByChannelBits(Rgb24ToGrayscaleConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getGrayscale());
        registerByChannelBits(Rgb24ToAlternateFormatConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getAlternateFormat());
        registerByChannelBits(Rgb24ToRgb24PngConverter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Rgb24ToRgba32Converter.class, 1, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(Rgb32ToIndexedConverter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(Rgb32ToIndexedConverter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(Rgb32ToIndexedConverter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(Rgb32ToIndexedConverter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(Rgb32ToRgb555Converter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(Rgb32ToRgb24Converter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(Rgb32ToYCbCrConverter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getYCbCr());
        registerByChannelBits(RgbToCmykConverter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getCmyk());
        registerByChannelBits(Rgb32ToGrayscaleConverter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getGrayscale());
        registerByChannelBits(Polyline.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getAlternateFormat());
        registerByChannelBits(Bpp32ToRgb24Converter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(Bpp32ToRgb32Converter.class, 1, new int[] { 8, 8, 8, 8 }, PixelDataFormat2.getRgba32Bpp());
        // Single-channel source depths 1, 2, 4 and 8 are paired with the indexed destination
        // getters in three groups. The first group pairs a depth with the getter carrying the same
        // number. The second pairs it with smaller numbers, and the third with larger ones.
        registerByChannelBits(ImageStringBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(ImageStringBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(ImageStringBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(ImageStringBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(ImageDataBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(ImageDataBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(ImageDataBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(ImageDataBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(ImageDataBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(ImageDataBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgbIndexed1Bpp());
        registerByChannelBits(ImageNameBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgbIndexed2Bpp());
        registerByChannelBits(ImageNameBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(ImageNameBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(ImageNameBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgbIndexed4Bpp());
        registerByChannelBits(ImageNameBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgbIndexed8Bpp());
        registerByChannelBits(ImageNameBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgbIndexed8Bpp());
        // Each of the following blocks registers one converter for all four single-channel source
        // depths (1, 2, 4 and 8) toward a single destination format. The converter itself must
        // therefore handle every one of those depths.
        registerByChannelBits(PaletteBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(PaletteBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(PaletteBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(PaletteBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getGrayscaleAlpha());
        registerByChannelBits(TransformBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(TransformBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(TransformBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(TransformBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgb16Bpp555());
        registerByChannelBits(ChannelBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(ChannelBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(ChannelBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(ChannelBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(ByteArrayDataBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(ByteArrayDataBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(ByteArrayDataBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(ByteArrayDataBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgb24BppPng());
        registerByChannelBits(ImageMetaBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(ImageMetaBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(ImageMetaBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(ImageMetaBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgb32Bpp());
        registerByChannelBits(ImageHeaderBlock.class, 1, new int[] { 1 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(ImageHeaderBlock.class, 1, new int[] { 2 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(ImageHeaderBlock.class, 1, new int[] { 4 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(ImageHeaderBlock.class, 1, new int[] { 8 }, PixelDataFormat2.getRgba32Bpp());
        registerByChannelBits(Format2ToRgb24Converter.class, 2, new int[] { 8, 8, 8 }, PixelDataFormat2.getRgb24Bpp());
        registerByChannelBits(Rgb16ToRgba32Converter.class, 1, new int[] { 5, 5, 5, 1 }, PixelDataFormat2.getRgba32Bpp());
    }

    /**
     * Private, so the class is reached only through its static members.
     */
    private PixelConverterFactory()
    {
        // Just to hide from create instance
    }

    /**
     * Creates the converter.
     *
     * @param width The source image width.
     * @param height The source image height.
     * @param sourcePixelOffset The initial offset of the pixel in the source row.
     * @param sourcePalette The source palette.
     * @param sourcePixelFormat The source pixel format.
     * @param pixelsArea The pixels area to convert.
     * @param destinationPalette The destination palette.
     * @param destinationPixelFormat The destination pixel format.
     * @param destPixelOffset The initial offset of the pixel in the destination row.
     * @param flags Flags to control the conversion behavior
     * @param iccProfile The ICC profile for the image.
     * @param mapper Color palette cached mapper for this converter
     * @param fallbackIndex The fallback palette index.
     * @param range Color values range to degrade.
     * @return The pixel converter.
     */
    public static BaseColorConverter convert(int width, int height, int sourcePixelOffset, ImagePalette sourcePalette,
        PixelDataFormat2 sourcePixelFormat, Rectangle2 pixelsArea,
        ImagePalette destinationPalette,
        PixelDataFormat2 destinationPixelFormat, int destPixelOffset, int flags, ColorProfile iccProfile,
        ColorPaletteMapper mapper, int fallbackIndex, Object range)
    {
        // These bit depths drive both the direct-copy test and the fallback index range check
        // below.
        final int sourceBitsPerPixel = sourcePixelFormat.getBitsPerPixel();
        final int destinationBitsPerPixel = destinationPixelFormat.getBitsPerPixel();

        // Stays null until a special case or the registry supplies a converter. The two null
        // checks further down depend on this.
        BaseColorConverter converter = null;
        // Flags 2 with a mapper always selects the palette-mapping converter, before any format
        // comparison, and the registry is not consulted. Flags 2 without a mapper falls through to
        // the later branches, where canReuseFormat returns false for flags 2, so no direct copy is
        // chosen.
        if (flags == 2 && mapper != null)
        {
            converter = new PaletteMappingConverter();
        }
        else if (sourcePixelFormat.getPixelFormat() == destinationPixelFormat.getPixelFormat() && canReuseFormat(
            sourcePalette, destinationPalette, flags, sourceBitsPerPixel, destinationBitsPerPixel))
        {
            converter = new DirectCopyConverter();
        }
        else if (sourcePixelFormat.getPixelFormat() == 1)
        {
            if (destinationPixelFormat.getPixelFormat() == 1 && canReuseFormat(sourcePalette, destinationPalette, flags, sourceBitsPerPixel, destinationBitsPerPixel))
            {
                converter = new DirectCopyConverter();
            }
            else if (flags != 2 && destinationBitsPerPixel <= 8
                && fallbackIndex >= TypeHelper.castToInt32(MathUtils.pow(2.0, destinationBitsPerPixel)))
            {
                throw new ArgumentOutOfRangeException("fallbackIndex", StringUtils.concat(new Object[] {
                    "Cannot use fallback index since the index value is out of range for the ",
                    destinationPixelFormat, " format." }));
            }
        }

        // Reached both when no special case applied and when the source-code-1 branch only
        // validated the fallback index without choosing a converter.
        if (converter == null)
        {
            converter = findConverter(sourcePixelFormat, destinationPixelFormat);
        }

        if (converter == null)
        {
            // Neither a special case nor a registered entry matched this pair, so the caller gets
            // an exception that names both formats.
            throw new NotImplementedException(StringUtils.format("Cannot perform conversion from {0} to {1} format.",
                new Object[] { sourcePixelFormat, destinationPixelFormat }));
        }
        // Every path reaching here holds a newly created instance, because each branch constructs
        // one and createConverter instantiates one per call. Converters are therefore never shared
        // between calls, and each is configured only by this initialize.
        converter.initialize(width, height, sourcePixelOffset, sourcePalette, sourcePixelFormat,
            pixelsArea.Clone(), destinationPalette, destinationPixelFormat, destPixelOffset, flags, iccProfile, mapper,
            fallbackIndex, range);
        return converter;
    }

    /**
     * Decides whether a direct copy is acceptable. With flags 1 it compares palette contents as
     * well as bit depth. With any other flags, the bit depths must be equal and flags must not be
     * 2.
     */
    private static boolean canReuseFormat(ImagePalette sourcePalette, ImagePalette destinationPalette, int flags,
        int sourceBitsPerPixel, int destinationBitsPerPixel)
    {
        boolean result;

        // In this mode a palette is required for depths of 8 bits or less, because palettesMatch
        // may read its entries.
        if (flags == 1)
        {
            // The source check runs first, so when both palettes are missing the exception names
            // sourcePalette.
            if (sourceBitsPerPixel <= 8 && sourcePalette == null)
            {
                throw new ArgumentNullException("sourcePalette", "The source palette must exist for bits count <= 8.");
            }
            else if (destinationBitsPerPixel <= 8 && destinationPalette == null)
            {
                throw new ArgumentNullException("destinationColorPalette",
                    "The destination palette must exist for bits count <= 8.");
            }
            result = palettesMatch(sourcePalette, destinationPalette, sourceBitsPerPixel, destinationBitsPerPixel);
        }
        else
        {
            // Without flags 1 the palettes are ignored entirely. For example, two 8-bit formats
            // with different palettes still count as reusable when flags is 0.
            result = sourceBitsPerPixel == destinationBitsPerPixel && flags != 2;
        }

        return result;
    }

    /**
     * Returns true only when the depths are equal. For depths of 8 bits or less, each usable
     * source palette entry must also map back to its own index in the destination palette. Depths
     * above 8 need only equal bit counts.
     */
    private static boolean palettesMatch(ImagePalette sourcePalette, ImagePalette destinationPalette,
        int sourceBitsPerPixel, int destinationBitsPerPixel)
    {
        boolean result = sourceBitsPerPixel == destinationBitsPerPixel;

        if (result && sourceBitsPerPixel <= 8)
        {
            // When areEqual reports the palettes equal, the per-entry check below is skipped.
            result = TypeNameProvider.areEqual(sourcePalette, destinationPalette);

            if (!result)
            {
                result = true;

                int[] srcColors = sourcePalette.getArgb32Entries();
                int[] destColors = destinationPalette.getArgb32Entries();

                // A pixel can address only the first 2^bpp entries of a palette. At 2-bit depth
                // that is 4, so a 10-entry palette contributes 4 usable entries and a 3-entry
                // palette contributes 3.
                int srcSize = TypeHelper.castToInt32(MathUtils.pow(2.0, sourceBitsPerPixel));
                int dstSize = TypeHelper.castToInt32(MathUtils.pow(2.0, destinationBitsPerPixel));

                int srcCount = MathUtils.min(srcColors.length, srcSize);
                int dstCount = MathUtils.min(destColors.length, dstSize);

                // If the destination has fewer usable entries than the source, some source index
                // would have no counterpart, so reuse is refused.
                if (dstCount >= srcCount)
                {
                    // Since dstCount is at least srcCount here, count equals srcCount and every
                    // usable source entry is checked.
                    final int count = MathUtils.min(srcCount, dstCount);
                    // Entry i passes only when the destination's nearest color to source color i
                    // sits at index i. For example, source {red, blue} against destination {red,
                    // blue, green} passes, while source {blue, red} fails at index 0.
                    final CachedPaletteMapper mapper = new CachedPaletteMapper(destinationPalette);
                    for (int i = 0; i < count; i++)
                    {
                        if (mapper.getNearestColorIndex(srcColors[i]) != i)
                        {
                            // The first mismatch ends the check at once; the remaining entries are
                            // not examined.
                            return false;
                        }
                    }
                }
                else
                {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Returns the list for the format pair, creating and storing an empty one on first use so that
     * registration can append to it.
     */
    private static ObjectList<ConverterEntry> getConverterList(int sourceFormat, int destinationFormat)
    {
        // The key combines the source and destination pixel format codes.
        long key = (long) sourceFormat << 32 | destinationFormat;
        ObjectList<ConverterEntry> list;

        // A list, once created, stays in the map, so later registrations for the same pair append
        // to the same ordered list.
        if (converterRegistry.containsKey(key))
        {
            list = converterRegistry.get(key);
        }
        else
        {
            list = new ObjectList<ConverterEntry>();
            converterRegistry.put(key, list);
        }

        return list;
    }

    /**
     * Adds an entry that looks only at the destination format code. Because the key already fixes
     * that code, the entry matches every lookup for this pair, whatever the bit depths are.
     */
    private static <T extends BaseColorConverter> void registerByPixelFormat(Class<T> converterType,
        int sourcePixelFormat, int destinationPixelFormatCode)
    {
        ObjectList<ConverterEntry> list = getConverterList(sourcePixelFormat, destinationPixelFormatCode);
        list.addItem(new PixelFormatCodeEntry<T>(converterType, destinationPixelFormatCode));
    }

    /**
     * Adds an entry under the source code and the given destination code that matches on
     * destination bits per pixel alone. The source format is checked only through its code in the
     * key.
     */
    private static <T extends BaseColorConverter> void registerByBitsPerPixel(Class<T> converterType,
        int sourcePixelFormat, int destinationPixelFormat, int bitsPerPixel)
    {
        ObjectList<ConverterEntry> list = getConverterList(sourcePixelFormat, destinationPixelFormat);
        list.addItem(new BitsPerPixelEntry<T>(converterType, bitsPerPixel));
    }

    /**
     * The key takes the destination code from pixelFormat. The entry then also requires the
     * destination's bits per pixel to equal pixelFormat's.
     */
    private static <T extends BaseColorConverter> void registerByFormat(
        Class<T> converterType, int sourcePixelFormat, PixelDataFormat2 pixelFormat)
    {
        ObjectList<ConverterEntry> list = getConverterList(sourcePixelFormat, pixelFormat.getPixelFormat());
        list.addItem(new PixelFormatEntry<T>(converterType, pixelFormat));
    }

    /**
     * Adds the strictest kind of entry. It requires the destination format code and depth, plus
     * the source's total bits and its exact per-channel bit array.
     */
    private static <T extends BaseColorConverter> void registerByChannelBits(
        Class<T> converterType, int sourcePixelFormat, int[] channelBits, PixelDataFormat2 pixelFormat)
    {
        ObjectList<ConverterEntry> list = getConverterList(sourcePixelFormat, pixelFormat.getPixelFormat());
        list.addItem(new ChannelBitsEntry<T>(converterType, pixelFormat, channelBits));
    }

    /**
     * Looks for the converter.
     *
     * @param sourcePixelFormat Source pixel format.
     * @param destinationPixelFormat Destination pixel format.
     * @return The converter.
     */
    private static BaseColorConverter findConverter(PixelDataFormat2 sourcePixelFormat,
        PixelDataFormat2 destinationPixelFormat)
    {
        // Built the same way as in getConverterList. For source code 1 and destination code 4, the
        // key is (1 << 32) | 4 = 4294967300.
        long key = (long) sourcePixelFormat.getPixelFormat() << 32 | destinationPixelFormat.getPixelFormat();
        BaseColorConverter converter = null;

        // An unregistered pair leaves the result null, and convert turns that into
        // NotImplementedException.
        if (converterRegistry.containsKey(key))
        {
            ObjectList<ConverterEntry> list = converterRegistry.get(key);

            Iterator<ConverterEntry> entries = list.iterator();
            while (entries.hasNext())
            {
                ConverterEntry entry = entries.next();
                if (entry.matches(sourcePixelFormat, destinationPixelFormat))
                {
                    // Creates a new instance on each call; the loop stops at the first matching
                    // entry.
                    converter = entry.createConverter();
                    break;
                }
            }
        }

        return converter;
    }

    /**
     * A registry item that pairs a match test with a factory. The subclasses differ only in what
     * matches compares.
     */
    private abstract static class ConverterEntry
    {
        public abstract boolean matches(PixelDataFormat2 sourceFormat, PixelDataFormat2 destinationFormat);

        public abstract BaseColorConverter createConverter();
    }

    private static class PixelFormatCodeEntry<T extends BaseColorConverter> extends ConverterEntry
    {
        private final Class<T> converterClass;
        private final int pixelFormat;

        public PixelFormatCodeEntry(Class<T> converterClass, int pixelFormat)
        {
            this.converterClass = converterClass;
            this.pixelFormat = pixelFormat;
        }

        @Override
        public boolean matches(PixelDataFormat2 sourceFormat, PixelDataFormat2 destinationFormat)
        {
            // Once findConverter reaches this entry, the key already guarantees that the
            // destination code equals this code, so the test always holds.
            return destinationFormat.getPixelFormat() == this.pixelFormat;
        }

        @Override
        public BaseColorConverter createConverter()
        {
            // Reflection needs an accessible no-argument constructor. Any failure, including an
            // exception thrown by the constructor itself, is rethrown as BufferSizeException
            // carrying only the original message.
            try
            {
                return converterClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new BufferSizeException(ex.getMessage());
            }
        }
    }

    private static class BitsPerPixelEntry<T extends BaseColorConverter> extends ConverterEntry
    {
        private final Class<T> converterClass;
        private final int bitsPerPixel;

        public BitsPerPixelEntry(Class<T> converterClass, int bitsPerPixel)
        {
            this.converterClass = converterClass;
            this.bitsPerPixel = bitsPerPixel;
        }

        @Override
        public boolean matches(PixelDataFormat2 sourceFormat, PixelDataFormat2 destinationFormat)
        {
            // Looks only at destination bits per pixel; the destination code was already fixed by
            // the key.
            return destinationFormat.getBitsPerPixel() == this.bitsPerPixel;
        }

        @Override
        public BaseColorConverter createConverter()
        {
            try
            {
                return converterClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new BufferSizeException(ex.getMessage());
            }
        }
    }

    private static class PixelFormatEntry<T extends BaseColorConverter> extends ConverterEntry
    {
        private final Class<T> converterClass;
        private final PixelDataFormat2 pixelFormat;

        public PixelFormatEntry(Class<T> converterClass, PixelDataFormat2 pixelFormat)
        {
            this.converterClass = converterClass;
            this.pixelFormat = pixelFormat;
        }

        @Override
        public boolean matches(PixelDataFormat2 sourceFormat, PixelDataFormat2 destinationFormat)
        {
            // Both the code and the depth must match, so a destination of the same code but
            // another bits-per-pixel value falls to later entries.
            return destinationFormat.getPixelFormat() == this.pixelFormat.getPixelFormat()
                && destinationFormat.getBitsPerPixel() == this.pixelFormat.getBitsPerPixel();
        }

        @Override
        public BaseColorConverter createConverter()
        {
            try
            {
                return converterClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new BufferSizeException(ex.getMessage());
            }
        }
    }

    private static class ChannelBitsEntry<T extends BaseColorConverter> extends ConverterEntry
    {
        private final Class<T> converterClass;
        private final PixelDataFormat2 pixelFormat;
        private final int[] channelBits;
        /**
         * Holds the sum of channelBits, computed once so that matches compares a single integer
         * against the source's bits per pixel.
         */
        private final int totalBits;

        public ChannelBitsEntry(Class<T> converterClass, PixelDataFormat2 pixelFormat, int[] channelBits)
        {
            this.converterClass = converterClass;
            this.pixelFormat = pixelFormat;
            this.channelBits = channelBits;
            // For example, {5, 6, 5} sums to 16 and {8, 8, 8, 8} sums to 32.
            int totalBits = 0;
            for (int bit : channelBits)
            {
                totalBits += bit;
            }
            this.totalBits = totalBits;
        }

        @Override
        public boolean matches(PixelDataFormat2 sourceFormat, PixelDataFormat2 destinationFormat)
        {
            // Because && short-circuits, the array comparison runs only after the three integer
            // comparisons have all passed.
            return destinationFormat.getPixelFormat() == this.pixelFormat.getPixelFormat()
                && destinationFormat.getBitsPerPixel() == this.pixelFormat.getBitsPerPixel()
                && totalBits == sourceFormat.getBitsPerPixel()
                && this.matchesChannelBits(sourceFormat.getChannelBits());
        }

        @Override
        public BaseColorConverter createConverter()
        {
            try
            {
                return converterClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new BufferSizeException(ex.getMessage());
            }
        }

        /**
         * The arrays must have the same length and the same values in the same order. {5, 6, 5}
         * does not match {5, 5, 5, 1}, {6, 5, 5} does not match {5, 6, 5}, and {8, 8, 8} does not
         * match {8, 8, 8, 8}.
         */
        private boolean matchesChannelBits(int[] channelBits)
        {
            if (channelBits.length != this.channelBits.length)
            {
                return false;
            }

            for (int i = 0; i < this.channelBits.length; i++)
            {
                if (channelBits[i] != this.channelBits[i])
                {
                    return false;
                }
            }

            return true;
        }
    }
}
