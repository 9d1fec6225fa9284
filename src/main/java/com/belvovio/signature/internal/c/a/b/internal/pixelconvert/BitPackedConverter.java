/*
 * Writes one-bit-per-pixel source data into the target raster. A region that starts on a byte
 * boundary is copied as packed bytes, and target bits past the region's last pixel in a partial
 * final byte are kept. Any other left edge is walked pixel by pixel through a BitStream. mapColor
 * turns a bit into opaque black or white.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.BitStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RectWalker;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Converts 1bpp image data into raster
 */
public class BitPackedConverter extends RasterConverterBase {
    /**
     * Opaque black and white as packed ARGB ints, chosen by mapColor.
     */
    private static final int blackColor = DrawingColor.fromArgb(255, 0, 0, 0).getArgbInt();
    private static final int whiteColor = DrawingColor.fromArgb(255, 255, 255, 255).getArgbInt();

    public BitPackedConverter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected void prepare() {
        byte[] initial = getInputBytes();

        // When left is a multiple of 8, the region starts at the high bit of a target byte, so
        // whole bytes can be copied without shifting.
        if (left % 8 == 0) {
            packBits(initial);
        } else {
            final WritableRaster raster = getRaster3();

            ByteStream dataBuffer = createDataBuffer(initial);
            RectWalker walker = new RectWalker(left, top, width, height, dataBuffer);

            walker.forEachRect(new RectWalker.RectVisitor() {
                @Override
                public void visit(int srcX, int srcY, int x, int y, ByteStream data) {
                    byte b = data.readByte();

                    // Each value read from the BitStream becomes the band-0 sample at the target
                    // coordinates, with one call per pixel.
                    raster.setSample(x, y, 0, b);
                }
            });
        }
    }

    /**
     * Fill target image raster by bytes.
     *
     * @param initial Raster data
     */
    private void packBits(byte[] initial) {
        byte[] result = ((DataBufferByte)getDataBuffer3()).getData();

        float size = getImage().getWidth() / 8.0F;
        int rowPitch = (int)Math.ceil(size);

        float dataWidth = width / 8.0F;
        // This local width counts bytes and hides the pixel-width field, which is why the loop
        // uses this.width and this.height.
        int width = (int)Math.ceil(dataWidth);

        // For example, 13 pixels give 2 bytes per row and lastBits 5, so the last byte takes 0xF8
        // from the source and keeps 0x07 from the target.
        int lastBits = this.width % 8;
        int dstIndex = left / 8 + this.top * rowPitch;
        int srcIndex = 0;

        for (int i = 0; i < this.height; i++) {
            // With a partial last byte, only its high bits are taken from the source and the low
            // bits keep the target's pixels. For example, lastBits 3 masks with 0xE0.
            if (lastBits == 0) {
                System.arraycopy(initial, srcIndex, result, dstIndex, width);
            } else {
                // take only the used high bits of the last byte
                byte lastByte = (byte)((initial[srcIndex + width - 1] & ((0xFF << (8 - lastBits)) & 0xFF))
                        | (result[dstIndex + width - 1] & (0xFF >> lastBits)));

                System.arraycopy(initial, srcIndex, result, dstIndex, width - 1);
                result[dstIndex + width - 1] = lastByte;
            }

            dstIndex += rowPitch;
            // The source advances by the byte width plus dataOffset padding, while the target
            // advances one full image row.
            srcIndex += width + dataOffset;
        }
    }

    @Override
    protected ByteStream createDataBuffer(byte[] initial) {
        return new BitStream(width, dataOffset, initial);
    }

    @Override
    protected int mapColor(int index) {
        return index == 0 ? blackColor : whiteColor;
    }
}
