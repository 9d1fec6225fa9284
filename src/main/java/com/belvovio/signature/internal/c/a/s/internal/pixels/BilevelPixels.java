/*
 * Extracts a region of a one-bit-per-pixel bitmap into a packed buffer, eight pixels per byte.
 * When the region starts on a byte boundary, readPackedBits copies whole bytes per row; otherwise
 * each pixel is read as a raster sample and pushed through the BitStream built by createStream. On
 * the conversion path, mapPixel reduces an RGB color to 1 for light or 0 for dark.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.BitStream;
import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.PixelWalker;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.drawing8.Bitmap2;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class BilevelPixels extends PixelSource {
    private final double redWeight = .212655;
    private final double greenWeight = .715158;
    private final double blueWeight = .072187;

    public BilevelPixels(Bitmap2 img, ImageRegion region) {
        super(img, region);
    }

    @Override
    protected void readPixels(byte[] buffer) {
        //This method reads pixel from bitmap in native format. No need color conversion.
        if (this.offsetX % 8 == 0)
        {
            this.readPackedBits(buffer, this.offsetX, this.offsetY, this.width, this.height);
            return;
        }
        final WritableRaster raster = this.getWritableRaster();
        PixelWalker walker =  this.createWalker(buffer);
        walker.walk(new PixelWalker.PixelVisitor() {
            @Override
            public void visit(int column, int row, int x, int y, ByteStream output) {
                int pixel = raster.getSample(x,y, 0);
                writePixel(pixel, output);
            }
        });
    }

    private void readPackedBits(byte[] buffer, int x, int y, int width, int height) {
        final byte[] raw = ((DataBufferByte)getDataBuffer()).getData();
        // Source rows are ceil(imageWidth/8) bytes; a 20-pixel image has 3-byte rows, and a
        // 13-pixel region needs 2 bytes per row, with 5 bits falling in the last byte.
        int sourcePixelsSkip = (int)Math.ceil(this.getBufferedImage().getWidth()/8.0f);
        int neededBytesOnRow = (int)Math.ceil(width/8.0f);
        int overBits = width % 8;

        int offset = x / 8 + y * sourcePixelsSkip;
        int index = 0;

        for (int row = 0; row < height; ++row)
        {
            if (overBits == 0)
            {
                System.arraycopy(raw, offset, buffer, index, neededBytesOnRow);
            }
            else
            {
                System.arraycopy(raw, offset, buffer, index, neededBytesOnRow - 1);
                // Shift binds tighter than &, so the mask is 0xff << (8 - overBits); for overBits
                // 5 it keeps the top five bits of the last byte and clears the three bits past the
                // region's right edge.
                buffer[index + neededBytesOnRow - 1] = (byte)(raw[offset + neededBytesOnRow - 1] & 0xff << (8 - overBits));
            }

            offset += sourcePixelsSkip;
            // The destination advances by the needed bytes plus rowSkip, so the padding bytes
            // between rows keep the value they were allocated with.
            index += this.rowSkip + neededBytesOnRow;
        }
    }

    @Override
    protected ByteStream createStream(byte[] buffer) {
        return new BitStream(this.width, rowSkip, buffer);
    }

    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        stream.writeByte((byte)pixel);
    }

    @Override
    protected int mapPixel(int pixel) {
        int r, g, b;
        r = (pixel >> 16) & 0xFF;
        g = (pixel >> 8) & 0xFF;
        b = pixel & 0xFF;

        // A color counts as light only when its plain average exceeds 127 and it is outside the
        // dark range; (200,200,200) gives 1 and (0,0,0) gives 0.
        boolean isLight = this.average(r, g, b) > 127 && !isDarkRange(r, g, b);
        return isLight ? 1 : 0;
    }

    private boolean isDarkRange(int r, int g, int b) {
        // Each clause covers one ordering of the channels: one below 176, another below 128 and
        // the third below 96. (175,127,95) averages 132.3, above 127, yet matches here, so
        // mapPixel returns 0 for it.
        return (r < 176 && g < 128 && b < 96) || (r < 176 && g < 96 && b < 128)
                || (b < 176 && g < 128 && r < 96) || (b < 176 && g < 96 && r < 128)
                || (g < 176 && r < 128 && b < 96) || (g < 176 && r < 96 && b < 128);
    }

    private float average(int r, int g, int b) {
        return (r + g + b) / 3.0f;
    }
}
