/*
 * Encodes 32-bit pixels into rows as four bytes each. The visitor from createEncoder reads one
 * sample per pixel and hands it to encode, which splits the packed int into alpha, red, green and
 * blue bytes. It appends them blue first and alpha last, and identity passes pixels through
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibHeader;

public class Argb32Encoder extends ResourceTypes {

    public Argb32Encoder(Bitmap2 bitmap, DibHeader dibHeader) {
        super(bitmap, dibHeader);
    }

    @Override
    protected RowWalker.Visitor createEncoder() {
        return new RowWalker.Visitor() {
            @Override
            public void visit(RasterCursor it, ByteRowSource row) {
                // One sample is the whole packed pixel.
                int pixel = it.getSample();
                encode(pixel, row);
            }
        };
    }

    @Override
    protected void encode(int pixel, ByteRowSource writer) {
        byte a = (byte) ((pixel >> 24) & 0xFF);
        byte r = (byte) ((pixel >> 16) & 0xFF);
        byte g = (byte) ((pixel >> 8) & 0xFF);
        byte b = (byte) (pixel & 0xFF);

        // Example: 0x80FF4020 is appended as 0x20, 0x40, 0xFF, 0x80.
        writer.append(b);
        writer.append(g);
        writer.append(r);
        writer.append(a);
    }

    @Override
    protected int identity(int pixel) {
        return pixel;
    }

}
