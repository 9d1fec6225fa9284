/*
 * Handles pixels of three 16-bit channels. Its block visitor reads blue, green and red values from
 * the raster accessor and writes each as two bytes, low byte first, starting with red. writePixel
 * takes a packed int, drops the top byte, and writes blue, green and red, each widened to two
 * bytes by toTwoBytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker.BlockVisitor;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;

public class Rgb48Encoder extends WideSamplePixels {
    public Rgb48Encoder(Bitmap2 bitmap, DeviceContext dc) {
        super(bitmap, dc);
    }


    @Override
    protected BlockVisitor throwInvalidFormat() {
        return new BlockVisitor() {
            @Override
            public void visit(RasterAccessor image, ByteStream stream) {
                int b = image.read();
                int g = image.read();
                int r = image.read();
                // For r = 0xABCD the bytes written are 0xCD then 0xAB; bits above the low 16 are
                // dropped.
                stream.writeByte((byte) (r & 0xFF));
                stream.writeByte((byte) (r >> 8 & 0xFF));
                stream.writeByte((byte) (g & 0xFF));
                stream.writeByte((byte) (g >> 8 & 0xFF));
                stream.writeByte((byte) (b & 0xFF));
                stream.writeByte((byte) (b >> 8 & 0xFF));
            }
        };
    }

    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        byte r = (byte) (pixel >> 16 & 0xFF);
        byte g = (byte) (pixel >> 8 & 0xFF);
        byte b = (byte) (pixel & 0xFF);
        // Channels go out blue first here, the reverse of the visitor's red-first order.
        for (byte c : toTwoBytes(b)) {
            stream.writeByte(c);
        }
        for (byte c : toTwoBytes(g)) {
            stream.writeByte(c);
        }
        for (byte c : toTwoBytes(r)) {
            stream.writeByte(c);
        }
    }
}
