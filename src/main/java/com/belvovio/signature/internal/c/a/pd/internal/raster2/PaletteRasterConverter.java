/*
 * Turns one-byte-per-pixel indexed source data into pixels for either a raster or an image. Both
 * output paths, convertToBuffer and convertToImage, go through the same decodePixels walk over the
 * bytes from getSourceBytes(), so both produce exactly width times height values in row-major
 * order. The raster path keeps the raw index per pixel, while the image path looks each index up
 * in ColorPalette2.PALETTE_256 before writing. The offsets, dimensions and rowPadding read here
 * belong to the inherited converter state, so they must be set before either conversion runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.bitmapdata.SourceFormat;

/**
 * Converter for 8-bit palette-indexed raster data.
 */
@Deprecated
public class PaletteRasterConverter extends AbstractRasterConverter {

    /**
     * default palette with 256 entries.
     */
    private static final Color3[] palette = new Color3[]{
        Color3.fromArgb(0xFF000000), //  0
        Color3.fromArgb(0xFF800000), //  1
        Color3.fromArgb(0xFF008000), //  2
        Color3.fromArgb(0xFF808000), //  3
        Color3.fromArgb(0xFF000080), //  4
        Color3.fromArgb(0xFF800080), //  5
        Color3.fromArgb(0xFF008080), //  6
        Color3.fromArgb(0xFF808080), //  7

        Color3.fromArgb(0xFFC0C0C0), //  8
        Color3.fromArgb(0xFFFF0000), //  9
        Color3.fromArgb(0xFF00FF00), // 10
        Color3.fromArgb(0xFFFFFF00), // 11
        Color3.fromArgb(0xFF0000FF), // 12
        Color3.fromArgb(0xFFFF00FF), // 13
        Color3.fromArgb(0xFF00FFFF), // 14
        Color3.fromArgb(0xFFFFFFFF), // 15

        // 16 thru 39 are transparent
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),
        Color3.fromArgb(0x00000000),

        Color3.fromArgb(0xFF000000),
        Color3.fromArgb(0xFF000033),
        Color3.fromArgb(0xFF000066),
        Color3.fromArgb(0xFF000099),
        Color3.fromArgb(0xFF0000CC),
        Color3.fromArgb(0xFF0000FF),
        Color3.fromArgb(0xFF003300),
        Color3.fromArgb(0xFF003333),
        Color3.fromArgb(0xFF003366),
        Color3.fromArgb(0xFF003399),
        Color3.fromArgb(0xFF0033CC),
        Color3.fromArgb(0xFF0033FF),
        Color3.fromArgb(0xFF006600),
        Color3.fromArgb(0xFF006633),
        Color3.fromArgb(0xFF006666),
        Color3.fromArgb(0xFF006699),
        Color3.fromArgb(0xFF0066CC),
        Color3.fromArgb(0xFF0066FF),
        Color3.fromArgb(0xFF009900),
        Color3.fromArgb(0xFF009933),
        Color3.fromArgb(0xFF009966),
        Color3.fromArgb(0xFF009999),
        Color3.fromArgb(0xFF0099CC),
        Color3.fromArgb(0xFF0099FF),
        Color3.fromArgb(0xFF00CC00),
        Color3.fromArgb(0xFF00CC33),
        Color3.fromArgb(0xFF00CC66),
        Color3.fromArgb(0xFF00CC99),
        Color3.fromArgb(0xFF00CCCC),
        Color3.fromArgb(0xFF00CCFF),
        Color3.fromArgb(0xFF00FF00),
        Color3.fromArgb(0xFF00FF33),
        Color3.fromArgb(0xFF00FF66),
        Color3.fromArgb(0xFF00FF99),
        Color3.fromArgb(0xFF00FFCC),
        Color3.fromArgb(0xFF00FFFF),
        Color3.fromArgb(0xFF330000),
        Color3.fromArgb(0xFF330033),
        Color3.fromArgb(0xFF330066),
        Color3.fromArgb(0xFF330099),
        Color3.fromArgb(0xFF3300CC),
        Color3.fromArgb(0xFF3300FF),
        Color3.fromArgb(0xFF333300),
        Color3.fromArgb(0xFF333333),
        Color3.fromArgb(0xFF333366),
        Color3.fromArgb(0xFF333399),
        Color3.fromArgb(0xFF3333CC),
        Color3.fromArgb(0xFF3333FF),
        Color3.fromArgb(0xFF336600),
        Color3.fromArgb(0xFF336633),
        Color3.fromArgb(0xFF336666),
        Color3.fromArgb(0xFF336699),
        Color3.fromArgb(0xFF3366CC),
        Color3.fromArgb(0xFF3366FF),
        Color3.fromArgb(0xFF339900),
        Color3.fromArgb(0xFF339933),
        Color3.fromArgb(0xFF339966),
        Color3.fromArgb(0xFF339999),
        Color3.fromArgb(0xFF3399CC),
        Color3.fromArgb(0xFF3399FF),
        Color3.fromArgb(0xFF33CC00),
        Color3.fromArgb(0xFF33CC33),
        Color3.fromArgb(0xFF33CC66),
        Color3.fromArgb(0xFF33CC99),
        Color3.fromArgb(0xFF33CCCC),
        Color3.fromArgb(0xFF33CCFF),
        Color3.fromArgb(0xFF33FF00),
        Color3.fromArgb(0xFF33FF33),
        Color3.fromArgb(0xFF33FF66),
        Color3.fromArgb(0xFF33FF99),
        Color3.fromArgb(0xFF33FFCC),
        Color3.fromArgb(0xFF33FFFF),
        Color3.fromArgb(0xFF660000),
        Color3.fromArgb(0xFF660033),
        Color3.fromArgb(0xFF660066),
        Color3.fromArgb(0xFF660099),
        Color3.fromArgb(0xFF6600CC),
        Color3.fromArgb(0xFF6600FF),
        Color3.fromArgb(0xFF663300),
        Color3.fromArgb(0xFF663333),
        Color3.fromArgb(0xFF663366),
        Color3.fromArgb(0xFF663399),
        Color3.fromArgb(0xFF6633CC),
        Color3.fromArgb(0xFF6633FF),
        Color3.fromArgb(0xFF666600),
        Color3.fromArgb(0xFF666633),
        Color3.fromArgb(0xFF666666),
        Color3.fromArgb(0xFF666699),
        Color3.fromArgb(0xFF6666CC),
        Color3.fromArgb(0xFF6666FF),
        Color3.fromArgb(0xFF669900),
        Color3.fromArgb(0xFF669933),
        Color3.fromArgb(0xFF669966),
        Color3.fromArgb(0xFF669999),
        Color3.fromArgb(0xFF6699CC),
        Color3.fromArgb(0xFF6699FF),
        Color3.fromArgb(0xFF66CC00),
        Color3.fromArgb(0xFF66CC33),
        Color3.fromArgb(0xFF66CC66),
        Color3.fromArgb(0xFF66CC99),
        Color3.fromArgb(0xFF66CCCC),
        Color3.fromArgb(0xFF66CCFF),
        Color3.fromArgb(0xFF66FF00),
        Color3.fromArgb(0xFF66FF33),
        Color3.fromArgb(0xFF66FF66),
        Color3.fromArgb(0xFF66FF99),
        Color3.fromArgb(0xFF66FFCC),
        Color3.fromArgb(0xFF66FFFF),
        Color3.fromArgb(0xFF990000),
        Color3.fromArgb(0xFF990033),
        Color3.fromArgb(0xFF990066),
        Color3.fromArgb(0xFF990099),
        Color3.fromArgb(0xFF9900CC),
        Color3.fromArgb(0xFF9900FF),
        Color3.fromArgb(0xFF993300),
        Color3.fromArgb(0xFF993333),
        Color3.fromArgb(0xFF993366),
        Color3.fromArgb(0xFF993399),
        Color3.fromArgb(0xFF9933CC),
        Color3.fromArgb(0xFF9933FF),
        Color3.fromArgb(0xFF996600),
        Color3.fromArgb(0xFF996633),
        Color3.fromArgb(0xFF996666),
        Color3.fromArgb(0xFF996699),
        Color3.fromArgb(0xFF9966CC),
        Color3.fromArgb(0xFF9966FF),
        Color3.fromArgb(0xFF999900),
        Color3.fromArgb(0xFF999933),
        Color3.fromArgb(0xFF999966),
        Color3.fromArgb(0xFF999999),
        Color3.fromArgb(0xFF9999CC),
        Color3.fromArgb(0xFF9999FF),
        Color3.fromArgb(0xFF99CC00),
        Color3.fromArgb(0xFF99CC33),
        Color3.fromArgb(0xFF99CC66),
        Color3.fromArgb(0xFF99CC99),
        Color3.fromArgb(0xFF99CCCC),
        Color3.fromArgb(0xFF99CCFF),
        Color3.fromArgb(0xFF99FF00),
        Color3.fromArgb(0xFF99FF33),
        Color3.fromArgb(0xFF99FF66),
        Color3.fromArgb(0xFF99FF99),
        Color3.fromArgb(0xFF99FFCC),
        Color3.fromArgb(0xFF99FFFF),
        Color3.fromArgb(0xFFCC0000),
        Color3.fromArgb(0xFFCC0033),
        Color3.fromArgb(0xFFCC0066),
        Color3.fromArgb(0xFFCC0099),
        Color3.fromArgb(0xFFCC00CC),
        Color3.fromArgb(0xFFCC00FF),
        Color3.fromArgb(0xFFCC3300),
        Color3.fromArgb(0xFFCC3333),
        Color3.fromArgb(0xFFCC3366),
        Color3.fromArgb(0xFFCC3399),
        Color3.fromArgb(0xFFCC33CC),
        Color3.fromArgb(0xFFCC33FF),
        Color3.fromArgb(0xFFCC6600),
        Color3.fromArgb(0xFFCC6633),
        Color3.fromArgb(0xFFCC6666),
        Color3.fromArgb(0xFFCC6699),
        Color3.fromArgb(0xFFCC66CC),
        Color3.fromArgb(0xFFCC66FF),
        Color3.fromArgb(0xFFCC9900),
        Color3.fromArgb(0xFFCC9933),
        Color3.fromArgb(0xFFCC9966),
        Color3.fromArgb(0xFFCC9999),
        Color3.fromArgb(0xFFCC99CC),
        Color3.fromArgb(0xFFCC99FF),
        Color3.fromArgb(0xFFCCCC00),
        Color3.fromArgb(0xFFCCCC33),
        Color3.fromArgb(0xFFCCCC66),
        Color3.fromArgb(0xFFCCCC99),
        Color3.fromArgb(0xFFCCCCCC),
        Color3.fromArgb(0xFFCCCCFF),
        Color3.fromArgb(0xFFCCFF00),
        Color3.fromArgb(0xFFCCFF33),
        Color3.fromArgb(0xFFCCFF66),
        Color3.fromArgb(0xFFCCFF99),
        Color3.fromArgb(0xFFCCFFCC),
        Color3.fromArgb(0xFFCCFFFF),
        Color3.fromArgb(0xFFFF0000),
        Color3.fromArgb(0xFFFF0033),
        Color3.fromArgb(0xFFFF0066),
        Color3.fromArgb(0xFFFF0099),
        Color3.fromArgb(0xFFFF00CC),
        Color3.fromArgb(0xFFFF00FF),
        Color3.fromArgb(0xFFFF3300),
        Color3.fromArgb(0xFFFF3333),
        Color3.fromArgb(0xFFFF3366),
        Color3.fromArgb(0xFFFF3399),
        Color3.fromArgb(0xFFFF33CC),
        Color3.fromArgb(0xFFFF33FF),
        Color3.fromArgb(0xFFFF6600),
        Color3.fromArgb(0xFFFF6633),
        Color3.fromArgb(0xFFFF6666),
        Color3.fromArgb(0xFFFF6699),
        Color3.fromArgb(0xFFFF66CC),
        Color3.fromArgb(0xFFFF66FF),
        Color3.fromArgb(0xFFFF9900),
        Color3.fromArgb(0xFFFF9933),
        Color3.fromArgb(0xFFFF9966),
        Color3.fromArgb(0xFFFF9999),
        Color3.fromArgb(0xFFFF99CC),
        Color3.fromArgb(0xFFFF99FF),
        Color3.fromArgb(0xFFFFCC00),
        Color3.fromArgb(0xFFFFCC33),
        Color3.fromArgb(0xFFFFCC66),
        Color3.fromArgb(0xFFFFCC99),
        Color3.fromArgb(0xFFFFCCCC),
        Color3.fromArgb(0xFFFFCCFF),
        Color3.fromArgb(0xFFFFFF00),
        Color3.fromArgb(0xFFFFFF33),
        Color3.fromArgb(0xFFFFFF66),
        Color3.fromArgb(0xFFFFFF99),
        Color3.fromArgb(0xFFFFFFCC),
        Color3.fromArgb(0xFFFFFFFF)};

    /**
     * @param src    source picture
     * @param srcFmt source format
     * @param lock   lock object
     */
    public PaletteRasterConverter(Bitmap2 src, SourceFormat srcFmt, BitmapLock lock) {
        // All source, format and lock handling is left to the superclass; this converter adds no
        // state of its own beyond the static table.
        super(src, srcFmt, lock);
    }

    /**
     * Writes the raw palette indices into the raster.
     */
    @Override
    protected void convertToBuffer() {
        // Passing false keeps each value as the plain 0..255 index, so the raster receives sample
        // values rather than colors.
        int[] dstPixels = decodePixels(false);
        // Writes band 0 only, covering the rectangle at (offsetX, offsetY) sized width by height;
        // the array length equals width times height, which matches what setSamples needs for a
        // single band.
        getRaster4().setSamples(offsetX, offsetY, width, height, 0, dstPixels);
    }

    /**
     * Simple convertation from original to the BufferedImage.
     * Color values are decoded using palette.
     */
    @Override
    protected void convertToImage() {
        // Passing true swaps each index for its palette entry, so the array holds packed color
        // ints ready for setRGB.
        int[] dstPixels = decodePixels(true);
        // Start offset 0 and scansize width treat dstPixels as tightly packed rows with no
        // padding, which holds because decodePixels has already skipped the source padding.
        getImage().setRGB(offsetX, offsetY, width, height, dstPixels, 0, width);
    }

    /**
     * Pixels are presented as one byte per pixel:
     *
     * <pre>
     *   byte1 byte2 byte3 byte4 byte5 byte6 byte7 ...
     *   pix1  pix2  pix3  pix4  pix5  pix6  pix7 ...
     * </pre>
     *
     * so it is possible to decode pixels sequentially.
     *
     * @param bufferedImage set to 'true' if the image decoded for the
     *                      BufferedImage, or 'false' if the image decoded for Raster.
     * @return array of decoded pixels
     */
    private int[] decodePixels(boolean bufferedImage) {
        // Read cursor into the source bytes; it moves separately from the output index i because
        // source rows may carry padding bytes that produce no pixel.
        int pos = 0;
        // Taken once so the loop reads from a single array; the loop assumes it holds at least
        // height rows of width bytes, each followed by rowPadding bytes, except that the last row
        // needs no trailing padding.
        final byte[] src = getSourceBytes();
        // One output int per pixel with no padding. When width or height is zero the array is
        // empty, the loop body never runs and no source byte is read.
        final int[] dst = new int[width * height];

        // Visits pixels in row-major order, so output index i maps to row i / width and column i %
        // width.
        for (int i = 0; i < dst.length; i++) {
            // The mask turns the signed Java byte into an unsigned index, for example byte 0xC8
            // reads as -56 but becomes 200, keeping every index inside 0..255 for the palette
            // lookup.
            int color = src[pos] & 0xFF;
            // for BufferedImage, we lookup the color using palette.
            dst[i] = bufferedImage ? lookupColor(color) : color;

            // move to new position
            if (((i + 1) % width) == 0) {
                // skip the row padding at the end of each line
                pos += rowPadding + 1;
            } else {
                // Inside a row the next pixel's byte directly follows the current one. On the last
                // pixel of a row the cursor instead jumps over rowPadding extra bytes. For
                // example, with width 3 and rowPadding 1 the bytes read are 0, 1, 2, then 4, 5, 6,
                // then 8, giving a row stride of width plus rowPadding.
                pos++;
            }
        }

        // The caller owns the returned array; it is freshly allocated on every call and shared
        // with nothing else.
        return dst;
    }

    /**
     * Returns color for the specified index by looking it up in palette.
     *
     * @param index index of the color.
     * @return color.
     */
    private int lookupColor(int index) {
        // Only called with values already masked to 0..255 by decodePixels, so the index stays
        // within the 256 possible byte values. The color comes from the shared ColorPalette2 table
        // rather than from anything in the source bitmap.
        return ColorPalette2.PALETTE_256[index];
    }
}
