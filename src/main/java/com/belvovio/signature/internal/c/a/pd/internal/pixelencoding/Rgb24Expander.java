/*
 * Writes three channels per pixel, each as two bytes, in blue, green, red order. The row visitor
 * reads three separate samples per pixel and stores each as a 16-bit little-endian value. encode
 * instead splits a packed int into 8-bit channels, drops alpha and widens each through
 * expandToTwoBytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibHeader;

public class Rgb24Expander extends Gray8ExpanderBase {

    public Rgb24Expander(Bitmap2 bitmap, DibHeader dibHeader) {
        super(bitmap, dibHeader);
    }

    @Override
    protected RowWalker.Visitor createEncoder() {
        return new RowWalker.Visitor() {
            @Override
            public void visit(RasterCursor it, ByteRowSource row) {
                // Each visit consumes three samples from the cursor, taken as red, green, blue in
                // that order.
                int r = it.getSample();
                int g = it.getSample();
                int b = it.getSample();
                // Low byte first: a blue sample of 0x1234 becomes 0x34 then 0x12, and bits above
                // 16 are dropped.
                row.append((byte) (b & 0xFF));
                row.append((byte) ((b >> 8) & 0xFF));
                row.append((byte) (g & 0xFF));
                row.append((byte) ((g >> 8) & 0xFF));
                row.append((byte) (r & 0xFF));
                row.append((byte) ((r >> 8) & 0xFF));
            }
        };
    }

    @Override
    protected void encode(int pixel, ByteRowSource writer) {
        // Bits 24 to 31, the alpha, are not written.
        byte r = (byte) ((pixel >> 16) & 0xFF);
        byte g = (byte) ((pixel >> 8) & 0xFF);
        byte b = (byte) (pixel & 0xFF);

        for (byte anEncB : expandToTwoBytes(b)) {
            writer.append(anEncB);
        }

        for (byte anEncV : expandToTwoBytes(g)) {
            writer.append(anEncV);
        }

        for (byte anEncR : expandToTwoBytes(r)) {
            writer.append(anEncR);
        }
    }
}
