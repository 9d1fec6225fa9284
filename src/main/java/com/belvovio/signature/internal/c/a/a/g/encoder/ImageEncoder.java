/*
 * Writes a stream header and length-prefixed image frames to a seekable ColorSpace2 output.
 * writeHeader emits a fixed 14-byte block. Each writeImage call writes a 24-byte frame header,
 * encodes the raster through either the alpha frame encoder or the preview context, then seeks
 * back to patch the length and returns to the end.
 */
package com.belvovio.signature.internal.c.a.a.g.encoder;

import com.belvovio.signature.internal.bundled.imaging.core.formats.alpha.AlphaFrameEncoder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.BitUtil;
import com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter.WebPOptions2;
import com.belvovio.signature.internal.imaging.jpeg.RasterImage2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ImageEncoder {
    private final ColorSpace2 output;

    public ImageEncoder(ColorSpace2 output)
    {
        this.output = output;
    }

    public final void writeHeader(WebPOptions2 options)
    {
        // Four tag bytes, then the value 6, four bytes of loop count and only the first two bytes
        // of the duration array, 14 bytes in all.
        output.write(BitUtil.toBytesBe(0x414E494D), 0, 4);
        output.write(BitUtil.toBytesLe(6), 0, 4);
        output.write(BitUtil.toBytesLe(options.getLoopCount()), 0, 4);
        output.write(BitUtil.toBytesLe(options.getDuration()), 0, 2);
    }

    public final void writeImage(RasterImage2 raster, WebPOptions2 options)
    {
        // start marks the header and position the first payload byte. The header has a fixed size,
        // so rewriting it later does not move the payload.
        long start = (long) output.getPosition();
        // Placeholder header; rewritten with the real payload length once the frame is encoded
        writeImageHeader(raster, 0);
        final long position = (long) output.getPosition();

        if (options.isAlpha())
        {
            final EncoderOptions encoderOptions = new EncoderOptions(0);
            encoderOptions.setPreserveAlpha(true);
            encoderOptions.setQuality(options.getEffectiveQuality(true));
            // The encoder gets a copy, so later changes to encoderOptions do not reach it; dispose
            // runs in finally even when encode throws.
            final AlphaFrameEncoder frameEncoder = new AlphaFrameEncoder(output, encoderOptions.copy(), raster.getFactory());

            try
            {
                frameEncoder.encode(raster, raster.getWidth5(), raster.getHeight5());
            }
            finally {frameEncoder.dispose();}
        }
        else
        {
            final com.belvovio.signature.internal.bundled.imaging.core.formats.search.PreviewContext previewContext = new com.belvovio.signature.internal.bundled.imaging.core.formats.search.PreviewContext(output, options.getEffectiveQuality(false), raster.getFactory());
            try
            {
                previewContext.encode(raster.getSurface(), raster.getWidth5(), raster.getHeight5(), false);
            }
            finally {previewContext.dispose();}
        }

        final long end = (long) output.getPosition();
        output.setPosition(start);
        // The header's own bytes are excluded; for example, 1000 payload bytes are stored as 1016.
        writeImageHeader(raster, (int)(end - position));
        output.setPosition(end);
    }

    private void writeImageHeader(RasterImage2 raster, int length)
    {
        output.write(BitUtil.toBytesBe(0x414E4D46), 0, 4);
        // The added 16 counts the header bytes after this field: five 3-byte values plus the flags
        // byte.
        output.write(BitUtil.toBytesLe(length + 16), 0, 4);
        // Integer division halves the origin, so an origin of 7 is stored as 3.
        output.write(BitUtil.toBytesLe(raster.getOriginX() / 2), 0, 3);
        output.write(BitUtil.toBytesLe(raster.getOriginY() / 2), 0, 3);
        output.write(BitUtil.toBytesLe(raster.getWidth5() - 1), 0, 3);
        output.write(BitUtil.toBytesLe(raster.getHeight5() - 1), 0, 3);
        output.write(BitUtil.toBytesLe(raster.getResolution()), 0, 3);
        // Bit 0 is set when alpha is enabled and bit 1 when the raster is not transparent; both
        // together give 3.
        byte flags = (byte) (ValueConverter.booleanToInt32(raster.isAlphaEnabled()) + (ValueConverter.booleanToInt32(!raster.isTransparent()) << 1));
        output.writeByte(flags);
    }
}
