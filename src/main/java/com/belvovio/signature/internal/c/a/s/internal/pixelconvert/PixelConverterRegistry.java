/*
 * Chooses and prepares a ColorConverter for converting pixels from one PixelFormat2 to another. A
 * static table, filled once in the static initializer, maps a pair of source and destination modes
 * to an ordered list of entries. Each entry holds a converter class plus a rule on mode and total
 * bit counts that decides whether it applies. convert first tries two special cases: a
 * CustomColorConverter when mode is 2 and a transform is given, or a RowCopyConverter when the
 * formats and palettes are compatible. Otherwise findConverter instantiates the first matching
 * entry, the chosen converter receives every argument through init, and an unmatched pair ends in
 * NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.core.platform.runtime.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.platform.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.PairConsumer;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pathcallbacks.Transform;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.pixels2.CachedPixelSource;
import com.belvovio.signature.internal.core.platform.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.core.platform.runtime.ms.System.MathExtensions;
import com.belvovio.signature.internal.core.platform.runtime.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * Every member is static, and the public entry point is convert. The table is written only while
 * the class initializes and is only read afterwards.
 */
public class PixelConverterRegistry
{
    /**
     * Keys pack the source mode into the high 32 bits and the destination mode into the low 32
     * bits. Each value is the list of entries registered for that pair, kept in registration
     * order. Lists are created only by getEntries, which only the register overloads call, so
     * findConverter never adds keys.
     */
    private static final Dictionary<Long, List<com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry>> convertersByKey = new Dictionary<Long, List<com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry>>();

    /**
     * Order inside one key matters because findConverter returns the first entry whose rule
     * accepts the formats. Only classes are stored here, and instances are made later, one per
     * successful lookup. The overload is chosen by the argument types. (int, int) adds a
     * FormatIdEntry, (int, int, int) adds a BitsEntry, (int, PixelFormat2) adds a FormatEntry, and
     * (int, int, PixelFormat2) adds a FormatBitsEntry.
     */
    static
    {

        // This entry takes a mode-0 source with exactly 12 total bits to any format with the same
        // mode and total bits as 24bppRgb888. A later entry registers the same class for 8 source
        // bits, because each source bit count needs its own entry.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgbConverter2.class, 0, 12, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        // This entry needs 36 source bits. A later FormatEntry for the same class and key accepts
        // any source bit count, so this one only wins for 36-bit sources, and both create the same
        // class.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YCbCrToRgb24Converter.class, 3, 36, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        // Shares its key with the DropAlphaConverter entry for 32 source bits, and the differing
        // source bit counts keep the two apart.
        register(PackedRgb24Converter.class, 2, 36, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        // A FormatIdEntry, so every lookup from mode 0 to mode 4 reaches this list and is accepted
        // here whatever the bit counts.
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.PassThroughConverter.class, 0, 4);


        // A FormatEntry, so only the destination mode and total bits are compared and a mode-0
        // source of any bit count matches.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToGrayAlphaConverter.class, 0, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToYuv.class, 0, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppYCbCr());

        // Mode-0 sources with 8 bits follow, one entry per destination format. A lookup is told
        // apart from the 12- and 16-bit entries of the same key by the source total bits.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgbConverter2.class, 0, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgbConverter2.class, 0, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.Rgb32Converter.class, 0, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgbaConverter.class, 0, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());


        // Mode-0 sources with 16 bits follow. The destination mode picks the key, and the
        // destination total bits together with the 16 source bits pick the class.
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.YCbCrPackedConverter.class, 0, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppYCbCr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgb.class, 0, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgbaConverter2.class, 0, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb555Converter.class, 0, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgbaConverter3.class, 0, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());

        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayToRgbConverter.class, 0, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayAlphaToGrayConverter.class, 0, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScale());


        // The source bit count is not checked here. For a 36-bit source, the earlier
        // FormatBitsEntry of the same key is found first.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YCbCrToRgb24Converter.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbToIndexedConverter.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());

        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YCbCrToRgb.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YCbCrToRgb555Converter.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YCbCrToRgba.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YccToCmykConverter.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppCmyk());

        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.YCbCrPackedRgbConverter.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScale());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayAlphaExpandConverter.class, 3, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());


        // Each of these BitsEntry registrations sits under key (3, destination mode) and matches
        // whenever the destination has 8 total bits, whatever the source has. For example, a
        // mode-3 source going to an 8-bit mode-2 destination gets IndexedPaletteConverter. A
        // 16-bit mode-2 destination matches none of these entries and depends on whatever else is
        // listed under (3, 2).
        register(IndexedPaletteConverter.class, 3, 2, 8);
        register(IndexedPaletteConverter.class, 3, 1, 8);
        register(IndexedPaletteConverter.class, 3, 4, 8);
        register(IndexedPaletteConverter.class, 3, 0, 8);
        register(IndexedPaletteConverter.class, 3, 3, 8);
        register(IndexedPaletteConverter.class, 3, 5, 8);


        // For mode-4 sources, the destination mode picks the key and the destination total bits
        // pick the class. A mode-1 destination with 24 bits gives CmykPackedConverter, while mode
        // 1 with 16 bits gives Cmyk32ToRgb555Converter.
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.CmykPackedConverter.class, 4, 1, 24);
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Cmyk32ToRgb555Converter.class, 4, 1, 16);
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToArgb.class, 4, 1, 32);
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbaConverter.class, 4, 2, 32);
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbConverter3.class, 4, 2, 24);
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToGrayConverter.class, 4, 0, 16);
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToGrayConverter2.class, 4, 0, 8);
        // A FormatIdEntry, which accepts every mode-4 to mode-3 lookup regardless of bit counts.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbLutConverter.class, 4, 3);


        // A FormatIdEntry, which accepts every mode-5 to mode-4 lookup regardless of bit counts.
        register(YcckToRgbConverter2.class, 5, 4);


        // These FormatBitsEntry registrations need the source bit count, the destination mode and
        // the destination total bits to agree. A 24-bit mode-2 source going to the 16bppRgb555
        // layout gets Bgr24ToRgb555Converter, while a 32-bit one gets the entry registered further
        // down.
        register(Bgr24ToRgb555Converter.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(Rgb16Converter2.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(BgrReverseConverter.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(Rgb24ToBgraConverter.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(BgrToRgbaConverter.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgb.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppCmyk());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbToGrayConverter.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScale());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbToGrayConverter2.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.RgbToRgbaConverter.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppYCbCr());
        // Mode-2 sources with 32 bits start here. They share keys with the 24-bit entries above
        // and are separated from them only by the source bit count.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbToOneBitConverter.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb24ToRgb555Converter2.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.Rgb32ToRgbConverter.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.SwapRedBlueConverter.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.DropAlphaConverter.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbConverter2.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppCmyk());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.Rgb24ToRgb32Converter.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScale());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.LuminanceConverter.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbLookupConverter.class, 2, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppYCbCr());


        // The four indexed destinations each get their own entry. Matching compares destination
        // mode and total bits by value, so the PixelFormat2 passed to convert does not have to be
        // the object stored here.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb16ToIndexedConverter.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat1bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb16ToIndexedConverter.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat2bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb16ToIndexedConverter.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat4bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb16ToIndexedConverter.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());

        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb555ToRgbConverter.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb16Converter.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.GrayAlphaToRgbaConverter.class, 1, 16, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppCmyk());


        // For mode-1 sources with 24 bits, one class covers all four indexed destinations. It is
        // registered four times because one entry accepts only one destination total-bit count.
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.GrayToRgbAlphaConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat1bppIndexed());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.GrayToRgbAlphaConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat2bppIndexed());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.GrayToRgbAlphaConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat4bppIndexed());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.GrayToRgbAlphaConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb24ToRgb555Converter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.AddAlphaConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppYCbCr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbToCmykConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppCmyk());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb24ToGrayConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScale());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbReverseConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());

        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.RgbToGrayScaleConverter.class, 1, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());


        // The same four-way registration follows for mode-1 sources with 32 bits.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbaToBitPackedConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat1bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbaToBitPackedConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat2bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbaToBitPackedConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat4bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbaToBitPackedConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb32ToRgb15.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PackedDropAlphaConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.LookupTableConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppYCbCr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbToCmykConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppCmyk());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.RgbToGrayNoAlphaConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScale());
        register(com.belvovio.signature.internal.core.platform.runtime.internal.pixelconvert.Rgb32ToRgbConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.SwapRedBlueConverter.class, 1, 32, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());


        // These entries take mode-1 sources of 8, 4, 2 and 1 bits to the indexed format named for
        // the same depth.
        register(PaletteConverter.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());
        register(PaletteConverter.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat4bppIndexed());
        register(PaletteConverter.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat2bppIndexed());
        register(PaletteConverter.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat1bppIndexed());

        // These entries take 8-, 4- and 2-bit mode-1 sources to each indexed format named for a
        // smaller depth. The entries after them cover the opposite direction.
        register(PackedIndexConverter.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat4bppIndexed());
        register(PackedIndexConverter.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat2bppIndexed());
        register(PackedIndexConverter.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat1bppIndexed());

        register(PackedIndexConverter.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat2bppIndexed());
        register(PackedIndexConverter.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat1bppIndexed());

        register(PackedIndexConverter.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat1bppIndexed());


        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteIndexedConverter.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat2bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteIndexedConverter.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat4bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteIndexedConverter.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());

        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteIndexedConverter.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat4bppIndexed());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteIndexedConverter.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());

        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteIndexedConverter.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat8bppIndexed());


        // Each group from here on registers one class for 1-, 2-, 4- and 8-bit mode-1 sources
        // going to a single destination format.
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayscalePaletteBuilder.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayscalePaletteBuilder.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayscalePaletteBuilder.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.GrayscalePaletteBuilder.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppGrayScaleAlpha());


        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb555PaletteBuilder.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb555PaletteBuilder.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb555PaletteBuilder.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Rgb555PaletteBuilder.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat16bppRgb555());


        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteTableBuilder.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteTableBuilder.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteTableBuilder.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PaletteTableBuilder.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());


        register(RgbPaletteBuilder.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(RgbPaletteBuilder.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(RgbPaletteBuilder.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());
        register(RgbPaletteBuilder.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppRgb888());


        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.LookupTableBuilder.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.LookupTableBuilder.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.LookupTableBuilder.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.LookupTableBuilder.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppArgb());


        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Argb32PaletteBuilder.class, 1, 1, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Argb32PaletteBuilder.class, 1, 2, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Argb32PaletteBuilder.class, 1, 4, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());
        register(com.belvovio.signature.internal.c.a.s.internal.pixelconvert.Argb32PaletteBuilder.class, 1, 8, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat32bppBgra());


        register(PackedRgb24Converter.class, 2, 24, com.belvovio.signature.internal.pixels2.PixelFormat2.getFormat24bppBgr());
    }

    /**
     * Decides whether index values can be copied unchanged between two formats. Unequal bit counts
     * are always rejected. Equal counts above 8 are accepted without touching the palettes. At 8
     * bits or fewer, the palettes must be the same object, or every usable source entry must map
     * back to its own position through the destination palette.
     */
    private static boolean isPaletteCompatible(PathData sourcePalette, PathData destinationColorPalette,
                                               int sourceBits, int destinationBits)
    {
        // Different total bit counts never allow a row copy, with or without palettes.
        boolean result = sourceBits == destinationBits;
        if (result && sourceBits <= 8)
        {
            // When both sides share one palette object, no entries need comparing. Otherwise both
            // palettes are dereferenced below.
            result = com.belvovio.signature.internal.core.platform.runtime.ms.System.ObjectExt.referenceEquals(sourcePalette, destinationColorPalette);
            if (!result)
            {
                // Starts at true, so an empty source palette, which runs the loop zero times,
                // counts as compatible.
                result = true;
                int[] srcPal = sourcePalette.getValues();
                int[] destPal = destinationColorPalette.getValues();
                // Palette capacity is 2^bits, so 4 bits gives 16. Both bit counts are equal at
                // this point, so srcPalSize always equals dstPalSize.
                int srcPalSize = TypeHelper.convertToInt(MathExtensions.pow(2.0, sourceBits), 14);
                int dstPalSize = TypeHelper.convertToInt(MathExtensions.pow(2.0, destinationBits), 14);
                // Usable entry counts are the palette length capped at capacity. With 4 bits, 20
                // source values and 10 destination values, this gives 16 and 10.
                int srcPalType = MathExtensions.min(srcPal.length, srcPalSize);
                int dstPalType = MathExtensions.min(destPal.length, dstPalSize);
                // A destination with fewer usable entries than the source cannot hold every source
                // index, so the answer is false at once. In the example, 10 < 16 gives false.
                if (dstPalType >= srcPalType)
                {
                    // Because of the check above, this always equals srcPalType.
                    int palSize = MathExtensions.min(srcPalType, dstPalType);
                    CachedPixelSource indices = new CachedPixelSource(destinationColorPalette);
                    for (int i = 0; i < palSize; i++)
                    {
                        // Looks up each source color, srcPal[i], in the cache built over the
                        // destination palette and requires the value returned to be i. The loop
                        // stops at the first mismatch, which leaves result false.
                        result = indices.getValueAt(srcPal[i]) == i;
                        if (!result)
                        {
                            break;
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
     * Tells convert whether a plain row copy is enough. In mode 1 the palettes are validated and
     * then compared through isPaletteCompatible. In any other mode only equal total bit counts
     * matter, and mode 2 never qualifies.
     */
    private static boolean canConvertPalette(PathData sourcePalette, PathData destinationColorPalette,
                                             int mode, int srcBits, int dstBits)
    {
        boolean result;
        if (mode == 1)
        {
            // A missing palette at 8 bits or fewer is raised as a caller error before any
            // comparison. A null palette is allowed when that side has more than 8 bits.
            if (srcBits <= 8 && sourcePalette == null)
            {
                throw new ArgumentNullException("sourcePalette",
                        "The source palette must exist for bits count <= 8.");
            }

            if (dstBits <= 8 && destinationColorPalette == null)
            {
                throw new ArgumentNullException("destinationColorPalette",
                        "The destination palette must exist for bits count <= 8.");
            }

            result = isPaletteCompatible(sourcePalette, destinationColorPalette, srcBits, dstBits);
        }
        else
        {
            // For example, mode 0 with 24 and 24 bits gives true, while 24 and 32 bits gives
            // false.
            result = srcBits == dstBits && mode != 2;
        }

        return result;
    }

    /**
     * Either returns an initialized converter or throws, and it never returns null. Every argument
     * is passed on to init, with pixelRect passed through its copy() call. srcFormat and dstFormat
     * are read for their mode and total bits.
     */
    public static ColorConverter convert(int scr0, int scr1, int scr2, PathData srcPal,
                                         com.belvovio.signature.internal.pixels2.PixelFormat2 srcFormat,
                                         Rectangle2 pixelRect, PathData dstPal,
                                         com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat,
                                         int scr8, int mode,
                                         PairConsumer consumer, Transform transform, int fallbackIndex, Object scr13)
    {
        int srcBits = srcFormat.getTotalBits();
        int dstBits = dstFormat.getTotalBits();
        ColorConverter result = null;
        // With mode 2, a non-null transform selects CustomColorConverter without consulting the
        // table. With a null transform, the table lookup below still runs.
        if (mode == 2)
        {
            if (transform != null)
            {
                result = new CustomColorConverter();
            }
        }
        else
        {
            // Because && short-circuits, canConvertPalette and its null-palette exceptions run
            // only when both formats share a mode.
            if (srcFormat.getMode() == dstFormat.getMode()
                    && canConvertPalette(srcPal, dstPal, mode, srcBits, dstBits))
            {
                result = new RowCopyConverter();
            }
            else if (srcFormat.getMode() == 1)
            {
                if (dstFormat.getMode() == 1
                        && canConvertPalette(srcPal, dstPal, mode, srcBits, dstBits))
                {
                    result = new RowCopyConverter();
                }
                else if (mode != 2)
                {
                    // A mode-1 source that was not row-copied needs a fallbackIndex inside the
                    // destination index range whenever the destination has 8 bits or fewer. A
                    // 4-bit destination has 16 slots, so 15 passes and 16 throws. Destinations
                    // above 8 bits skip the check.
                    if (dstBits <= 8
                            && fallbackIndex >= TypeHelper.convertToInt(MathExtensions.pow(2.0, dstBits), 14))
                    {
                        throw new ArgumentOutOfRangeException("fallbackIndex",
                                StringExtensions.concat(new Object[]{"Cannot use fallback index since the index value is out of range for the ",
                                        dstFormat, " format."}));
                    }
                }
            }
        }

        // Reached when neither special case produced a converter, including mode 2 without a
        // transform.
        if (result == null)
        {
            result = findConverter(srcFormat, dstFormat);
        }

        // Reached when the table has no list for this mode pair, or no entry in it accepted the
        // bit counts.
        if (result == null)
        {
            throw new NotImplementedException(StringExtensions.format("Cannot perform conversion from{0} to {1} format.",
                    new Object[]{srcFormat, dstFormat}));
        }

        // Every converter, whether special-cased or taken from the table, is initialized here in
        // the same way before it is returned.
        result.init(scr0, scr1, scr2, srcPal, srcFormat, pixelRect.copy(), dstPal,
                dstFormat, scr8, mode, consumer, transform, fallbackIndex, scr13);
        return result;
    }

    /**
     * Gets or creates the list for a mode pair. Only the register overloads call it, so lists are
     * added only while the class initializes.
     */
    private static List<com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry> getEntries(int srcFormat, int dstFormat)
    {
        List<com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry> result;
        // Source 2 and destination 1 give 0x0000000200000001. The cast to long comes before the
        // shift, because shifting an int by 32 would leave it unchanged.
        long key = ((long) srcFormat << 32 | dstFormat);
        if (convertersByKey.containsKey(key))
        {
            result = convertersByKey.get_Item(key);
        }
        else
        {
            result = new List<com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry>();
            convertersByKey.set_Item(key, result);
        }

        return result;
    }

    /**
     * The stored destination mode equals the one already encoded in the key. So this entry accepts
     * every lookup that reaches its list.
     */
    private static <T extends ColorConverter> void register(Class<T> type, int srcFormat, int dstFormat)
    {
        getEntries(srcFormat, dstFormat).addItem(new FormatIdEntry<T>(type, dstFormat));
    }

    /**
     * The destination total bits must equal destinationColorBits, and the source bits are ignored.
     */
    private static <T extends ColorConverter> void register(Class<T> type, int srcFormat, int dstFormat, int destinationColorBits)
    {
        getEntries(srcFormat, dstFormat).addItem(new BitsEntry<T>(type, destinationColorBits));
    }

    /**
     * The key's destination mode comes from dstFormat. The entry keeps dstFormat so it can compare
     * mode and total bits at lookup.
     */
    private static <T extends ColorConverter> void register(Class<T> type, int srcFormat, com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat)
    {
        getEntries(srcFormat, dstFormat.getMode())
                .addItem(new FormatEntry<T>(type, dstFormat));
    }

    /**
     * Works like the PixelFormat2 overload but also requires the source total bits to equal
     * srcColorBits, which is the third argument.
     */
    private static <T extends ColorConverter> void register(Class<T> type, int srcFormat, int srcColorBits, com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat)
    {
        getEntries(srcFormat, dstFormat.getMode())
                .addItem(new com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.FormatBitsEntry<T>(type, dstFormat, srcColorBits));
    }

    /**
     * Builds the key from the two formats' modes and walks that list in registration order. It
     * instantiates the class of the first entry that accepts the formats. Returns null when the
     * key is absent or nothing matches, and convert turns that into an exception.
     */
    private static ColorConverter findConverter(com.belvovio.signature.internal.pixels2.PixelFormat2 srcFormat,
                                                com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat)
    {
        // Computes the key directly rather than through getEntries, so a lookup for an
        // unregistered pair does not add an empty list to the shared map.
        long key = (long) srcFormat.getMode() << 32 | dstFormat.getMode();
        ColorConverter result = null;
        if (convertersByKey.containsKey(key))
        {
            Iterator<com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry> it = convertersByKey.get_Item(key).iterator();
            try
            {
                while (it.hasNext())
                {
                    com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry e = it.next();
                    // Later entries are not examined once one matches, even if they would also
                    // accept the formats.
                    if (e.matches(srcFormat, dstFormat))
                    {
                        result = e.createConverter();
                        break;
                    }
                }
            }
            finally
            {
                // Runs in finally, so the iterator is disposed when it implements IDisposable,
                // even if matches or createConverter throws.
                if (TypeHelper.isInstance(it, IDisposable.class))
                {
                    ((IDisposable) it).dispose();
                }
            }
        }

        return result;
    }

    /**
     * Combines a match rule with a factory for one registered class. findConverter calls
     * createConverter only on the first entry whose matches returns true.
     */
    private static abstract class ConverterEntry
    {
        public abstract boolean matches(com.belvovio.signature.internal.pixels2.PixelFormat2 srcFormat, com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat);

        public abstract ColorConverter createConverter();
    }

    private static class FormatIdEntry<T extends ColorConverter>
            extends com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry
    {
        /**
         * The class that createConverter instantiates. The same class can appear in several
         * entries with different rules.
         */
        private Class<T> Type;
        private final int formatId;

        public FormatIdEntry(Class<T> type, int formatId)
        {
            super();

            this.Type = type;
            this.formatId = formatId;
        }

        @Override
        public boolean matches(com.belvovio.signature.internal.pixels2.PixelFormat2 srcFormat, com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat)
        {
            // formatId is the destination mode used in this entry's key, so this is true for every
            // lookup that reaches the list.
            return dstFormat.getMode() == this.formatId;
        }

        @Override
        public ColorConverter createConverter()
        {
            // Instantiates the stored class through TypeHelper.createInstance on each call.
            // Nothing is cached in the entry.
            return (ColorConverter) TypeHelper.createInstance(this.Type);
        }
    }

    private static class BitsEntry<T extends ColorConverter>
            extends com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry
    {
        private Class<T> Type;
        private final int bitsPerPixel;

        public BitsEntry(Class<T> type, int bitsPerPixel)
        {
            super();

            this.Type = type;
            this.bitsPerPixel = bitsPerPixel;
        }

        @Override
        public boolean matches(com.belvovio.signature.internal.pixels2.PixelFormat2 srcFormat, com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat)
        {
            // The source format is not consulted. An entry built with 8 accepts an 8-bit
            // destination from a source of any bit count.
            return dstFormat.getTotalBits() == this.bitsPerPixel;
        }

        @Override
        public ColorConverter createConverter()
        {
            return (ColorConverter) TypeHelper.createInstance(this.Type);
        }
    }

    private static class FormatEntry<T extends ColorConverter>
            extends com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry
    {
        private Class<T> Type;
        private final com.belvovio.signature.internal.pixels2.PixelFormat2 targetFormat;

        public FormatEntry(Class<T> type,
                           com.belvovio.signature.internal.pixels2.PixelFormat2 targetFormat)
        {
            super();

            this.Type = type;
            this.targetFormat = targetFormat;
        }

        @Override
        public boolean matches(com.belvovio.signature.internal.pixels2.PixelFormat2 srcFormat, com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat)
        {
            // Compares by mode and total bit count, not by object identity. Any PixelFormat2 with
            // the same two values counts as the registered one.
            return dstFormat.getMode() == targetFormat.getMode()
                    && dstFormat.getTotalBits() == targetFormat.getTotalBits();
        }

        @Override
        public ColorConverter createConverter()
        {
            return (ColorConverter) TypeHelper.createInstance(this.Type);
        }
    }

    private static class FormatBitsEntry<T extends ColorConverter>
            extends com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry.ConverterEntry
    {
        private Class<T> Type;
        private final com.belvovio.signature.internal.pixels2.PixelFormat2 targetFormat;
        private final int bitsCount;

        public FormatBitsEntry(Class<T> type,
                               com.belvovio.signature.internal.pixels2.PixelFormat2 targetFormat,
                               int bitsCount)
        {
            super();

            this.Type = type;
            this.targetFormat = targetFormat;
            this.bitsCount = bitsCount;
        }

        @Override
        public boolean matches(com.belvovio.signature.internal.pixels2.PixelFormat2 srcFormat, com.belvovio.signature.internal.pixels2.PixelFormat2 dstFormat)
        {
            // All three conditions must hold. An entry registered with 16 source bits rejects a
            // 24-bit source even when the destination fits.
            return dstFormat.getMode() == targetFormat.getMode()
                    && dstFormat.getTotalBits() == targetFormat.getTotalBits()
                    && this.bitsCount == srcFormat.getTotalBits();
        }

        @Override
        public ColorConverter createConverter()
        {
            return (ColorConverter) TypeHelper.createInstance(this.Type);
        }
    }
}
