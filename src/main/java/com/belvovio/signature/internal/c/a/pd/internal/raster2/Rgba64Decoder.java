/*
 * Moves 64-bit pixels between a byte array and the bitmap's image. Each pixel is four
 * little-endian 16-bit channels, stored blue, green, red, alpha. convertToBuffer copies each
 * 16-bit channel into the raster's data buffer, reordered to red, green, blue, alpha.
 * convertToImage reduces each channel to 8 bits through ColorMath and writes ARGB pixels with
 * setRGB. Both walk the crop rectangle row by row, step 8 source bytes per pixel and skip
 * rowPadding source bytes after each row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.color.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.bitmapdata.DibHeader;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;

/**
 * Rgba64 converter class.
 */
public class Rgba64Decoder extends AbstractRasterConverter {
    /**
     * Initializes a converter for bitmap data of specified format.
     *
     * @param source The bitmap.
     * @param header DIB header of bitmap.
     * @param bits BitmapData object.
     */
    public Rgba64Decoder(Bitmap2 source, DibHeader header, BitmapLock bits) {
        super(source, header, bits);
    }

    @Override
    protected void convertToBuffer() {
        DataBuffer dst = getDataBuffer4();
        byte[] srcBuffer = getSourceBytes();
        int srcIndex = 0;
        // srcIndex starts at 0, but dstIndex starts at the superclass's getDataOffset. After each
        // row of width*4 elements it skips rowGap more.
        int dstIndex = getDataOffset();
        int rowGap = getRowGap();
        // For every row
        for (int y = 0; y < this.height; y++) {
            // For every pixel
            for (int x = 0; x < this.width; x++) {
                // Each channel is read low byte first: bytes 0x34, 0x12 give 0x1234.
                int b = (srcBuffer[srcIndex + 1] & 0xff) << 8 | (srcBuffer[srcIndex] & 0xff);
                int g = (srcBuffer[srcIndex + 3] & 0xff) << 8 | (srcBuffer[srcIndex + 2] & 0xff);
                int r = (srcBuffer[srcIndex + 5] & 0xff) << 8 | (srcBuffer[srcIndex + 4] & 0xff);
                int a = (srcBuffer[srcIndex + 7] & 0xff) << 8 | (srcBuffer[srcIndex + 6] & 0xff);
                // Four elements per pixel, red first, so the first three source channels land in
                // reverse order.
                dst.setElem(dstIndex++, r);
                dst.setElem(dstIndex++, g);
                dst.setElem(dstIndex++, b);
                dst.setElem(dstIndex++, a);

                srcIndex += 8;
            }
            srcIndex += this.rowPadding;
            dstIndex += rowGap;
        }
    }

    @Override
    protected void convertToImage() {
        BufferedImage dst = getImage();
        byte[] srcBuffer = getSourceBytes();
        int srcIndex = 0;
        // For every row
        for (int y = 0; y < this.height; y++) {
            // For every pixel
            for (int x = 0; x < this.width; x++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;

                // Computed once per pixel; only the catch branches below use it.
                int alpha = readAlpha(srcBuffer, srcIndex);

                try {
                    // Puts alpha bytes 7 and 6 above red bytes 5 and 4. Bits 8–15 of ColorMath's
                    // result become alpha and bits 0–7 become red. If it throws
                    // IllegalStateException, the catch handles the channel as premultiplied.
                    int rgb = ColorMath.unpackLong((long) (((srcBuffer[srcIndex + 7] & 0xff) << 24) | ((srcBuffer[srcIndex + 6] & 0xff) << 16) |
                            ((srcBuffer[srcIndex + 5] & 0xff) << 8) | (srcBuffer[srcIndex + 4] & 0xff)));
                    a = (rgb >> 8) & 0xff;
                    r = rgb & 0xff;
                } catch (IllegalStateException ex) {
                    // this handles Premultiplied alpha
                    a = alpha;
                    // The red value is cut to 8 bits, then scaled up by alpha: red 100 with alpha
                    // 200 gives 100*255/200 = 127 by integer division. With alpha 0 the value is
                    // left as it is.
                    r = ColorMath.unpackShort(((srcBuffer[srcIndex + 5] & 0xff) << 8) | (srcBuffer[srcIndex + 4] & 0xff)) & 0xff;
                    if (alpha != 0)
                        r = (r * 255) / alpha;
                }

                try {
                    // Only the low byte of this result is kept, so alpha still comes from the red
                    // step unless a catch branch resets it to readAlpha.
                    g = ColorMath.unpackLong((long) (((srcBuffer[srcIndex + 7] & 0xff) << 24) | ((srcBuffer[srcIndex + 6] & 0xff) << 16) |
                            ((srcBuffer[srcIndex + 3] & 0xff) << 8) | (srcBuffer[srcIndex + 2] & 0xff))) & 0xff;
                } catch (IllegalStateException ex) {
                    // this handles Premultiplied alpha
                    a = alpha;
                    g = ColorMath.unpackShort(((srcBuffer[srcIndex + 3] & 0xff) << 8) | (srcBuffer[srcIndex + 2] & 0xff)) & 0xff;
                    if (alpha != 0)
                        g = (g * 255) / alpha;
                }

                try {
                    b = ColorMath.unpackLong((long) (((srcBuffer[srcIndex + 7] & 0xff) << 24) | ((srcBuffer[srcIndex + 6] & 0xff) << 16) |
                            ((srcBuffer[srcIndex + 1] & 0xff) << 8) | (srcBuffer[srcIndex + 0] & 0xff))) & 0xff;
                } catch (IllegalStateException ex) {
                    // this handles Premultiplied alpha
                    a = alpha;
                    b = ColorMath.unpackShort(((srcBuffer[srcIndex + 1] & 0xff) << 8) | (srcBuffer[srcIndex + 0] & 0xff)) & 0xff;
                    if (alpha != 0)
                        b = (b * 255) / alpha;
                }

                // Source pixel (x, y) is written at (offsetX + x, offsetY + y), packed as alpha,
                // red, green, blue from high byte to low.
                dst.setRGB(this.offsetX + x, this.offsetY + y, (a << 24) | (r << 16) | (g << 8) | b);

                srcIndex += 8;
            }
            // There is no destination gap here, because setRGB finds each pixel by its
            // coordinates.
            srcIndex += this.rowPadding;
        }
    }

    private int readAlpha(byte[] srcBuffer, int srcIndex) {
        int alpha = 0;
        // Byte 7 is weighted by 255, not 256: bytes 0x40, 0x10 give 64 + 16*255 = 4144.
        alpha = (srcBuffer[srcIndex + 6] & 0xff) + ((srcBuffer[srcIndex + 7] & 0xff) * 255);
        // Sums up to 8191 are shifted right by 5 (4144 >> 5 = 129; 8160 >> 5 = 255). Larger sums
        // go through unpackShort instead, and only its low byte is kept.
        if (alpha >> 5 > 255)
            alpha = ColorMath.unpackShort(alpha) & 0xff;
        else
            alpha >>= 5;
        alpha &= 0xff;
        return alpha;
    }
}
