/*
 * Converts ARGB pixel rows into 8-bit PDF image samples and writes them row by row to the
 * inherited stream. Depending on the colour space chosen in the constructor, each pixel becomes an
 * RGB triple, a single gray byte or a palette index. While writing, it also records whether any
 * pixel has alpha below 255. With checkTransparency set, writeImage only runs that scan and writes
 * nothing, so a caller can run a detection pass first; a flag found that way lets the palette
 * lookup fall back to opaque colours in the writing pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.ported.core.lib.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.ported.core.lib.internal.pixels.PixelSink;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class ImageDataWriter extends ParameterMember implements PixelSink {

    /**
     * Maps each ARGB palette colour to its first index in the constructor's array; it is null
     * unless a palette was given.
     */
    private IntDictionary palette;
    private boolean hasTransparency;
    private boolean checkTransparency;

    private ColorSpace2 colorSpace;

    @Override
    public final boolean hasTransparency() {
        return hasTransparency;
    }

    @Override
    public int getBitsPerComponent() {
        return 8;
    }

    public final void setCheckTransparency(boolean value) {
        checkTransparency = value;
    }

    @Override
    public void writeImage(int[] pixels, IntRect sampleBounds) {
        // Scan-only mode sets the flag from the whole region, and no bytes reach the stream.
        if (checkTransparency) {
            scanForTransparency(pixels, sampleBounds.copy());
            return;
        }

        // Pixels are read as tightly packed rows of the region's width, so pixel (x, y) sits at y
        // * width + x.
        final int sampleStride = sampleBounds.getWidth();
        final boolean isRgb = colorSpace == ColorSpace2.deviceRgb();
        final boolean isGray = colorSpace == ColorSpace2.deviceGray();
        // One row buffer is reused for every row: width * 3 bytes for RGB, width bytes for gray or
        // indexed. For example, an RGB region 4 pixels wide gives 12 bytes.
        final byte[] bytes = new byte[sampleBounds.getWidth() * (isRgb ? 3 : 1)];


        for (int y = 0, rowOffset = 0; y < sampleBounds.getHeight(); ++y, rowOffset += sampleStride) {
            int pos = 0;
            for (int x = 0; x < sampleBounds.getWidth(); ++x) {
                final int pixel = pixels[rowOffset + x];
                // Once set, the flag stays true, so the palette fallback below applies to every
                // later pixel.
                if (!hasTransparency() && (pixel >>> 24) < 255) {
                    hasTransparency = true;
                }
                if (isRgb) {
                    // Pixels are ARGB: the casts keep bits 16-23, 8-15 and 0-7 as red, green and
                    // blue, and alpha is dropped.
                    final byte red = (byte) (pixel >> 16);
                    final byte green = (byte) (pixel >> 8);
                    final byte blue = (byte) (pixel);
                    bytes[pos++] = red;
                    bytes[pos++] = green;
                    bytes[pos++] = blue;
                } else if (isGray) {
                    // Gray takes only the lowest byte of the pixel.
                    bytes[pos++] = (byte) pixel;
                } else {
                    final int[] index = new int[1];
                    index[0] = -1;
                    // An exact ARGB match is tried first. For example, 0x80FF0000 misses a palette
                    // of opaque colours, but once transparency is known the retry looks up
                    // 0xFFFF0000 instead.
                    if (palette.tryGetValue(pixel, index)) {
                        bytes[pos++] = (byte) index[0];
                    } else if (hasTransparency() && palette.tryGetValue(pixel | 0xFF000000, index)) {
                        // Retry with the opaque color when the image has transparency
                        bytes[pos++] = (byte) index[0];
                    } else {
                        // A colour that is absent from the palette even after the opaque retry
                        // aborts the write with an exception.
                        throw new IndexOutOfRangeException(StringFormatter.format("Palette does not contain color {0}.", new Object[]{Integer.valueOf(pixel)}));
                    }
                }
            }

            // Each row is written whole before the next row overwrites the buffer.
            stream.write(bytes, 0, bytes.length);
        }
    }

    private void scanForTransparency(int[] pixels, IntRect sampleBounds) {
        final int sampleStride = sampleBounds.getWidth();
        for (int y = 0, rowOffset = 0; y < sampleBounds.getHeight(); ++y, rowOffset += sampleStride) {
            for (int x = 0; x < sampleBounds.getWidth(); ++x) {
                // The shift and then the mask yield alpha 0..255, and the scan stops at the first
                // pixel below 255.
                final byte alpha = (byte) (pixels[rowOffset + x] >> 24);
                if ((alpha & 0xFF) < 255) {
                    hasTransparency = true;
                    return;
                }
            }
        }
    }

    public ImageDataWriter(Stream outputStream, int[] colorPalette, boolean grayscale) {
        super(outputStream);

        // No palette means DeviceRGB, or DeviceGray when grayscale is true; any palette selects
        // Indexed.
        colorSpace = colorPalette == null ? grayscale ? ColorSpace2.deviceGray() : ColorSpace2.deviceRgb() : ColorSpace2.indexed();
        if (colorPalette != null) {
            palette = new IntDictionary();
            for (int i = 0; i < colorPalette.length; ++i) {
                int color = colorPalette[i];
                // A duplicate colour keeps the index of its first occurrence, e.g. {red, green,
                // red} maps red to 0 and green to 1.
                if (!palette.containsKey(color)) {
                    palette.add(color, i);
                }
            }
        }
    }

    @Override
    public final ColorSpace2 getColorSpace() {
        return colorSpace;
    }

    @Override
    protected final void setColorSpace(ColorSpace2 value) {
        colorSpace = value;
    }
}
