/*
 * Holds an indexed colour palette as planar bytes: every red value first, then every green value,
 * then every blue value, each plane one third of the array long. Constructors take either planar
 * bytes or ARGB ints, which are packed into planar form. Each constructor builds a nearest-colour
 * finder from the ARGB view and can mark one valid index as transparent. Lookups convert between
 * an index and an opaque ARGB value, with the transparent index mapping to and from 0. The static
 * factories copy any Palette into this form.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.engine.graphics.imaging.Color2;
import com.belvovio.signature.internal.engine.graphics.imaging.Palette;
import com.belvovio.signature.internal.engine.graphics.imaging.impl.errors.ArgumentNullException2;
import com.belvovio.signature.internal.engine.graphics.imaging.impl.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.graphics.imaging.impl.imaging2.IndexedColorPalette;
import com.belvovio.signature.internal.engine.graphics.imaging.impl.imaging2.NearestColorFinder;

public class ColorPalette2 implements IndexedColorPalette {
    /**
     * The entry count is length / 3, rounded down. For example, 7 bytes give 2 entries: red at
     * 0..1, green at 2..3, blue at 4..5, and byte 6 is never read.
     */
    private final byte[] rawEntries;
    /**
     * This value only matters when hasTransparentColor is true; otherwise it stays 0.
     */
    private short transparentIndex;
    private boolean hasTransparentColor;
    /**
     * Built once, in the constructor, from the ARGB entries as they are at that point.
     */
    private final NearestColorFinder nearestColorFinder;
    private final boolean compactPalette;

    /**
     * The array is stored as given, not copied, so the caller and the palette share it.
     */
    public ColorPalette2(byte[] rawEntriesData, boolean isCompactPalette) {
        if (rawEntriesData == null)
            throw new ArgumentNullException2("rawEntriesData");

        rawEntries = rawEntriesData;
        // This must come after rawEntries is assigned, because getArgb32Entries reads rawEntries.
        nearestColorFinder = new NearestColorFinder(this.getArgb32Entries());
        compactPalette = isCompactPalette;
    }

    public ColorPalette2(byte[] rawEntries) {
        this(rawEntries, false);
    }

    public ColorPalette2(byte[] rawEntries, short transparentIndex, boolean isCompactPalette) {
        this(rawEntries, isCompactPalette);
        // An out-of-range index, such as -1 or a value at or above the entry count, is dropped
        // without an error, and the palette has no transparent colour.
        if (isValidIndex(transparentIndex, this.rawEntries)) {
            this.transparentIndex = transparentIndex;
            hasTransparentColor = true;
        }
    }

    public ColorPalette2(byte[] rawEntriesData, short transparentIndex) {
        this(rawEntriesData, transparentIndex, false);
    }

    /**
     * packPlanar drops the alpha bytes, so getArgb32Color later reports every entry as fully
     * opaque.
     */
    public ColorPalette2(int[] colorPaletteArgb32Entries, boolean isCompactPalette) {
        if (colorPaletteArgb32Entries == null)
            throw new ArgumentNullException2("colorPaletteArgb32Entries");

        rawEntries = packPlanar(colorPaletteArgb32Entries);
        nearestColorFinder = new NearestColorFinder(colorPaletteArgb32Entries);
        compactPalette = isCompactPalette;
    }

    @Override
    public int getRawLength() {
        return rawEntries.length;
    }

    @Override
    public int getEntriesCount() {
        return rawEntries.length / 3;
    }

    @Override
    public int[] getArgb32Entries() {
        // Worked example: 6 raw bytes give an offset of 2, so entry 1 takes red from byte 1, green
        // from byte 3 and blue from byte 5.
        int colorChannelOffset = rawEntries.length / 3;
        int[] arrgb32Entries = new int[colorChannelOffset];
        for (int idx = 0; idx < arrgb32Entries.length; idx++) {
            int r = rawEntries[idx] & 0xff;
            int g = rawEntries[idx + colorChannelOffset] & 0xff;
            int b = rawEntries[idx + colorChannelOffset * 2] & 0xff;
            // Alpha is always 255 here. Unlike getArgb32Color, this method does not apply
            // transparency.
            arrgb32Entries[idx] = 255 << 24 | r << 16 | g << 8 | b;
        }

        return arrgb32Entries;
    }

    @Override
    public short getTransparentIndex() {
        return transparentIndex;
    }

    @Override
    public boolean hasTransparent() {
        return hasTransparentColor;
    }

    @Override
    public byte[] getRawEntries() {
        // Returns the internal array itself, so writes to it change this palette.
        return rawEntries;
    }

    @Override
    public boolean isCompactPalette() {
        return compactPalette;
    }

    public static ColorPalette2 createFromPalette(Palette palette, boolean isCompactPalette) {
        ColorPalette2 result = null;
        // Indexed sources keep their transparent index. Any other palette goes through the ARGB
        // path and ends up with no transparency. A null palette gives a null result.
        if (palette instanceof IndexedColorPalette) {
            // Copy the raw entries so the new palette does not share the source array.
            IndexedColorPalette indexedColorPalette = (IndexedColorPalette) palette;
            byte[] rawEntries = indexedColorPalette.getRawEntries();
            byte[] copiedRawEntries = rawEntries.clone();
            if (indexedColorPalette.hasTransparent())
                result = new ColorPalette2(copiedRawEntries, indexedColorPalette.getTransparentIndex(), isCompactPalette);
            else
                result = new ColorPalette2(copiedRawEntries, isCompactPalette);
        } else if (palette != null) {
            int[] colors = palette.getArgb32Entries();
            result = new ColorPalette2(colors, isCompactPalette);
        }
        return result;
    }

    /**
     * The compact flag is copied from the source palette. A null source gives false and a null
     * result.
     */
    public static ColorPalette2 createCompact(Palette palette) {
        return createFromPalette(palette, (palette != null) && (palette.isCompactPalette()));
    }

    @Override
    public int getNearestColorIndex(int argb32Color) {
        int resultIndex;
        // Only the exact value 0 maps to the transparent index. Any other colour, including other
        // colours with alpha 0, goes through the nearest-colour search.
        if (hasTransparentColor && (argb32Color == 0))
            resultIndex = transparentIndex;
        else
            resultIndex = nearestColorFinder.findClosest(argb32Color);
        return resultIndex;
    }

    @Override
    public int getNearestColorIndex2(Color2 color) {
        return getNearestColorIndex(color.toArgb());
    }

    @Override
    public int getArgb32Color(int colorIndex) {
        int result;
        int componentOffset = rawEntries.length / 3;
        // The check is against the entry count, not the raw byte length. For 9 bytes, valid
        // indexes are 0..2.
        if ((colorIndex >= componentOffset) || (colorIndex < 0))
            throw new ArgumentOutOfRangeException2("index", "The specified index lies out of the entries length.");

        // The transparent index returns 0 instead of its stored RGB value.
        if (hasTransparentColor && (transparentIndex == colorIndex)) result = 0;
        else {
            int r = rawEntries[colorIndex] & 0xff;
            int g = rawEntries[colorIndex + componentOffset] & 0xff;
            int b = rawEntries[colorIndex + componentOffset * 2] & 0xff;
            result = (255 << 24 | r << 16 | g << 8 | b);
        }

        return result;
    }

    @Override
    public int getColor(int index) {
        return this.getArgb32Color(index);
    }


    /**
     * An index is valid when 0 <= index < rawEntries.length / 3.
     */
    private static boolean isValidIndex(short index, byte[] rawEntries) {
        int colorsPlaneOffset = rawEntries.length / 3;
        return (index >= 0) && (index < colorsPlaneOffset);
    }

    /**
     * Worked example: {0xFF102030, 0xFF405060} becomes {0x10, 0x40, 0x20, 0x50, 0x30, 0x60}, and
     * the alpha bytes are dropped.
     */
    private static byte[] packPlanar(int[] argb32Entries) {
        byte[] result = new byte[argb32Entries.length * 3];
        int redChannelIndex = 0;
        int greenChannelIndex = redChannelIndex + argb32Entries.length;
        int blueChannelIndex = greenChannelIndex + argb32Entries.length;

        for (int idx = 0; idx < argb32Entries.length; idx++) {
            int current = argb32Entries[idx];
            byte r = (byte)((current >> 16) & 0xff);
            byte g = (byte)((current >> 8) & 0xff);
            byte b = (byte)(current & 0xff);

            result[idx + redChannelIndex] = r;
            result[idx + greenChannelIndex] = g;
            result[idx + blueChannelIndex] = b;
        }
        return result;
    }
}
