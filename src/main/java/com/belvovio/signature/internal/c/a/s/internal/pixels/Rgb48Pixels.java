/*
 * Handles 48-bit RGB samples, six bytes per pixel forming three little-endian 16-bit channels
 * stored blue, green, red. The canProcess visitor repacks the three 16-bit values and writes them
 * to the raster accessor red first, while readPixel narrows each channel to 8 bits through
 * ImageConverter.toByte and returns an opaque ARGB int.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;

public class Rgb48Pixels extends SampleConverterBase
{

    public Rgb48Pixels(Bitmap2 img, ImageRegion region, BitmapData bitmapData){
        super(img, region, bitmapData);
    }

    @Override
    protected RasterWalker.BlockVisitor canProcess() {
        return new  RasterWalker.BlockVisitor() {
            @Override
            public void visit(RasterAccessor r, ByteStream s) {
                int b = (s.readByte() & 0xFF);
                int g = (s.readByte() & 0xFF);
                int r1 = (s.readByte() & 0xFF);
                int b2 = (s.readByte() & 0xFF);
                int g2 = (s.readByte() & 0xFF);
                int r2 = (s.readByte() & 0xFF);

                // Byte pairs combine low byte first: bgr1 is blue from bytes 0 and 1, bgr2 green
                // from bytes 2 and 3, bgr3 red from bytes 4 and 5; bytes 0x34 then 0x12 give
                // 0x1234.
                int bgr1 = (g << 8) | b;
                int bgr2 = (b2 << 8) | r1;
                int bgr3 = (r2 << 8) | g2;
                r.write(bgr3);
                r.write(bgr2);
                r.write(bgr1);
            }};
    }

    @Override
    protected int readPixel(ByteStream input) {
        int b = (input.readByte() & 0xFF);
        int g = (input.readByte() & 0xFF);
        int r = (input.readByte() & 0xFF);
        int b2 = (input.readByte() & 0xFF);
        int g2 = (input.readByte() & 0xFF);
        int r2 = (input.readByte() & 0xFF);

        int bgr1 = (g << 8) | b;
        int bgr2 = (b2 << 8) | r;
        int bgr3 = (r2 << 8) | g2;

        // Only the low eight bits of each narrowed channel are kept, so a channel cannot spill
        // into its neighbour when packed.
        b = 0xFF & ImageConverter.toByte(bgr1);
        g = 0xFF & ImageConverter.toByte(bgr2);
        r = 0xFF & ImageConverter.toByte(bgr3);
        return 0xFF << 24 | r << 16 | g << 8 | b;
    }

}
