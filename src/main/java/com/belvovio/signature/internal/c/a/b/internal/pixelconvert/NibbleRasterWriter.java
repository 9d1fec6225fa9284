/*
 * Writes locked 4-bit pixel data back into the image. When the region starts on an even column,
 * whole packed bytes are copied row by row. When it starts on an odd column the nibbles do not
 * line up with the target bytes, so a RectWalker over a NibbleStream sets each pixel separately
 * through the raster. When the formats differ, indices are mapped through the default 16-colour
 * palette.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.ColorPalette2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.NibbleStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RectWalker;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class NibbleRasterWriter extends RasterConverterBase {
    public NibbleRasterWriter(RasterImage2 source, BitmapLockInfo lockInfo, RasterTarget pixelData) {
        super(source, lockInfo, pixelData);
    }

    @Override
    protected void writeDirect() {
        byte[] input = getInputBytes();
        // An even left edge means the region's first pixel sits in the high nibble of a target
        // byte, so bytes can be copied without shifting.
        if (this.left % 2 == 0) {
            writeNibbles(input);
        }
        else {
            final WritableRaster raster = getRaster3();
            RectWalker walker = new RectWalker(this.left, this.top, this.width, this.pixelFormat, createDataBuffer(input));
            walker.forEachRect(new RectWalker.RectVisitor() {
                @Override
                public void visit(int row, int column, int x, int y, ByteStream reader) {
                    byte value = reader.readByte();
                    // setSample writes one index per pixel, so the raster handles the packing of
                    // odd-aligned nibbles.
                    raster.setSample(x, y, 0, value);
                }
            });
        }
    }

    private void writeNibbles(byte[] input) {
        byte[] output = ((DataBufferByte) getDataBuffer3()).getData();
        // Two pixels share a byte and odd widths round up; for example width 9 gives a stride of 5
        // bytes.
        int outputStride = (int) Math.ceil(getImage().getWidth() / 2.0f);
        int inputStride = (int) Math.ceil(this.width / 2.0f);
        // An odd region width means the last input byte of each row holds only one pixel, in its
        // high nibble.
        boolean needsCorrection = this.width % 2 != 0;
        // When the region reaches the image's right edge, there is no neighbouring pixel to keep,
        // so the last byte can be copied whole.
        boolean lastRow = this.left + this.width >= getImage().getWidth();
        // For example left=4, top=2 and image width 9 give 4/2+2*5=12.
        int outputIndex = this.left / 2 + this.top * outputStride;
        int inputIndex = 0;

        // The loop runs once per row, and this.pixelFormat serves as the row count.
        for (int i = 0; i < this.pixelFormat; i++) {
            if (needsCorrection && !lastRow) {
                System.arraycopy(input, inputIndex, output, outputIndex, inputStride - 1);
                int lastIndex = outputIndex + inputStride - 1;
                byte b0 = input[inputIndex + inputStride - 1];
                // odd width inside the row: keep the neighbouring pixel in the low nibble
                output[lastIndex] = (byte) (output[lastIndex] & 0x0F | b0 & 0xF0);
            }
            else {
                System.arraycopy(input, inputIndex, output, outputIndex, inputStride);
            }

            outputIndex += outputStride;
            // Input rows are separated by the packed row width plus dataOffset bytes of padding.
            inputIndex += this.dataOffset + inputStride;
        }

    }


    @Override
    protected ByteStream createDataBuffer(byte[] bytes) {
        // The stream is given the width and dataOffset so that it can skip row padding while
        // reading nibbles.
        return new NibbleStream(this.width, this.dataOffset, bytes);
    }

    @Override
    protected int mapColor(int pixel) {
        // The pixel is used as an index without masking, so any value outside 0 to 15 throws
        // ArrayIndexOutOfBoundsException.
        return ColorPalette2.DEFAULT_16_COLORS[pixel];
    }
}
