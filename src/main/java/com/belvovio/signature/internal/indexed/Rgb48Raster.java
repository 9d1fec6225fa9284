package com.belvovio.signature.internal.indexed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;

/**
 * Reads data from the 48bppRGB and writes it based on the target format.
 */
@Deprecated
public class Rgb48Raster extends RasterDecoderBase {
    public Rgb48Raster(Bitmap2 sourceImage, PixelFormat2 rasterImage, BitmapLock imageData) {
        super(sourceImage, rasterImage, imageData);
    }

    @Override
    protected void decodeToBuffer() {
        DataBuffer buffer = getDataBuffer();
        byte[] bytes = getRawBytes();
        int offset = 0;
        int writingOffset = getBufferOffset();
        int delta = getBufferRowStep();

        // Each pixel is six bytes: three 16-bit little-endian values read as blue, green, red.
        // Bytes 0xCD, 0xAB at offset + 4 and offset + 5 give red 0xABCD. The buffer receives the
        // full 16-bit values in red, green, blue order, with rowPadding skipped per source row.
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int red = (bytes[offset + 5] & 0xFF) << 8 | bytes[offset + 4] & 0xFF;
                int green = (bytes[offset + 3] & 0xFF) << 8 | bytes[offset + 2] & 0xFF;
                int blue = (bytes[offset + 1] & 0xFF) << 8 | bytes[offset + 0] & 0xFF;

                buffer.setElem(writingOffset++, red);
                buffer.setElem(writingOffset++, green);
                buffer.setElem(writingOffset++, blue);

                offset += 6; // Skip 6 bytes.
            }

            offset += rowPadding;
            writingOffset += delta;
        }
    }

    @Override
    protected void decodeToImage() {
        BufferedImage image = getBufferedImage();
        byte[] bytes = getRawBytes();
        int offset = 0;

        // Each 16-bit channel is reduced by ColorMath.to8Bit, and & 0xFF keeps only the low byte
        // of the result. Alpha is always written opaque, since the source has none.
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int red = (bytes[offset + 1] & 0xFF) << 8 | bytes[offset + 0] & 0xFF;
                int green = (bytes[offset + 3] & 0xFF) << 8 | bytes[offset + 2] & 0xFF;
                int blue = (bytes[offset + 5] & 0xFF) << 8 | bytes[offset + 4] & 0xFF;

                // Scale every colour element down to 8 bits.
                int scaledRed = ColorMath.to8Bit(red) & 0xFF;
                int scaledGreen = ColorMath.to8Bit(green) & 0xFF;
                int scaledBlue = ColorMath.to8Bit(blue) & 0xFF;

                // Join color channels; adjust alpha channel.
                int argb = 0xFF << 24 | scaledBlue << 16 | scaledGreen << 8 | scaledRed; // ARGB-ordered channels.
                image.setRGB(left + x, top + y, argb);

                offset += 6; // Skip 6 bytes.
            }

            offset += rowPadding;
        }
    }
}
