/*
 * Exposes a TYPE_4BYTE_ABGR BufferedImage as a direct-access pixel source for the PNG encoder. The
 * header always advertises 32-bit RGBA, with the palette taken from the compression options.
 * writePixels reorders the image's bytes into that RGBA layout and hands them to the destination
 * in a single call. Loading pixels by region is refused, so callers have to go through the
 * direct-access path.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.pngstream;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.pixelsource.FrameSourceApi;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.pixelsource.ImageSink;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.pixelsource.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.options.CompressionOptions;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngColorType2;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

class BufferedPixelSource implements FrameSourceApi {
    private final BufferedImage image;
    private final RawDataSettings2 header;

    /**
     * The header is fixed at construction and returned as the same object by getHeader, so any
     * later change to it is seen by every caller.
     */
    public BufferedPixelSource(BufferedImage image, CompressionOptions options) {
        this.image = image;
        this.header = new RawDataSettings2();
        this.header.setColorPalette(options.getPalette());
        this.header.setPixelFormat(PixelFormat2.createRgba32());
    }

    /**
     * Maps a PNG colour type, held in the strategy, and a bit depth to a pixel format. Any alpha
     * forces RGBA32. Colour type 6 gives RGBA32 and 2 gives Rgb32. Types 3, 4 and 0 pick an
     * indexed format by bit depth. Any other type raises ArgumentException naming the
     * PngColorType2 constant.
     */
    private PixelFormat2 selectPixelFormat(CompressionOptions options, boolean hasAlpha) {
        if (hasAlpha) {
            return PixelFormat2.createRgba32();
        } else {
            switch (options.getStrategy()) {
                case 6:
                    return PixelFormat2.createRgba32();
                case 3:
                case 4:
                case 0:
                    // Masking with 255 reads the stored byte as unsigned; for example a stored 8
                    // yields Indexed8, while 16 falls through to the exception below.
                    int bitDepth = options.getBitDepth() & 255;
                    if (bitDepth == 1) {
                        return PixelFormat2.createIndexed1();
                    } else if (bitDepth == 2) {
                        return PixelFormat2.createIndexed2();
                    } else if (bitDepth == 4) {
                        return PixelFormat2.createIndexed4();
                    } else if (bitDepth == 8) {
                        return PixelFormat2.createIndexed8();
                    } else {
                        throw new ArgumentException("Unexpected Png.BitDepth: " + bitDepth);
                    }
                case 2:
                    return PixelFormat2.createRgb32();
                default:
                    throw new ArgumentException("Unexpected PngColorType: "
                            + com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum.getName(PngColorType2.class, options.getStrategy()));
            }
        }
    }

    @Override
    public void loadPixels(Rectangle2 area, ImageSink buffer) {
        throw new NotImplementedException("Aspose PNG load pixels is not supported");
    }

    @Override
    public boolean supportsDirectAccess() {
        return true;
    }

    @Override
    public RawDataSettings2 getHeader() {
        return this.header;
    }

    @Override
    public void writePixels(Rectangle2 area, RawDataSettings2 source, ColorSpace2 destination) {
        // The cast only works when the raster is backed by a byte buffer, as it is for
        // TYPE_4BYTE_ABGR, whose pixels take four bytes each.
        byte[] data = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();
        byte[] swapped = new byte[data.length];

        // ABGR -> RGBA
        for (int i = 0; i < data.length; i += 4) {
            swapped[i] = data[i + 3];
            swapped[i + 1] = data[i + 2];
            swapped[i + 2] = data[i + 1];
            swapped[i + 3] = data[i];
        }

        // The whole swapped buffer goes out in one call, with zero origin points for both source
        // and destination.
        destination.writeRegion(area, swapped, new Point2(), new Point2());
    }
}
